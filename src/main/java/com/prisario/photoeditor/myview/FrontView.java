/*
 * Draws only the stroke its DrawView is recording, using the DrawView's paint; DrawView sets the
 * stroke at touch down and clears it to null at touch up, after which nothing is drawn.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class FrontView extends View {
    final DrawView outer;
    private PathBrush path;

    public FrontView(DrawView drawView, Context c) {
        super(c);
        outer = drawView;
    }

    protected void onDraw(Canvas canvas) {
        if (path != null) {
            path.draw(canvas, outer.paint);
        }
    }

    public void setPath(PathBrush path) {
        this.path = path;
    }
}
