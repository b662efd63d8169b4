/*
 * One class serves both cards, chosen by the kind fixed at construction; any kind other than 0
 * clears, so an unexpected value clears the board rather than failing.
 */
package drawing;

import android.view.View;

import com.base.toolslibrary.activity.draw.DrawActivity;

/**
 * Drawing-board cards. Kind 0 redoes the last undone stroke; kind 1 clears the board.
 */
public final class CardClickListener implements View.OnClickListener {
    public final DrawActivity activity;
    public final int kind;

    public CardClickListener(DrawActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.paletteView.redo();
        } else {
            activity.paletteView.clear();
        }
    }
}
