/*
 * Gives the freestyle screen a view type of its own, with all behaviour inherited from
 * CollageFrameView; both constructors only pass their arguments on.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.collage.CollageFrameView;

/**
 * The frame laid over the freestyle collage (see CollageFrameView).
 */
public class FreestyleFrameView extends CollageFrameView {

    public FreestyleFrameView(Context context) {
        this(context, null);
    }

    public FreestyleFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
