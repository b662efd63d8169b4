/*
 * Lists fonts for picking and draws each row's label in the typeface loaded from the asset path at
 * that position.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ouhang.zhiqihe.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    public String[] fonts;
    public String fontName;
    public Context context;

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        return new FontViewHolder(layoutInflater.inflate(R.layout.font_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // fontName keeps only the path bound most recently; each bind loads a new Typeface from
        // assets, and a path that is missing from assets makes createFromAsset throw.
        fontName = fonts[position].toString();
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(),fontName);
        holder.fontLabel.setTypeface(myCustomFont);
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    /**
     * Holds the label view so that onBindViewHolder only swaps its typeface; the label's text is
     * never set in this class.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder{
        public TextView fontLabel;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontLabel = itemView.findViewById(R.id.txt_font_type);
        }
    }

    public FontAdapter(Context context, String[] fonts) {
        this.fonts = fonts;
        this.context = context;
    }
}
