/*
 * Applies window insets to the pager itself, then passes the same insets to each child. It returns
 * the pager's insets reduced, on each side, to the smallest value any child reported. If the pager
 * consumes everything, children are skipped.
 */
package com.prisario.photoeditor.myview.viewpager;

import android.graphics.Rect;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import android.view.View;

final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Reused on every inset pass, so no Rect is allocated per call; this assumes calls come on one
     * thread.
     */
    private final Rect tempRect;
    final LoopViewPager pager;

    WindowInsetsListener(LoopViewPager pager) {
        this.pager = pager;
        tempRect = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        final WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, originalInsets);
        if (applied.isConsumed()) {
            // If we're consuming the entire inset, return immediately
            return applied;
        }

        final Rect res = this.tempRect;
        res.left = applied.getSystemWindowInsetLeft();
        res.top = applied.getSystemWindowInsetTop();
        res.right = applied.getSystemWindowInsetRight();
        res.bottom = applied.getSystemWindowInsetBottom();

        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            // Each child gets the pager-level insets rather than what an earlier child left, so
            // children do not reduce each other's insets.
            final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
            // Keeps the minimum per side; for example, a pager left inset of 24 with children
            // returning 24 and 0 gives 0.
            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
        }

        return applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
    }
}
