/*
 * Slides a shared bottom panel, the view found under function_layout, in and out of sight by
 * animating its bottom margin. A margin of -viewHeight puts the whole panel below its parent's
 * bottom edge, 0 shows all of it, and values in between show part of it. Both animators feed
 * onAnimationUpdate, which writes each animated value as the margin and reapplies the layout
 * params so the change takes effect. show and hide each cancel the opposite animator before
 * acting, then switch the host activity's operation bar and navigation bar. Subclasses put their
 * own content view into the shared container.
 */
package com.prisario.photoeditor.ui.sticker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseMenuView;
import com.lb.library.DensityUtils;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.SystemBarUtils;

import app.resources.ViewIds;

public abstract class FunctionMenuView extends BaseMenuView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Container shared by every subclass; each subclass adds or raises its own content view inside
     * it.
     */
    protected ViewGroup mFunctionViewGroup;
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;
    /**
     * Layout params of that container. The margin helpers change this object in place, so each
     * change needs setLayoutParams before it shows.
     */
    protected ViewGroup.LayoutParams layoutParams;

    /**
     * Full panel height in pixels: 300dp plus the container's bottom padding. Its negative is the
     * fully hidden margin.
     */
    protected int viewHeight;
    /**
     * Strip height revealed by show(true): 48dp plus bottom padding. At density 2 with no padding,
     * viewHeight is 600 and halfHeight is 96, so show(true) from hidden moves the margin from -600
     * to -504.
     */
    protected int halfHeight;

    public final int getBottomMargin() {
        // Only these three params types carry a margin here. Any other type reads as 0, which the
        // state checks treat as fully shown, and setBottomMargin ignores it.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            return ((FrameLayout.LayoutParams) layoutParams).bottomMargin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            return ((LinearLayout.LayoutParams) layoutParams).bottomMargin;
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            return ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin;
        }
        return 0;
    }

    public final void setBottomMargin(int bottomMargin) {
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = (bottomMargin);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = (bottomMargin);
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = (bottomMargin);
        }
    }

    public FunctionMenuView(AppCompatActivity activity) {
        super(activity);
        // The host activity must contain this view, or the calls below fail on null.
        mFunctionViewGroup = activity.findViewById(ViewIds.function_layout);
        viewHeight = DensityUtils.dp2px(activity, 300.0F) + mFunctionViewGroup.getPaddingBottom();
        halfHeight = DensityUtils.dp2px(activity, 48.0F) + mFunctionViewGroup.getPaddingBottom();
        layoutParams = mFunctionViewGroup.getLayoutParams();
        layoutParams.height = viewHeight;
        // Parks the panel just below the bottom edge, so it starts hidden.
        setBottomMargin(-layoutParams.height);
        mFunctionViewGroup.setLayoutParams(layoutParams);

        // Created with no values; show and hide set the start and end margins right before each
        // start.
        showAnimator = ValueAnimator.ofInt();
        showAnimator.setDuration(200);
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible as soon as sliding in begins, so the panel is drawn for the whole
                // animation.
                mFunctionViewGroup.setVisibility(View.VISIBLE);
            }
        });

        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel, so a hide that is cut short
                // still sets GONE.
                mFunctionViewGroup.setVisibility(View.GONE);
            }
        });
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void hide(boolean animation) {
        // Stops any slide-in first so it cannot keep writing the margin; the hide then starts from
        // wherever that slide stopped.
        showAnimator.cancel();
        if (isWholeHide()) { // 已经隐藏, 返回
            return;
        }
        if (animation) {
            hideAnimator.setIntValues(getBottomMargin(), -viewHeight);
            hideAnimator.start();
        } else {
            // Without animation the panel jumps straight to hidden, and visibility is left as it
            // was, because only the hide animator's end sets GONE.
            setBottomMargin(-viewHeight);
            mFunctionViewGroup.setLayoutParams(layoutParams);
        }
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).showOperationBar();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).showOperationBar();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).showOperationBar();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).showOperationBar();
        }
        // The host must be a BaseActivity. Its hideNavigationBar result decides whether the
        // navigation bar hides again.
        SystemBarUtils.setNavigationBarHidden(mActivity, ((BaseActivity) mActivity).hideNavigationBar());
    }

    public boolean isShow() {
        // True when any part of the panel is on screen, including while it slides out. A container
        // with no laid-out height never counts as shown.
        return layoutParams != null && mFunctionViewGroup.getHeight() > 0 && getBottomMargin() != -viewHeight;
    }

    public boolean isWholeHide() {
        return layoutParams == null || getBottomMargin() == -viewHeight;
    }

    public boolean isWholeShow() {
        return layoutParams != null && getBottomMargin() == 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setBottomMargin((int) animation.getAnimatedValue());
        mFunctionViewGroup.setLayoutParams(layoutParams);
    }

    public boolean onBackPressed() {
        if (isShow()) {
            // Back is consumed while any part shows, but a hide that is already underway is not
            // restarted.
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Reloads the panel's pages; the text pages call it on the panel they belong to.
     */
    public void refreshData() {
    }

    public void onDestroy() {
        // Detaches this view from both animators so they no longer hold it.
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    public void show(boolean showAll) {
        // Refetches the params so margin reads and writes act on the object the container
        // currently holds.
        layoutParams = mFunctionViewGroup.getLayoutParams();
        if (showAll) {
            if (isShow()) {
                return;
            }
            // Moves the margin up by halfHeight from its current value rather than to a fixed
            // target, so from hidden it reveals a halfHeight strip. It returns early if any part
            // already shows.
            showAnimator.setIntValues(getBottomMargin(), getBottomMargin() + halfHeight);
        } else {
            if (isWholeShow()) {
                return;
            }
            // Opens the whole panel; nothing happens if the margin is already 0.
            showAnimator.setIntValues(getBottomMargin(), 0);
        }
        // Cancelled before the start, so this animator's end callback sets GONE before the show
        // animator's start callback sets VISIBLE.
        hideAnimator.cancel();
        showAnimator.start();
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).hideOperationBar(showAll);
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).hideOperationBar(showAll);
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).hideOperationBar(showAll);
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).hideOperationBar(showAll);
        }
        // The navigation bar is always shown while the panel is open.
        SystemBarUtils.setNavigationBarHidden(mActivity, false);
    }
}
