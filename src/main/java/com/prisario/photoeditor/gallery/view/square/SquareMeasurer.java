/*
 * Turns a view's default width and height in pixels into two measure specs, width first, that the
 * view then measures with.
 */
package com.prisario.photoeditor.gallery.view.square;

public interface SquareMeasurer {
    int[] measure(int defaultWidth, int defaultHeight);
}
