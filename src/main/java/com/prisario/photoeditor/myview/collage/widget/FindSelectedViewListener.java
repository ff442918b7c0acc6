/*
 * Forwards each onFindSelected callback to the layout's findSelectedView.
 */
package com.prisario.photoeditor.myview.collage.widget;

final class FindSelectedViewListener implements SelectionListener {

    final JigsawModelLayout layout;

    FindSelectedViewListener(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFindSelected() {
        layout.findSelectedView();
    }
}
