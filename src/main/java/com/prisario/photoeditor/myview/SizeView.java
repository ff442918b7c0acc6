/*
 * Size picker of three round buttons (small, normal, big) stacked at the right edge. Each button
 * is a layered drawable whose inner layer is inset more for smaller sizes. Its fill marks the
 * selected size in the current color and the other sizes in a fixed color. Folded, every button
 * slides to the rightmost slot and only the selected one stays opaque. Unfolded, all three fan out
 * leftward. A click on a folded picker unfolds it. A click on an unfolded one selects that size,
 * folds, recolors and notifies the listener with index 0, 1 or 2.
 */
package com.prisario.photoeditor.myview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class SizeView extends FrameLayout implements View.OnClickListener {
    private int mCurrentColor;
    private int mCurrentIndex;
    private ImageView mSmallView, mNormalView, mBigView;
    private LayerDrawable mSmallDrawable, mNormalDrawable, mBigDrawable;
    /**
     * There is one move and one alpha animator per child. They are cloned from templates aimed at
     * the small view and retargeted before each start.
     */
    private ObjectAnimator[] moveAnimations, alphaAnimations;
    private int mViewSize;
    private OnSizeChangedListener onSizeChangedListener;

    public SizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewSize = DensityUtils.dp2px(context, 28.0f);

        mSmallView = new ImageView(context);
        LayoutParams smallLp = new LayoutParams(mViewSize, mViewSize);
        smallLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        smallLp.rightMargin = 0;
        mSmallView.setLayoutParams(smallLp);
        mSmallDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.doodle_pen_size_drawable);
        int smallDrawableInset = DensityUtils.dp2px(context, 11.0f);
        // In a 28dp button, an 11dp inset leaves a 6dp inner dot. The normal 9dp inset leaves 10dp
        // and the big 7dp inset leaves 14dp.
        mSmallDrawable.setLayerInset(1, smallDrawableInset, smallDrawableInset, smallDrawableInset, smallDrawableInset);
        mSmallView.setImageDrawable(mSmallDrawable);
        mSmallView.setOnClickListener(this);

        mNormalView = new ImageView(context);
        LayoutParams normalLp = new LayoutParams(mViewSize, mViewSize);
        normalLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        normalLp.rightMargin = (int) ((1.2f * mViewSize));
        mNormalView.setLayoutParams(normalLp);
        mNormalDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.doodle_pen_size_drawable);
        int normalDrawableInset = DensityUtils.dp2px(context, 9.0f);
        mNormalDrawable.setLayerInset(1, normalDrawableInset, normalDrawableInset, normalDrawableInset, normalDrawableInset);
        mNormalView.setImageDrawable(mNormalDrawable);
        mNormalView.setOnClickListener(this);

        mBigView = new ImageView(context);
        LayoutParams bigLp = new LayoutParams(mViewSize, mViewSize);
        bigLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        bigLp.rightMargin = (int) ((2.4f * mViewSize));
        mBigView.setLayoutParams(bigLp);
        mBigDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.doodle_pen_size_drawable);
        int bigDrawableInset = DensityUtils.dp2px(context, 7.0f);
        mBigDrawable.setLayerInset(1, bigDrawableInset, bigDrawableInset, bigDrawableInset, bigDrawableInset);
        mBigView.setImageDrawable(mBigDrawable);
        mBigView.setOnClickListener(this);
        // The add order makes child indices 0, 1 and 2 the small, normal and big views, which is
        // the same numbering as mCurrentIndex and the animator arrays.
        addView(mSmallView);
        addView(mNormalView);
        addView(mBigView);

        ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(mSmallView, "x", new float[]{0.0f});
        moveAnimations = new ObjectAnimator[]{moveAnimation, moveAnimation.clone(), moveAnimation.clone()};
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mSmallView, "alpha", new float[]{1.0f, 0.0f});
        alphaAnimations = new ObjectAnimator[]{alphaAnimation, alphaAnimation.clone(), alphaAnimation.clone()};

        // Normal size starts selected.
        mCurrentIndex = 1;
    }

    public void fold() {
        if (!isFold()) {
            for (int i = 0; i < getChildCount(); i++) {
                if (mCurrentIndex != i) {
                    alphaAnimations[i].setFloatValues(new float[]{1.0f, 0.0f});
                    alphaAnimations[i].setTarget(getChildAt(i));
                    alphaAnimations[i].start();
                }
                // All three buttons slide to x = width - viewSize, stacking on the rightmost slot
                // where only the opaque selected one shows.
                moveAnimations[i].setFloatValues(new float[]{(float) (getWidth() - mViewSize)});
                moveAnimations[i].setTarget(getChildAt(i));
                moveAnimations[i].start();
            }
        }
    }

    public boolean isFold() {
        // Any alpha other than 1 counts as folded, including a button that is partway through a
        // fade.
        return (mSmallView.getAlpha() == 1.0f && mNormalView.getAlpha() == 1.0f && mBigView.getAlpha() == 1.0f) ? false : true;
    }

    @Override
    public void onClick(View v) {
        if (isFold()) {
            unfold();
            return;
        }
        int index;
        if (v == mSmallView) {
            index = 0;
        } else if (v == mNormalView) {
            index = 1;
        } else if (v == mBigView) {
            index = 2;
        } else {
            // A click from any other view falls back to the small size.
            index = 0;
        }
        this.mCurrentIndex = index;
        fold();
        // The fill color is reapplied so the new selection shows the current color and the others
        // show the fixed color.
        updateColor(index, this.mCurrentColor);
        if (this.onSizeChangedListener != null) {
            this.onSizeChangedListener.onSizeChanged(index);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    public void unfold() {
        for (int i = 0; i < getChildCount(); i++) {
            if (this.mCurrentIndex != i) {
                this.alphaAnimations[i].setFloatValues(new float[]{0.0f, 1.0f});
                this.alphaAnimations[i].setTarget(getChildAt(i));
                this.alphaAnimations[i].start();
            }
            // each item sits one view size plus a 20% gap further left than the previous one
            this.moveAnimations[i].setFloatValues(new float[]{(((float) getWidth()) - (((float) this.mViewSize) * ((float) (i + 1)))) - (((float) this.mViewSize) * 0.2f * i)});
            this.moveAnimations[i].setTarget(getChildAt(i));
            this.moveAnimations[i].start();
        }
    }

    /**
     * Sets all three fills at once: only the button at index gets color, and the others get the
     * fixed color. The color is also stored for later clicks.
     */
    public void updateColor(int index, int color) {
        GradientDrawable smallStrokeDrawable;
        GradientDrawable normalStrokeDrawable;
        GradientDrawable bigStrokeDrawable;
        this.mCurrentColor = color;
        smallStrokeDrawable = (GradientDrawable) this.mSmallDrawable.getDrawable(1);
        normalStrokeDrawable = (GradientDrawable) this.mNormalDrawable.getDrawable(1);
        bigStrokeDrawable = (GradientDrawable) this.mBigDrawable.getDrawable(1);
        int c = index == 0 ? color : 855638016;
        smallStrokeDrawable.setColor(c);
        int nc = index == 1 ? color : 855638016;
        normalStrokeDrawable.setColor(nc);
        int bc = index == 2 ? color : 855638016;
        bigStrokeDrawable.setColor(bc);
        // A fill of -1 is Color.WHITE, so that button gets a 1px gray outline; every other fill
        // has its outline removed.
        if (-1 == c) {
            smallStrokeDrawable.setStroke(1, Color.GRAY);
        } else {
            smallStrokeDrawable.setStroke(0, 0);
        }
        if (-1 == nc) {
            normalStrokeDrawable.setStroke(1, Color.GRAY);
        } else {
            normalStrokeDrawable.setStroke(0, 0);
        }
        if (-1 == bc) {
            bigStrokeDrawable.setStroke(1, Color.GRAY);
            return;
        }
        bigStrokeDrawable.setStroke(0, 0);
    }

    /**
     * Recolors only the currently selected button and leaves the others as they are, applying the
     * same white-gets-gray-outline rule.
     */
    public void updateCurrentColor(int color) {
        this.mCurrentColor = color;
        LayerDrawable layerDrawable = this.mCurrentIndex == 0 ? this.mSmallDrawable : this.mCurrentIndex == 1 ? this.mNormalDrawable : this.mBigDrawable;
        GradientDrawable strokeDrawable = (GradientDrawable) layerDrawable.getDrawable(1);
        if (-1 == color) {
            strokeDrawable.setStroke(1, Color.GRAY);
        } else {
            strokeDrawable.setStroke(0, 0);
        }
        strokeDrawable.setColor(color);
    }
}
