/*
 * Static holder for the two policy addresses, plus two storage helpers: an existence check for a
 * path and the absolute path of the external storage root.
 */
package common;

/**
 * Addresses of the user agreement and the privacy policy, set before the settings screen opens.
 */
public class AdManager {
    /**
     * Both addresses are null until some caller assigns them.
     */
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;

    /** True when a file or folder exists at path. */
    public static boolean fileExists(String path) {
        // A file or a folder both count as existing.
        return new java.io.File(path).exists();
    }

    /** The root of the shared external storage, where the tools save their pictures. */
    public static String getStoragePath() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
