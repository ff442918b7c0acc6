/*
 * The icon and title are built in code, stacked vertically and centred. Both are recoloured when
 * the selection state or either colour changes, so their colour follows isSelected(). init only
 * sets the image and the text. The colours start as white for selected and gray otherwise.
 */
package com.lfj.common.view.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of a NavigationLayout: an icon over its title, both drawn in the select color while
 * selected and in the unselect color otherwise.
 */
public class NavigationItem extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private int selectColor = Color.WHITE;
    private int unSelectColor = Color.GRAY;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(11);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Applies the unselected colour at once, since a new view is not selected.
        refreshColor();
    }

    public void init(int iconRes, int titleRes) {
        icon.setImageResource(iconRes);
        title.setText(titleRes);
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        refreshColor();
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
        refreshColor();
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call updates the state first, so refreshColor reads the new value from
        // isSelected().
        super.setSelected(selected);
        refreshColor();
    }

    private void refreshColor() {
        int color = isSelected() ? selectColor : unSelectColor;
        // A plain colour filter tints the icon in the single colour, replacing its own colours
        // where it is opaque (SRC_ATOP mode).
        icon.setColorFilter(color);
        title.setTextColor(color);
    }
}
