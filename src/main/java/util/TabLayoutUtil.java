package util;

import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.tabs.TabLayout;

/**
 * Common look of the app's tab strips.
 */
public final class TabLayoutUtil {

    private TabLayoutUtil() {
    }

    /**
     * Takes the grey touch ripple off the tabs and the tooltip that a long press on a tab would
     * show, since the tabs draw their own selected state. Applies to the tabs present now.
     */
    public static void setupTabLayout(TabLayout tabLayout) {
        tabLayout.setTabRippleColor(null);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TooltipCompat.setTooltipText(tab.view, null);
            }
        }
    }
}
