/*
 * Shows an array of sticker bitmaps in a RecyclerView, with one ImageView per position.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ouhang.zhiqihe.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * Read by index on every bind, and its length is the item count, so a null array would throw
     * in getItemCount.
     */
    public Bitmap[] stickers;

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        return new StickerViewHolder(layoutInflater.inflate(R.layout.sticker_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        Bitmap stickerBitmap = stickers[position];
        holder.stickerView.setImageBitmap(stickerBitmap);
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    @Override
    public int getItemViewType(int position){
        return position;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder{
        public ImageView stickerView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerView = itemView.findViewById(R.id.item_background);
        }
    }
    public StickerAdapter(Context context, Bitmap[] stickers) {
        this.stickers = stickers;
    }

}
