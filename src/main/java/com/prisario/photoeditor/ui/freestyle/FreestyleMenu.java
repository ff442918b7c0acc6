package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.ui.base.BaseMenu;

import callback.BackPressHandler;

/**
 * A freestyle menu whose pages can open a child view (a colour, gradient, matte or picture list)
 * over the menu, in its layout's freestyle_menu_child frame. Back closes the child first.
 */
public abstract class FreestyleMenu extends BaseMenu {
    private BackPressHandler childHandler;

    public FreestyleMenu(AppCompatActivity activity) {
        super(activity);
    }

    public void attachChildView(BackPressHandler handler, View child) {
        ViewGroup container = view.findViewById(R.id.freestyle_menu_child);
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        container.removeAllViews();
        container.addView(child);
        container.setVisibility(View.VISIBLE);
        childHandler = handler;
    }

    /**
     * Closes the open child view, telling it first; false when none is open.
     */
    public boolean closeChildView() {
        if (childHandler == null) {
            return false;
        }
        BackPressHandler closing = childHandler;
        childHandler = null;
        closing.onBackPressed();
        ViewGroup container = view.findViewById(R.id.freestyle_menu_child);
        container.removeAllViews();
        container.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return closeChildView();
    }
}
