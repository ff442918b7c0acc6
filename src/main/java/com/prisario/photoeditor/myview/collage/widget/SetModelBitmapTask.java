/*
 * Replaces the bitmap of the model view at a given index; it is a Runnable meant to be posted to
 * the UI thread.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;

final class SetModelBitmapTask implements Runnable {

    final JigsawModelLayout layout;
    final int index;
    final Bitmap bitmap;

    SetModelBitmapTask(JigsawModelLayout layout, int index, Bitmap bitmap) {
        this.layout = layout;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {

        // The index must lie within modelViewList, otherwise get throws IndexOutOfBoundsException.
        JigsawModelView modelView = layout.modelViewList.get(index);
        modelView.setImageBitmap(bitmap);
    }

}
