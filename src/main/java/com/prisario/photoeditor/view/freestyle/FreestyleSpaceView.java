package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.collage.CollageSpaceView;

/**
 * The room the freestyle collage has on screen; scales the bound collage to fit it.
 */
public class FreestyleSpaceView extends CollageSpaceView {

    public FreestyleSpaceView(Context context) {
        this(context, null);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
