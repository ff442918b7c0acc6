/*
 * Sorts pager children by their layout params: non-decor views come first and decor views last,
 * each group in ascending position.
 */
package com.prisario.photoeditor.myview.viewpager;

import android.view.View;

import java.util.Comparator;

final class ViewPositionComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        final View v1 = (View) o1;
        final View v2 = (View) o2;
        final LoopViewPager$LayoutParams lp1 = (LoopViewPager$LayoutParams) v1.getLayoutParams();
        final LoopViewPager$LayoutParams lp2 = (LoopViewPager$LayoutParams) v2.getLayoutParams();
        // Decor status decides the order before position does; for example, a decor view at 0
        // sorts after a page at 5.
        if (lp1.isDecor != lp2.isDecor) {
            return lp1.isDecor ? 1 : -1;
        }
        return lp1.position - lp2.position;
    }
}
