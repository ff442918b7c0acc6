package com.lb.library;

import android.os.Build;
import android.os.Environment;

/**
 * Checks of the platform version the app runs on.
 */
public final class SdkUtils {

    private SdkUtils() {
    }

    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /**
     * From Android 7.0 a file:// URI handed to another app throws, so files are shared as
     * content:// URIs.
     */
    public static boolean needsContentUri() {
        return isAtLeast(Build.VERSION_CODES.N);
    }

    /**
     * True when the app works under scoped storage (Android 10 and later, unless the system kept
     * it on legacy storage), so it cannot write to arbitrary folders of the shared storage.
     */
    public static boolean isScopedStorage() {
        return isAtLeast(Build.VERSION_CODES.Q) && !Environment.isExternalStorageLegacy();
    }
}
