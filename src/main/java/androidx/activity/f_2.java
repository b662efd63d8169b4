package androidx.activity;

import app.charging.StartActivity;

/**
 * The app's posted tasks, one class for all of them; kind tells which task runs on which target.
 */
public final class f_2 implements Runnable {
    public final Object target;
    public final int kind;

    public f_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                // Two seconds after the first back press: the exit is no longer armed.
                ((StartActivity) this.target).exitPending = false;
                break;
            default:
                break;
        }
    }
}
