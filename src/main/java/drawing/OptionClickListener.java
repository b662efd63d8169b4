/*
 * Dispatches on the kind fixed at construction; kind 0 hands the click to the activity's back
 * handling and returns, and every other kind takes the eraser path.
 */
package drawing;

import android.view.View;

import com.base.toolslibrary.activity.draw.DrawActivity;
import com.base.toolslibrary.view.PaletteView;
import com.ouhang.zhiqihe.R;

/**
 * Drawing-board clicks. Kind 0: the toolbar's Up button closes the board. Kind 1: the eraser card
 * is highlighted and the board erases.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final DrawActivity activity;
    public final int kind;

    public OptionClickListener(DrawActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.onBackPressed();
            return;
        }
        // The eraser card takes the selected colour and the size card goes back to the app-bar
        // colour, so only the active tool looks chosen.
        activity.clearCard.setCardBackgroundColor(activity.getResources().getColor(R.color.SelectedBackColor));
        activity.sizeCard.setCardBackgroundColor(activity.getResources().getColor(R.color.appbarColor));
        activity.paletteView.setMode(PaletteView.Mode.ERASER);
    }
}
