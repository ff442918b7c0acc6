/*
 * Decides where dividers go in a linear layout by reading the show-dividers bit flags. Its
 * middle-divider rule looks only at the children before the queried index. The first child gets
 * one only with the beginning flag. The child-count index asks about the end divider. Any other
 * index needs the middle flag and at least one earlier child that is not GONE.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.util.AttributeSet;

public class MyLinearLayoutCompat extends LinearLayoutCompat {

    public MyLinearLayoutCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected boolean hasDividerBeforeChildAt(int childIndex) {
        boolean hasDivider = false;
        int showDividers = getShowDividers();
        if (childIndex == 0) {
            // Bit 1 is LinearLayoutCompat's beginning flag, bit 2 middle and bit 4 end.
            if ((showDividers & 1) != 0) {
                hasDivider = true;
            }
            return hasDivider;
        } else if (childIndex == getChildCount()) {
            if ((showDividers & 4) != 0) {
                hasDivider = true;
            }
            return hasDivider;
        } else if ((showDividers & 2) == 0) {
            return false;
        } else {
            // a middle divider is shown only if some earlier child is not GONE
            int index = childIndex - 1;
            // For example, with children [GONE, VISIBLE] and childIndex 1, index 0 is GONE, index
            // drops to -1 and the result is false.
            while (true) {
                if (index >= 0) {
                    if (getChildAt(index).getVisibility() != View.GONE) {
                        hasDivider = true;
                        break;
                    }
                    index--;
                } else {
                    break;
                }
            }
            return hasDivider;
        }
    }
}
