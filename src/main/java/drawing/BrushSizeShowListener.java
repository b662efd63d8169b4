/*
 * The positive button's handler is attached only once the AlertDialog is showing, because
 * getButton gives the button only after the dialog has been built; the handler copies the slider
 * progress into the activity and its palette.
 */
package drawing;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.base.toolslibrary.activity.draw.DrawActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * When the brush-size dialog shows, its OK button takes the slider's value as the new pen width.
 */
public final class BrushSizeShowListener implements DialogInterface.OnShowListener {
    public final DrawActivity activity;
    public final AlertDialog dialog;
    public final DiscreteSeekBar seekBar;

    public BrushSizeShowListener(DrawActivity activity, AlertDialog dialog, DiscreteSeekBar seekBar) {
        this.activity = activity;
        this.dialog = dialog;
        this.seekBar = seekBar;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Replacing the button's click listener stops the dialog from closing by itself on OK, so
        // dismiss is called explicitly.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            activity.brushSize = seekBar.getProgress();
            activity.paletteView.setPenRawSize(activity.brushSize);
            dialog.dismiss();
        });
    }
}
