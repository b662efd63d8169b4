/*
 * Requests read and write external storage through PermissionX and reports one outcome to a
 * Request.Callback. onGranted is called only when every permission was granted; otherwise onDenied
 * is called. The static request method and the singleton instance run the same code.
 */
package common;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

/**
 * Asks for the storage permissions to read and save pictures, then tells the callback whether
 * they were granted.
 */
public final class PermissionManager {
    /**
     * Created eagerly once; the private constructor keeps it the only instance.
     */
    public static final PermissionManager instance = new PermissionManager();

    /** Holder of the callback type. */
    public static final class Request {
        private Request() {
        }

        /** Told the outcome of the request. */
        public interface Callback {
            void onGranted();

            void onDenied();
        }
    }

    private PermissionManager() {
    }

    /** Same as {@code instance.requestPermissions(activity, callback)}. */
    public static void request(Activity activity, Request.Callback callback) {
        instance.requestPermissions(activity, callback);
    }

    public void requestPermissions(Activity activity, Request.Callback callback) {
        // The activity must be a FragmentActivity; any other activity makes this cast throw a
        // ClassCastException.
        PermissionX.init((FragmentActivity) activity)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    // One denied permission is enough for onDenied, and the granted and denied
                    // lists are not passed on.
                    if (allGranted) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });
    }
}
