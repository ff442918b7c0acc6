package com.prisario.photoeditor.gallery.view.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Interface for image decoding classes.
 */

public interface ImageDecoder {

    /**
     * Decodes the full image.
     *
     * @param context the view's {@link Context}.
     * @param uri     a {@link Uri} representation of the image to decode.
     * @return the successfully decoded {@link Bitmap}.
     * @throws PackageManager.NameNotFoundException if a referenced package cannot be found.
     * @throws IOException if the image source cannot be read.
     */
    Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

}
