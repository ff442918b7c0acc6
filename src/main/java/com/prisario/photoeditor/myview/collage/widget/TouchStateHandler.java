/*
 * Tracks touch sequences for the layout. At touch start it looks up the selected view unless a
 * model view has already flagged a click. At touch end it clears that flag for the next sequence.
 */
package com.prisario.photoeditor.myview.collage.widget;

final class TouchStateHandler implements TouchStateListener {

    final JigsawModelLayout layout;

    TouchStateHandler(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTouchStart() {
        if (!layout.isModelViewClicked) {
            layout.findSelectedView();
        }
    }

    @Override
    public void onTouchEnd() {
        layout.isModelViewClicked = false;
    }
}
