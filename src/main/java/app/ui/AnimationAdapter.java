/*
 * Supplies animation preview images from drawable resource ids and marks the one whose index
 * ThemePrefs reports as the saved choice.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ouhang.zhiqihe.R;

import prefs.ThemePrefs;

public class AnimationAdapter extends BaseAdapter {
    public int[] images;
    public static LayoutInflater inflater;
    public static Context context;

    public ThemePrefs selector;

    public AnimationAdapter(Activity a, int[] arr) {
        context = a;
        images = arr;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selector = new ThemePrefs(context);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and convertView is not used.
        View v = inflater.inflate(R.layout.anim_item, null);

        ImageView checked = (ImageView) v.findViewById(R.id.row_animation_img_checked);
        final ImageView thumb = v.findViewById(R.id.row_animation_img_thumb);

        // Glide first shows a copy at 1% of full size while the full image loads into the
        // thumbnail view.
        Glide.with(context).load(images[i]).thumbnail(0.01f)
                .into(thumb);

        // The saved index is read from ThemePrefs on each bind, so only the saved choice shows the
        // check mark.
        checked.setVisibility((selector.getAnimationIndex() == i) ? View.VISIBLE : View.GONE);

        return v;
    }
}
