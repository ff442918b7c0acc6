/*
 * Lists the drawing modes a brush can switch between, including erasing.
 */
package com.prisario.photoeditor.myview;

public enum DrawTool {
    PEN,
    ERASER,
    LINE,
    RECT,
    OVAL,
    ARROW
}
