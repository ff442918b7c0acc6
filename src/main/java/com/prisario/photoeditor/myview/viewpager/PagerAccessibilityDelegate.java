package com.prisario.photoeditor.myview.viewpager;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Exposes the pager to accessibility services. It reports the class name and scrollability, and
 * offers forward and backward actions that each move one page.
 */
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
        info.b(LoopViewPager.class.getName());
        info.k(hasAdapter());
        // Actions are offered only in directions the pager can scroll right now.
        // performAccessibilityAction repeats the same checks.
        if (pager.canScrollHorizontally(1)) {
            info.a(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.a(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final void a(View host, AccessibilityEvent event) {
        super.a(host, event);
        event.setClassName(LoopViewPager.class.getName());
        AccessibilityRecordCompat recordCompat = new AccessibilityRecordCompat(event);
        recordCompat.a(hasAdapter());
        // Scroll events carry the current item and are filled only when an adapter is set.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.mAdapter != null) {
            recordCompat.a();
            recordCompat.a(pager.mCurItem);
            recordCompat.b(pager.mCurItem);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions handled by the base delegate take priority. Only unhandled actions reach the
        // switch.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if (pager.canScrollHorizontally(1)) {
                    // Moves exactly one page. The check is repeated because scrollability can
                    // change after the node info was built.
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
