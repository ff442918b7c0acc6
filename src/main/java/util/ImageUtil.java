package util;

/**
 * The picture formats the editors save in, as file extensions: FORMATS in the order of the
 * export format setting (JPEG, PNG, WEBP); JPEG_EXTENSIONS are the names a JPEG file goes by.
 */
public final class ImageUtil {

    public static final String[] FORMATS = {"jpg", "png", "webp"};

    public static final String[] JPEG_EXTENSIONS = {"jpg", "jpeg"};

    private ImageUtil() {
    }
}
