package com.prisario.photoeditor.ui.panel;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;

import photo.editor.photofilter.photocollage.R;

/**
 * Slides the shared function view group in and out by animating its bottom margin between the
 * negative panel height and zero.
 */
public class FunctionPanel implements ValueAnimator.AnimatorUpdateListener {
    public final GridCollageActivity mActivity;
    protected final FrameLayout mFunctionViewGroup;
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;
    private FrameLayout.LayoutParams layoutParams;

    public FunctionPanel(GridCollageActivity mActivity) {
        this.mActivity = mActivity;
        mFunctionViewGroup = mActivity.findViewById(R.id.function_view_group);
        showAnimator = ValueAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new ShowAnimatorListener(this));
        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new HideAnimatorListener(this));
    }

    public void hide() {
        // The target puts the whole panel below the bottom edge; e.g. a 300 px tall panel ends at
        // margin -300. It starts from the current margin, so a panel still sliding in does not jump.
        showAnimator.cancel();
        layoutParams = (FrameLayout.LayoutParams) mFunctionViewGroup.getLayoutParams();
        hideAnimator.setIntValues(layoutParams.bottomMargin, -mFunctionViewGroup.getHeight());
        hideAnimator.start();
        mActivity.showActionBar();
    }

    /**
     * Null params mean neither show() nor hide() has run yet, which counts as fully hidden.
     */
    public boolean isWholeHide() {
        return layoutParams == null || layoutParams.bottomMargin == -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeShow() {
        return layoutParams != null && layoutParams.bottomMargin == 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both animators write through the params captured in show() or hide().
        layoutParams.bottomMargin = (int) animation.getAnimatedValue();
        mFunctionViewGroup.setLayoutParams(layoutParams);
    }

    public boolean onBackPressed() {
        if (mFunctionViewGroup.getVisibility() == View.VISIBLE) {
            // Ignores a second hide while one is pending or running, but still consumes the back
            // press.
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide();
            }
            return true;
        }
        return false;
    }

    public void onDestroy() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    protected void show() {
        hideAnimator.cancel();
        layoutParams = (FrameLayout.LayoutParams) mFunctionViewGroup
                .getLayoutParams();
        // Starts from the current margin, so a show that interrupts a hide continues from where
        // the panel is.
        showAnimator.setIntValues(layoutParams.bottomMargin, 0);
        showAnimator.start();
        mActivity.hideActionBar();
    }
}
