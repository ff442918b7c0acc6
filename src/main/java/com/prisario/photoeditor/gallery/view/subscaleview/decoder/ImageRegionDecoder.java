package com.prisario.photoeditor.gallery.view.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Interface for region decoding classes.
 */
public interface ImageRegionDecoder {

    /**
     * Initialises the decoder and returns the size of the image.
     *
     * @param context the view's {@link Context}.
     * @param uri     a {@link Uri} representation of the image to decode.
     * @return The dimensions of the image, as a {@link Point}.
     * @throws PackageManager.NameNotFoundException if a referenced package cannot be found.
     * @throws IOException if the image source cannot be read.
     */
    Point init(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * Decodes a region of the image.
     *
     * @param sRect      region to be decoded.
     * @param sampleSize sample size to decode with.
     * @return the decoded {@link Bitmap}.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if initialisation is complete and {@link #decodeRegion(Rect, int)} can be called.
     */
    boolean isReady();

    /**
     * Releases anything initialised by the init method.
     */
    void recycle();
}
