/*
 * Base for bottom panels that slide in and out of the shared function view group by animating its
 * bottom margin. show animates the margin to 0 and hides the action bar; hide animates it to minus
 * the group height and shows the action bar. Each one cancels the other animator first, so only
 * one of them writes the margin at a time. The show listener makes the group visible when the
 * animation starts, and the hide listener sets it to GONE when the animation ends.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.FreeStyleActivity;

import photo.editor.photofilter.photocollage.R;

public class FunctionView implements ValueAnimator.AnimatorUpdateListener {
    protected final FreeStyleActivity mActivity;
    protected final FrameLayout mFunctionViewGroup;
    /**
     * Fetched by show or hide before either animator starts, so onAnimationUpdate always has
     * params to write into.
     */
    private FrameLayout.LayoutParams layoutParams;
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;

    public FunctionView(FreeStyleActivity activity) {
        mActivity = activity;
        mFunctionViewGroup = (FrameLayout) mActivity.findViewById(R.id.function_view_group);

        // Created with no values; show and hide set the real range just before each start.
        showAnimator = ValueAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new ShowAnimatorListener(this));

        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new HideAnimatorListener(this));
    }

    public void hide() {
        showAnimator.cancel();
        layoutParams = (FrameLayout.LayoutParams) mFunctionViewGroup.getLayoutParams();
        // Starts from the current margin, so a panel that is partly shown slides out from where it is.
        hideAnimator.setIntValues(layoutParams.bottomMargin, -mFunctionViewGroup.getHeight());
        hideAnimator.start();
        mActivity.showActionBar();
    }

    public boolean isWholeHide() {
        // Null params mean neither show nor hide has run yet, which counts as fully hidden.
        return layoutParams == null || layoutParams.bottomMargin == -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeShow() {
        return layoutParams != null && layoutParams.bottomMargin == 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.bottomMargin = (int) animation.getAnimatedValue();
        mFunctionViewGroup.setLayoutParams(layoutParams);
    }

    public boolean onBackPressed() {
        if (mFunctionViewGroup.getVisibility() == View.VISIBLE) {
            // While a hide is already under way, back is still consumed but the hide is not
            // restarted.
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide();
            }
            return true;
        }
        return false;
    }

    /**
     * Detaches this panel and both listeners from the animators, so they no longer call into it.
     */
    public void onDestroy() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    protected void show() {
        hideAnimator.cancel();
        layoutParams = (FrameLayout.LayoutParams) mFunctionViewGroup.getLayoutParams();
        // Starts from the current margin, so a panel that is only partly hidden slides in from
        // where it is.
        showAnimator.setIntValues(layoutParams.bottomMargin, 0);
        showAnimator.start();
        mActivity.hideActionBar();
    }
}
