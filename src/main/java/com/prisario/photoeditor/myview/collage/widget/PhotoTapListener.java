/*
 * Callback through which a tapped JigsawModelView is reported.
 */
package com.prisario.photoeditor.myview.collage.widget;

public interface PhotoTapListener {

    void onPhotoTap(JigsawModelView view);
}
