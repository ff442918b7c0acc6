package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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

    /**
     * What the view shows now, drawn into a bitmap of its size (the colour pickers sample it).
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
