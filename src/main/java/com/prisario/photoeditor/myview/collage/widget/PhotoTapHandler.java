/*
 * When a photo is tapped, this turns off the layout's selected-state display, asks the current
 * model view (if any) to draw its boundary, and passes the tapped view to the activity.
 */
package com.prisario.photoeditor.myview.collage.widget;

final class PhotoTapHandler implements PhotoTapListener {

    final JigsawModelLayout layout;

    PhotoTapHandler(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPhotoTap(JigsawModelView imageView) {
        layout.setShowSelectedState(false);
        if (layout.curModelView != null) {
            layout.curModelView.setNeedDrawBoundary(true);
        }
        layout.mActivity.onPhotoTaped(imageView);
    }
}
