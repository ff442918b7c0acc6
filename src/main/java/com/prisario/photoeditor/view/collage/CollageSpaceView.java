package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The room the collage has on screen. When its height changes (menus coming and going), the
 * bound collage is scaled down to fit it, or back to full size when it fits.
 */
public class CollageSpaceView extends FrameLayout {
    private View collageParent;

    public CollageSpaceView(Context context) {
        this(context, null);
    }

    public CollageSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View collageParent) {
        this.collageParent = collageParent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (collageParent != null && collageParent.getLayoutParams() != null && h > 0) {
            int height = collageParent.getLayoutParams().height;
            float scale = height > h ? (float) h / height : 1.0f;
            collageParent.setScaleX(scale);
            collageParent.setScaleY(scale);
        }
    }
}
