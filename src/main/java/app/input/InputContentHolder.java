/*
 * Holds an InputContentInfo behind the InputContentInfoApi interface. ContentCommitHandler reads
 * it by casting impl to InputContentInfoImpl.
 */
package app.input;

import android.view.inputmethod.InputContentInfo;

public final class InputContentHolder {
    /**
     * Callers cast this to InputContentInfoImpl, which is the only implementation defined here.
     */
    public final InputContentInfoApi impl;

    public interface InputContentInfoApi {
    }

    public InputContentHolder(InputContentInfoApi inputContentInfoApi) {
        this.impl = inputContentInfoApi;
    }

    public static final class InputContentInfoImpl implements InputContentInfoApi {
        public final InputContentInfo info;

        public InputContentInfoImpl(Object obj) {
            // Throws ClassCastException if obj is not an InputContentInfo.
            this.info = (InputContentInfo) obj;
        }

        public Object getInfo() {
            return this.info;
        }

        public void requestPermission() {
            this.info.requestPermission();
        }
    }
}
