package com.lfj.common.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of navigation items (its children). After init, a tap on the child at index i is
 * reported to the listener as onNavigationClick(i); selectItem marks one child selected.
 */
public class NavigationLayout extends LinearLayout {

    private OnNavigationClickListener listener;
    private int selectedIndex = -1;

    public NavigationLayout(Context context) {
        super(context);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items given as children in a layout are hooked up once inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Hooks up the children present now; call again after the items change.
     */
    public void init() {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNavigationClick(index);
                    }
                }
            });
        }
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    public void selectItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * The index selected last, -1 before any.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public interface OnNavigationClickListener {
        void onNavigationClick(int index);
    }
}
