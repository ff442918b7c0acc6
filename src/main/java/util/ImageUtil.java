package util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The picture formats the editors save in, as file extensions: FORMATS in the order of the
 * export format setting (JPEG, PNG, WEBP); JPEG_EXTENSIONS are the names a JPEG file goes by.
 */
public final class ImageUtil {

    public static final String[] FORMATS = {"jpg", "png", "webp"};

    public static final String[] JPEG_EXTENSIONS = {"jpg", "jpeg"};

    private ImageUtil() {
    }

    /**
     * The file path behind uri: the path of a file URI, or the media store's path column of a
     * content URI; null when the provider gives none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a provider without a path column
        }
        return null;
    }
}
