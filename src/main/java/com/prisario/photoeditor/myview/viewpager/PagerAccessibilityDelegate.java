/*
 * Exposes LoopViewPager to accessibility services. It reports the pager's class name and whether
 * it scrolls, and offers forward and backward scroll actions only when the pager can move that
 * way. It carries out those actions by moving the current item one step. It reads the pager's
 * adapter and current item fields directly, so it reflects their values at the moment each
 * callback runs.
 */
package com.prisario.photoeditor.myview.viewpager;

import android.os.Bundle;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final LoopViewPager pager;

    PagerAccessibilityDelegate(LoopViewPager pager) {
        this.pager = pager;
    }

    private boolean hasAdapter() {
        return pager.mAdapter != null;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(LoopViewPager.class.getName());
        // Scrollable whenever an adapter is set, even one with zero pages.
        info.setScrollable(hasAdapter());
        // Direction 1 checks for content to the right, meaning the next page; -1 checks to the
        // left.
        if (pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(LoopViewPager.class.getName());
        AccessibilityRecordCompat recordCompat = new AccessibilityRecordCompat(event);
        recordCompat.setScrollable(hasAdapter());
        // Scroll events carry the page count and a one-page range, so the from and to indexes are
        // both the current page; for example, page 4 of 10 reports 4 to 4.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.mAdapter != null) {
            recordCompat.setItemCount(pager.mAdapter.getCount());
            recordCompat.setFromIndex(pager.mCurItem);
            recordCompat.setToIndex(pager.mCurItem);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The base delegate handles the action first; only actions it declines fall through to
        // paging.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        // Any action other than the two scroll actions returns false, and so does a scroll the
        // pager cannot make.
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if (pager.canScrollHorizontally(1)) {
                    pager.setCurrentItem(pager.mCurItem + 1);
                    return true;
                }
                return false;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if (pager.canScrollHorizontally(-1)) {
                    pager.setCurrentItem(pager.mCurItem - 1);
                    return true;
                }
                return false;
        }
        return false;
    }
}
