package app.rx.error;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.exceptions.UndeliverableException;

public final class ErrorReporter {
    /**
     * Null becomes a NullPointerException; types outside the listed set are wrapped in an
     * UndeliverableException. The result is printed, then passed to the current thread's
     * uncaught-exception handler.
     */
    public static void reportError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with a null Throwable. Null values are generally not allowed in 3.x operators and sources.");
        } else if (!((error instanceof OnErrorNotImplementedException) || (error instanceof IllegalStateException) || (error instanceof NullPointerException) || (error instanceof IllegalArgumentException) || (error instanceof CompositeException))) {
            // anything that is not a known bug type gets wrapped
            error = new UndeliverableException(error);
        }
        error.printStackTrace();
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }
}
