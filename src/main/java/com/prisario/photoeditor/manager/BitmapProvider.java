package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

/**
 * Draws the picture a save task writes. Called on the save task's thread.
 */
public interface BitmapProvider {

    Bitmap getBitmap();
}
