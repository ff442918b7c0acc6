/*
 * Draws every saved and undoable stroke of its DrawView with the DrawView's shared paint, saved
 * strokes first.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class BackView extends View {
    final DrawView outer;

    public BackView(DrawView drawView, Context c) {
        super(c);
        outer = drawView;
    }

    protected void onDraw(Canvas canvas) {
        // An offscreen layer confines any blending the brushes do to these strokes until
        // restoreToCount composites the layer back.
        int sc = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        for (PathBrush line : outer.lastPaths) {
            line.draw(canvas, outer.paint);
        }
        for (PathBrush line : outer.currentPaths) {
            line.draw(canvas, outer.paint);
        }
        canvas.restoreToCount(sc);
    }
}
