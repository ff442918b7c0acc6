package com.lb.library;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * View tree walking and touch helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Visits root and its descendants depth first, parents before children. When the callback
     * returns true for a view group, its children are skipped.
     */
    public static void visitViews(View root, Callback callback) {
        boolean isGroup = root instanceof ViewGroup;
        if (callback.onVisit(root, isGroup) || !isGroup) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            visitViews(group.getChildAt(i), callback);
        }
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * Hides the view (GONE) or shows it (VISIBLE).
     */
    public static void setHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the view (VISIBLE) or hides it (GONE).
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Marks the view as the chosen one of its group (selected state), or not.
     */
    public static void setSelectState(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Unfolds a collapsible part (VISIBLE) or folds it away (GONE).
     */
    public static void setExpanded(View view, boolean expanded) {
        view.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * With consume, every touch on the view ends there and never reaches views behind it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setConsumeTouch(View view, final boolean consume) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return consume;
            }
        });
    }

    public interface Callback {
        /**
         * @param isGroup whether the view is a ViewGroup
         * @return true to leave out the view's children
         */
        boolean onVisit(View view, boolean isGroup);
    }
}
