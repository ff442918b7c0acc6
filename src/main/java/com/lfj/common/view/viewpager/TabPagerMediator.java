package com.lfj.common.view.viewpager;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Keeps a TabLayout in step with a ViewPager2: one tab per page, each set up by the configurator,
 * selection following the page and the page following the selected tab.
 */
public class TabPagerMediator {

    /**
     * Either sets up the tab itself (onConfigureTab) or names a layout for the tab's view and
     * fills it (getTabLayout, configureTab).
     */
    public interface TabConfigurator {
        default void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            View view = LayoutInflater.from(tab.view.getContext()).inflate(getTabLayout(), tab.view, false);
            configureTab(view, position);
            tab.setCustomView(view);
        }

        default int getTabLayout() {
            return 0;
        }

        default void configureTab(View view, int position) {
        }
    }

    private final TabLayoutMediator mediator;

    public TabPagerMediator(TabLayout tabLayout, ViewPager2 viewPager, final TabConfigurator configurator) {
        mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                configurator.onConfigureTab(tab, position);
            }
        });
    }

    public void attach() {
        mediator.attach();
    }

    public void detach() {
        mediator.detach();
    }
}
