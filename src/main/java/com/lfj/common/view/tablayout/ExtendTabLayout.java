package com.lfj.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout that hands every tab it adds (also those setupWithViewPager makes from the pager's
 * pages) to a configuration strategy, which can give the tab its own view.
 */
public class ExtendTabLayout extends TabLayout {

    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    private TabConfigurationStrategy strategy;

    public ExtendTabLayout(Context context) {
        super(context);
    }

    public ExtendTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabConfigurationStrategy(TabConfigurationStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        if (strategy != null) {
            strategy.onConfigureTab(tab, position);
        }
        super.addTab(tab, position, setSelected);
    }
}
