/*
 * A non-instantiable holder of two callback interfaces; results and errors are typed as Object, so
 * receivers cast them.
 */
package pictools;

/**
 * A background job's result callbacks.
 */
public final class Task {
    private Task() {
    }

    /** Told the job's result. */
    public interface OnSuccess {
        void onResult(Object result);
    }

    /** Told the job's failure (a Throwable). */
    public interface OnError {
        void onError(Object error);
    }
}
