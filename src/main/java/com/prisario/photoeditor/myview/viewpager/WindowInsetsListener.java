package com.prisario.photoeditor.myview.viewpager;

import android.graphics.Rect;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Passes the pager's insets to every child and returns, for each field, the smallest value seen.
 */
final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    private final Rect tempRect;
    final LoopViewPager pager;

    WindowInsetsListener(LoopViewPager pager) {
        this.pager = pager;
        tempRect = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        final WindowInsetsCompat applied = ViewCompat.a(v, originalInsets);
        if (applied.f()) {
            // If we're consuming the entire inset, return immediately
            return applied;
        }

        // Reused across calls instead of allocated on each dispatch.
        final Rect res = this.tempRect;
        res.left = applied.a();
        res.top = applied.b();
        res.right = applied.c();
        res.bottom = applied.d();

        // Every child receives the same applied insets, not what earlier children left over. Each
        // field keeps the minimum of the pager's value and every child's.
        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            final WindowInsetsCompat childInsets = ViewCompat.b(pager.getChildAt(i), applied);
            res.left = Math.min(childInsets.a(), res.left);
            res.top = Math.min(childInsets.b(), res.top);
            res.right = Math.min(childInsets.c(), res.right);
            res.bottom = Math.min(childInsets.d(), res.bottom);
        }

        return applied.a(res.left, res.top, res.right, res.bottom);
    }
}
