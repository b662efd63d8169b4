/*
 * Wraps an InputConnection so that content commits from the IME go first to a
 * ContentCommitHandler. Only commits the handler declines reach the wrapped connection.
 */
package app.input;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public class ContentInputConnection extends InputConnectionWrapper {
    public final ContentCommitCallback handler;

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        ContentCommitCallback contentCommitCallback = this.handler;
        InputContentHolder inputContentHolder = inputContentInfo == null ? null : new InputContentHolder(new InputContentHolder.InputContentInfoImpl(inputContentInfo));
        // Short-circuit order: super.commitContent runs only when the handler returns false. The
        // handler must be a ContentCommitHandler, or the cast throws.
        return ((ContentCommitHandler) contentCommitCallback).onCommitContent(inputContentHolder, flags, bundle) || super.commitContent(inputContentInfo, flags, bundle);
    }

    /**
     * mutable is passed unchanged to InputConnectionWrapper.
     */
    public ContentInputConnection(InputConnection inputConnection, boolean mutable, ContentCommitCallback contentCommitCallback) {
        super(inputConnection, mutable);
        this.handler = contentCommitCallback;
    }
}
