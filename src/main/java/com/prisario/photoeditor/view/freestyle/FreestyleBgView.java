package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.collage.CollageBgView;

/**
 * The freestyle background under the photos: one colour, white until one is chosen.
 */
public class FreestyleBgView extends CollageBgView {

    public FreestyleBgView(Context context) {
        this(context, null);
    }

    public FreestyleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * What the background shows: its colour (an Integer).
     */
    public Object getBgObject() {
        return getColor();
    }
}
