package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Layout direction of the current language, and which storage root the app may lay its folders
 * out in.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * True when the default locale is written right to left (Arabic, Hebrew, ...).
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True when the app has to keep its folders in its own storage directory because it may not
     * write to the shared storage root (no write permission, which newer systems never grant).
     */
    public static boolean useInternalStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }
}
