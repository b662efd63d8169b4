/*
 * A dialog that shows layout tool_dialog_color and passes clicks on its confirm view to
 * ViewClickDispatcher with code 4.
 */
package colordialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewClickDispatcher;

/**
 * Explanation dialog with a confirm button: confirming calls the callback, then dismisses.
 */
public class ColorDialogFragment extends Dialog {
    /** Told of the confirm; may be null. */
    public ColorDialogCallback callback;

    /** Called when the dialog's confirm button is pressed. */
    public interface ColorDialogCallback {
        void onConfirm();
    }

    public ColorDialogFragment(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_dialog_color);
        // Wired in onCreate, after setContentView; before that, findViewById would find no confirm
        // view.
        findViewById(R.id.tool_dialog_confirm).setOnClickListener(new ViewClickDispatcher(this, 4));
    }
}
