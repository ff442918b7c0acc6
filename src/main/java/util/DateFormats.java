package util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared by the editors.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * File names of saved pictures, e.g. IMG_20240131_235959. A new instance on each call, as
     * SimpleDateFormat is not safe across threads.
     */
    public static SimpleDateFormat getFileNameFormat() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
    }
}
