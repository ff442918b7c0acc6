/*
 * Refreshes SelectActivity's selection count each time the ViewPager settles on a page; the scroll
 * callbacks do nothing.
 */
package com.prisario.photoeditor.gallery.activity;

import androidx.viewpager.widget.ViewPager;

final class SelectPageChangeListener implements ViewPager.OnPageChangeListener {
    final SelectActivity activity;

    SelectPageChangeListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // When mPictureSelector is null, the page change leaves the count as it is.
        if (activity.mPictureSelector != null) {
            activity.onSelectSizeChanged(activity.mPictureSelector.getSelectedItems().size());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
