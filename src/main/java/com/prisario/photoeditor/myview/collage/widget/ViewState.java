/*
 * Interaction modes of a JigsawModelView, set by gestures and animators and returned to NONE when
 * they finish.
 */
package com.prisario.photoeditor.myview.collage.widget;

enum ViewState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
