/*
 * Base controller for bottom function panels that share the activity's function view group. show
 * and hide slide the group by animating its bottom margin to 0 or to minus its height, frame by
 * frame in onAnimationUpdate. Each direction cancels the other first, so a new request picks up
 * from the current margin. The listeners toggle the group's visibility and the edit text margin at
 * the animation edges, and the controller reports bottom state 1 or 0 to the activity. BorderView
 * calls show and then adds its own layout into the group.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PicsewActivity;

import photo.editor.photofilter.photocollage.R;

public class FunctionViewController implements ValueAnimator.AnimatorUpdateListener {
    protected final PicsewActivity mActivity;
    protected final FrameLayout mFunctionViewGroup;
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;
    /**
     * Captured in show and stays null until the first show; isWholeHide and isWholeShow treat null
     * as hidden.
     */
    private FrameLayout.LayoutParams layoutParams;

    FrameLayout mEditTextViewGroup;
    ConstraintLayout.LayoutParams editTextLayoutParams;

    public FunctionViewController(PicsewActivity activity) {
        mActivity = activity;
        mFunctionViewGroup = activity.findViewById(R.id.function_view_group);
        mEditTextViewGroup = activity.findViewById(R.id.edit_text_layout);
        editTextLayoutParams = (ConstraintLayout.LayoutParams)mEditTextViewGroup.getLayoutParams();
        // Created with no values; show and hide each set the range right before starting.
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new FunctionShowListener(this));
        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new FunctionHideListener(this));
    }

    protected void show() {
        layoutParams = (FrameLayout.LayoutParams) mFunctionViewGroup.getLayoutParams();
        // Cancelling the hide first lets the show start from where the hide stopped, e.g. -120
        // halfway through a 240 pixel panel.
        hideAnimator.cancel();
        showAnimator.setIntValues(layoutParams.bottomMargin, 0);
        showAnimator.start();
        mActivity.setBottomState(1);
    }

    public void hide() {
        showAnimator.cancel();
        // Starts from the current margin rather than 0, so a hide during a running show reverses
        // from that point.
        hideAnimator.setIntValues(((FrameLayout.LayoutParams) mFunctionViewGroup.getLayoutParams()).bottomMargin,
                -mFunctionViewGroup.getHeight());
        hideAnimator.start();
        mActivity.setBottomState(0);
        mActivity.mAdBannerView.setVisibility(View.VISIBLE);
    }

    public boolean isWholeHide() {
        // Fully hidden means the margin equals minus the group's height, e.g. -240 for a 240 pixel
        // panel.
        return layoutParams == null || layoutParams.bottomMargin == -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeShow() {
        return layoutParams != null && layoutParams.bottomMargin == 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        mFunctionViewGroup.setLayoutParams(layoutParams);
    }

    public boolean onBackPressed() {
        if (mFunctionViewGroup.getVisibility() == View.VISIBLE) {
            // A hide that has already started is not restarted, but the back press is still
            // consumed.
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide();
            }
            return true;
        }
        // False when the panel is not visible, which leaves back handling to the caller.
        return false;
    }

    /**
     * Detaches both animators from all listeners and this controller.
     */
    public void onDestroy() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }
}
