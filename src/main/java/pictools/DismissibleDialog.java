/*
 * The message is kept from the constructor and put into the layout when the dialog is created, so
 * it is fixed per instance; the confirm button hands this dialog and code 13 to a shared listener
 * class.
 */
package pictools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewActionListener;

/**
 * A notice with one confirm button: confirming tells the listener, then the dialog closes.
 */
public class DismissibleDialog extends Dialog {

    /** Told of the confirm. */
    public interface Listener {
        void onConfirm();
    }

    /** May be null. */
    public Listener listener;
    /**
     * Final, so showing different text takes a new dialog.
     */
    private final CharSequence message;

    public DismissibleDialog(Context context, CharSequence message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_notice);
        ((TextView) findViewById(R.id.noticeText)).setText(message);
        findViewById(R.id.confirmButton).setOnClickListener(new ViewActionListener(this, 13));
    }
}
