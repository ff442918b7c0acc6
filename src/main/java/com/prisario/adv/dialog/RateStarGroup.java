/*
 * Turns the children of a view group into a row of tappable rating bars and reports the tapped
 * position. The constructor takes the view tagged "rate" from each child, numbers them by order
 * and starts a staggered scale intro; the fifth bar also starts the dot's animation, and when its
 * intro ends the dot begins an endless pulse. A tap selects every bar up to the tapped one, stops
 * their animations, notifies the listener and then records the index, which makes any
 * still-pending bar intros skip.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.prisario.adv.AdConstants;
import com.lb.library.DrawableUtils;
import com.lb.library.SimpleAnimationListener;
import com.lb.library.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RateStarGroup implements View.OnClickListener {

    /**
     * -1 means nothing chosen yet; getRateIndex and the delayed intros read it.
     */
    private int mRateIndex = -1;
    private OnRateListener mOnRateListener;
    private final List<View> mRateBars = new ArrayList<>(5);
    private View mDotView;

    public RateStarGroup(ViewGroup viewGroup) {
        mDotView = viewGroup.findViewById(AdConstants.RATE_DOT);
        int delay = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i).findViewWithTag("rate");
            if (view != null) {
                ViewUtils.setBackground(view, DrawableUtils.createSelector(0, 0x1A000000));
                // The view id is overwritten with the bar's position, which onClick reads back as
                // the rating index.
                view.setId(mRateBars.size());
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                view.setSelected(false);
                view.setOnClickListener(this);
                mRateBars.add(view);
                startAnimation(view, 500, delay);
                // Only found bars advance the delay, so the fifth bar gets id 4 and a delay of 400
                // ms, and the dot's intro starts at the same moment.
                if (view.getId() == 4) {
                    startAnimation(mDotView, 500, delay);
                }
                delay += 100;
            }
        }
    }

    public int getRateIndex() {
        return mRateIndex;
    }

    @Override
    public void onClick(View view) {
        int currentIndex = view.getId();
        for (int i = 0; i < mRateBars.size(); i++) {
            mRateBars.get(i).clearAnimation();
            // Tapping the bar with id 2 selects bars 0, 1 and 2 and clears 3 and 4.
            mRateBars.get(i).setSelected(i <= currentIndex);
        }
        // The listener runs before mRateIndex is updated, so getRateIndex called inside onRate
        // still returns the previous pick.
        if (mOnRateListener != null) {
            mOnRateListener.onRate(currentIndex);
        }
        mRateIndex = currentIndex;
    }

    public void setOnRateListener(OnRateListener onRateListener) {
        this.mOnRateListener = onRateListener;
    }

    private void startAnimation(View view, int duration, int delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once a rating exists, delayed intros for bars are dropped, but the dot still
                // animates.
                if (mRateIndex != -1 && view != mDotView) {
                    return;
                }
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setInterpolator(new CustomInterpolator());
                scaleAnimation.setDuration(duration);
                scaleAnimation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setSelected(false);
                        if (view.getId() == 4) {
                            mDotView.startAnimation(createDotAnimation());
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // A bar shows as selected only while its intro plays and is cleared at the
                        // end.
                        view.setSelected(true);
                    }
                });
                view.startAnimation(scaleAnimation);
            }
        }, delay);
    }


    /**
     * A new instance is built on each call rather than cached.
     */
    private Animation createDotAnimation() {
        Animation animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The pulse repeats forever. With REVERSE, each 600 ms cycle shrinks the
        // dot to 80% and back.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public interface OnRateListener {
        void onRate(int selectIndex);
    }
}
