/*
 * Groups a JigsawModelView's zoom: its normalized scale, focus point and scale type, together with
 * the view they belong to. The fields are public and can be changed after construction.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.widget.ImageView;

final class SavedScaleState {

    final JigsawModelView view;

    public float normalizedScale;
    public float focusX;
    public float focusY;
    public ImageView.ScaleType scaleType;

    public SavedScaleState(JigsawModelView view, float normalizedScale, float focusX,
                           float focusY, ImageView.ScaleType scaleType) {
        this.view = view;
        this.normalizedScale = normalizedScale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }
}
