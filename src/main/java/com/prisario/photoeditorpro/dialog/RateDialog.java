/*
 * Rating dialog in which choosing a star swaps an emoji image, plays a short pulse on it and
 * enables the rate button. RateStarGroup wraps the star container and reports the chosen index to
 * onRate. A high enough index asks AdvManager to rate the app and closes the dialog at once; after
 * a lower one the user closes it with the now enabled button. The emoji animation is built once
 * and reused for every rating.
 */
package com.prisario.photoeditorpro.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdvManager;
import com.prisario.adv.dialog.RateStarGroup;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.SelectorUtils;

import debug.DebugUtils;

import interpolation.InterpolationUtils;

import res.FeedbackColors;
import res.FeedbackDrawables;
import res.FeedbackIds;
import res.FeedbackLayouts;

import util.ShapeDrawables;

public class RateDialog extends BDialog<BaseActivity>
        implements View.OnClickListener, RateStarGroup.OnRateListener {

    /**
     * One emoji per star, looked up by the index from onRate; the last entry is also the fallback
     * for a negative index.
     */
    private final int[] mEmojiRes = new int[]{
            FeedbackDrawables.rate_emoji_one,
            FeedbackDrawables.rate_emoji_two,
            FeedbackDrawables.rate_emoji_three,
            FeedbackDrawables.rate_emoji_four,
            FeedbackDrawables.rate_emoji_five};

    private RateStarGroup mRateStarGroup;

    private ImageView mEmojiView;

    /**
     * Created on first use in createEmojiAnimation and reused afterwards, so each rating restarts
     * the same animation object.
     */
    private ScaleAnimation mScaleAnimation;

    private TextView mRateButton;

    private Animation createEmojiAnimation() {
        if (mScaleAnimation == null) {
            // Scales from 0 to 1 around the view centre; the interpolator below bends that range
            // so the actual scale follows the interpolated value rather than a plain ramp.
            mScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Scale goes from full down to half during the first half, then back up to full.
            mScaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input < 0.5f) {
                        return InterpolationUtils.lerp(1, 0.5f, InterpolationUtils.progress(0, 0.5f, input));
                    } else {
                        return InterpolationUtils.lerp(0.5f, 1, InterpolationUtils.progress(0.5f, 1, input));
                    }
                }
            });
            // 300ms in total, so the shrink and the regrowth each take about 150ms.
            mScaleAnimation.setDuration(300);
        }
        return mScaleAnimation;
    }

    @Override
    public Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRectDrawable(DensityUtils.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // The rate button is the only view given this listener, so any click just closes the
        // dialog.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(FeedbackLayouts.dialog_rate, null);
        mEmojiView = view.findViewById(FeedbackIds.rate_emoji);
        mRateStarGroup = new RateStarGroup((ViewGroup) view.findViewById(FeedbackIds.rate_star_group));
        mRateStarGroup.setOnRateListener(this);

        mRateButton = view.findViewById(FeedbackIds.rate_button);
        // Background and text colour both come from two-state selectors built from the primary and
        // secondary colours; the background shapes have a 28dp corner radius.
        mRateButton.setBackground(SelectorUtils.createDrawableSelector(
                ShapeDrawables.roundedRect(androidx.core.content.ContextCompat.getColor(mActivity, FeedbackColors.rate_button_bg_primary), DensityUtils.dp2px(mActivity, 28)),
                ShapeDrawables.roundedRect(androidx.core.content.ContextCompat.getColor(mActivity, FeedbackColors.rate_button_bg_secondary), DensityUtils.dp2px(mActivity, 28))));
        mRateButton.setTextColor(SelectorUtils.createColorSelector(androidx.core.content.ContextCompat.getColor(mActivity, FeedbackColors.rate_button_text_primary),
                androidx.core.content.ContextCompat.getColor(mActivity, FeedbackColors.rate_button_text_secondary)));
        // Disabled until the first onRate call, so the dialog cannot be closed this way before a
        // star is chosen.
        mRateButton.setEnabled(false);
        mRateButton.setOnClickListener(this);
        return view;
    }


    @Override
    public void onRate(int index) {
        if (DebugUtils.isDebug()) {
            Log.i("RateDialog", "onRate index:" + index);
        }
        // A negative index shows the fifth emoji; otherwise the index is taken modulo 5, so 2
        // shows the third emoji and so does 7.
        int emojiRes = mEmojiRes[4];
        if (index >= 0) {
            emojiRes = mEmojiRes[index % mEmojiRes.length];
        }
        mEmojiView.setImageResource(emojiRes);
        mEmojiView.startAnimation(createEmojiAnimation());
        mRateButton.setEnabled(true);

        Context context = getContext();
        // Indexes 3 and above, i.e. the fourth or fifth star counting from 0, trigger rateApp and
        // close the dialog; below 3 the dialog stays open with the button enabled.
        if (index >= 3) {
            // 评分高，执行评分操作
            AdvManager.getInstance().rateApp(context);

            dismissAllowingStateLoss();
        }
    }
}
