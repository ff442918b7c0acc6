package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The media part of a native ad's layout, which the exit dialog hides in its simple form.
 */
public class AdmobNativeLayout extends FrameLayout {

    public AdmobNativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
