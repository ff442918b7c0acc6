package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.collage.CollageParentView;

/**
 * Holds the freestyle collage's layers (background, photos, frame, stickers, drawing) at its size.
 */
public class FreestyleParentView extends CollageParentView {

    public FreestyleParentView(Context context) {
        this(context, null);
    }

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
