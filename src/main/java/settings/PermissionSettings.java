/*
 * Holds the persisted storage-consent flag, read from the app preferences with false as its
 * default, and the abstract callback that the storage request reports to through onGranted or
 * onDenied.
 */
package settings;

import storage.AppPrefs;

/**
 * The stored consent to use storage, and the callback type of the storage-permission request.
 */
public final class PermissionSettings {
    /** True once the user agreed to the storage notice. */
    public static AppPrefs agreedPreference = new AppPrefs("storage_agreed", Boolean.FALSE);

    private PermissionSettings() {
    }

    /** Holder of the callback type. */
    public static final class Companion {
        private Companion() {
        }

        /** Told whether storage may be used. */
        public abstract static class SettingsCallback {
            public abstract void onGranted();

            public abstract void onDenied();
        }
    }
}
