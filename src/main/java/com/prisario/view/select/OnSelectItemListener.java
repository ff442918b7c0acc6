package com.prisario.view.select;

import android.view.View;

/**
 * Asked when the user picks an item of a SelectGroupHelper; returning false keeps the previous
 * choice.
 */
public interface OnSelectItemListener {
    boolean onSelectItem(View view, int position);
}
