/*
 * Applies system-window insets to a view as top and bottom padding, with three public flags
 * choosing which sides get padding and whether the insets are consumed. The flags are read only
 * inside onApplyWindowInsets, so a change made through the setters shows on the view at the next
 * insets pass, not at once. Left and right padding are left as they were.
 */
package app.insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 *  view的insets padding 设置，可以动态设置
 */
public class InsetsPaddingListener implements OnApplyWindowInsetsListener,InsetsPaddingSetter {


    /**
     * Read only when insets are applied. When false, the top padding is forced to 0 rather than
     * left at its earlier value.
     */
    public boolean allowStatusBarPadding;

    public boolean allowNavigationBarPadding;
    public boolean consumeSystemWindowInsets;

    public InsetsPaddingListener(boolean allowStatusBarPadding,boolean allowNavigationBarPadding,boolean consumeSystemWindowInsets){
        this.allowStatusBarPadding = allowStatusBarPadding;
        this.allowNavigationBarPadding = allowNavigationBarPadding;
        this.consumeSystemWindowInsets = consumeSystemWindowInsets;
    }

    /**
     * Not declared in InsetsPaddingSetter, so code that holds only that interface cannot change
     * the top-padding flag.
     */
    public void setAllowStatusBarPadding(boolean allowStatusBarPadding) {
        this.allowStatusBarPadding = allowStatusBarPadding;
    }

    /**
     * Applies the top and bottom insets as the view's padding when the matching flag is set.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int top = insets.getSystemWindowInsetTop();
        int bottom = insets.getSystemWindowInsetBottom();
        // Top and bottom padding are replaced outright. For example, with a bottom inset of 48 and
        // allowNavigationBarPadding false, the bottom padding becomes 0 even if it was set before.
        v.setPadding(v.getPaddingLeft(),
                (allowStatusBarPadding)?top:0,
                v.getPaddingRight(),
                (allowNavigationBarPadding)?bottom:0);
        // When consuming, the insets are not passed on to other views
        return  (consumeSystemWindowInsets)?WindowInsetsCompat.CONSUMED:new WindowInsetsCompat(insets);
    }

    @Override
    public void setAllowNavigationBarPadding(boolean allow) {
        this.allowNavigationBarPadding = allow;
    }

    @Override
    public void setConsumeSystemWindowInsets(boolean consume) {
        this.consumeSystemWindowInsets = consume;
    }
}
