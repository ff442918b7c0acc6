/*
 * Holds the scroller that FlingRunnable drives. The constructor creates an OverScroller and leaves
 * useScroller false, so the Scroller field stays null.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class FlingScroller {

    final JigsawModelView view;
    Scroller scroller;
    OverScroller overScroller;
    boolean useScroller;

    public FlingScroller(JigsawModelView view, Context context) {
        this.view = view;
        useScroller = false;
        overScroller = new OverScroller(context);
    }
}
