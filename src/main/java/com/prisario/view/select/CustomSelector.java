package com.prisario.view.select;

import android.view.View;

/**
 * Shows an item of a SelectGroupHelper as chosen or not.
 */
public interface CustomSelector {
    void setSelected(View view, boolean selected);
}
