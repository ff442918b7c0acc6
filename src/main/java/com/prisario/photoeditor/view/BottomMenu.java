package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bottom menu entry: its icon at child 0 and its title at child 1.
 */
public class BottomMenu extends LinearLayout {

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
