package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the collage's layers (background, photos, frame, stickers, drawing) at the collage's
 * size; the screen sizes it to the chosen ratio and scales it to fit its space.
 */
public class CollageParentView extends FrameLayout {

    public CollageParentView(Context context) {
        this(context, null);
    }

    public CollageParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
