/*
 * Built from its layout in onCreate; the agree and disagree buttons each hand this dialog and a
 * fixed code to a separate dispatcher class, which carries the answer on.
 */
package pictools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewClickDispatcher;

/**
 * The user-agreement dialog: agree or disagree; the callback is told which, then it closes.
 */
public class AgreementDialogActivity extends Dialog {
    /** Told whether the user agreed. */
    public interface AgreementCallback {
        void onResult(boolean agreed);
    }

    /** May be null. */
    public AgreementCallback callback;

    public AgreementDialogActivity(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_agreement);
        // Back presses and outside taps are ignored, so the dialog cannot close without a button
        // being pressed.
        setCancelable(false);
        findViewById(R.id.agreeButton).setOnClickListener(new DispatchClickListener(this, 15));
        findViewById(R.id.disagreeButton).setOnClickListener(new ViewClickDispatcher(this, 16));
    }
}
