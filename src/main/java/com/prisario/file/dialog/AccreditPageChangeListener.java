package com.prisario.file.dialog;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the title, message and buttons of the walkthrough page that comes into view.
 */
final class AccreditPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ActivityAccredit activity;

    AccreditPageChangeListener(ActivityAccredit activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.changeValState(position);
    }
}
