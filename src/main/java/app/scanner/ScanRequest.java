/*
 * Plain holder of a scan's settings that its users fill in; only activity is fixed, and
 * requestCode starts at REQUEST_CODE but may be changed.
 */
package app.scanner;

import android.app.Activity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one barcode scan request: formats, intent extras, the scanner screen and the
 * request code the result comes back with.
 */
public final class ScanRequest {
    /** The request code of scan results (the scanner library's own value). */
    public static final int REQUEST_CODE = 0x0000c0de;

    public final Activity activity;
    public Collection<String> formats;
    /**
     * The extras start empty and are added one by one; the map itself cannot be replaced.
     */
    public final Map<String, Object> extras = new HashMap<>();
    public Class<?> captureActivity;
    public int requestCode = REQUEST_CODE;

    public ScanRequest(Activity activity) {
        this.activity = activity;
    }
}
