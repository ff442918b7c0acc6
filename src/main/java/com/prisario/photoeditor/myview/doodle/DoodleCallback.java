package com.prisario.photoeditor.myview.doodle;

import android.graphics.Bitmap;

import com.prisario.photoeditor.myview.doodle.core.DoodleItem;

/**
 * Told when the doodle view is laid out and ready to draw, and when it has saved the picture.
 */
public interface DoodleCallback {
    void onReady(DoodleItem doodleItem);

    void onSaved(DoodleItem doodleItem, Bitmap doodleBitmap, Runnable callback);
}
