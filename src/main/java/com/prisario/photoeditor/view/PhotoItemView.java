/*
 * A square image tile that paints extra layers around its image: an optional background behind the
 * picture and, while selectCount is positive, a translucent frame with a theme-coloured stroke, an
 * optional count badge, a check icon and a remove icon. It can also paint a caption in the
 * bottom-left corner. Taps are routed in two steps: onTouchEvent records on ACTION_DOWN whether
 * the press landed on the remove icon, and onClick then calls onRemoveIconClick or onClick on the
 * listener. The setters only store state and call no invalidate, so callers must trigger a redraw
 * after changing them.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;
import com.lfj.common.view.square.SquareImageView;

import resources.Colors;
import resources.Drawables;

public class PhotoItemView extends SquareImageView implements View.OnClickListener, View.OnLongClickListener {
    private boolean showRemoveIcon;
    /**
     * Set again on every ACTION_DOWN and read by the click that follows, so a click always
     * reflects where its own press began.
     */
    private boolean touchRemoveIcon;
    /**
     * Zero or below hides the whole selection overlay, icons and badge included; a positive value
     * is also the number the badge shows.
     */
    private int selectCount;
    private boolean showSelectText;
    private boolean showSelectIcon;
    /**
     * Stays 1dp after construction; it is the view padding and also the inset for the background,
     * the frame and every icon and text position.
     */
    private int padding;
    private GradientDrawable selectedFrame;
    private Drawable removeIcon;
    private Drawable selectIcon;
    private int iconPadding;
    private int iconRadius;
    private Paint textPaint;
    private int textPadding;
    private int textRadius;
    /**
     * Shared by the badge and the caption to hold measured text bounds, so onDraw allocates no
     * Rect per frame.
     */
    private Rect textRect = new Rect();
    private int themeColor;
    private OnPhotoItemClickListener listener;
    private String startBottomText;
    private Paint startBottomTextPaint;
    private Drawable startBottomTextBg;
    private int startBottomTextPadding;
    private Drawable bgDrawable;

    public PhotoItemView(Context context) {
        this(context, null);
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = DensityUtils.dp2px(context, 1f);
        // Insets the image by the same amount as the overlay drawables, so the frame lines up with
        // the picture.
        setPadding(padding, padding, padding, padding);
        themeColor = ContextCompat.getColor(context, Colors.theme_color);
        iconPadding = DensityUtils.dp2px(context, 4f);
        iconRadius = DensityUtils.dp2px(context, 16f);
        selectedFrame = new GradientDrawable();
        // Alpha 0x4D is 77 of 255, about 30% black, which darkens the image under the frame.
        selectedFrame.setColor(0x4D000000);
        selectedFrame.setStroke(DensityUtils.dp2px(context, 2f), themeColor);

        selectIcon = ContextCompat.getDrawable(context, Drawables.svg_color_primary_check);
        removeIcon = ContextCompat.getDrawable(context, Drawables.svg_color_primary_clear);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(context, 14f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xffffffff);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPadding = DensityUtils.dp2px(context, 8f);
        textRadius = DensityUtils.dp2px(context, 12f);

        startBottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startBottomTextPaint.setTextSize(DensityUtils.sp2px(context, 12f));
        startBottomTextPaint.setTextAlign(Paint.Align.CENTER);
        startBottomTextPaint.setColor(ContextCompat.getColor(context, Colors.theme_color_alpha_50));
        startBottomTextPaint.setTypeface(Typeface.SANS_SERIF);
        startBottomTextPadding = DensityUtils.dp2px(context, 4f);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // touchRemoveIcon comes from the latest ACTION_DOWN, so a press that started on the
            // remove icon is reported as a removal even if it ends elsewhere.
            if (touchRemoveIcon) {
                listener.onRemoveIconClick();
            } else {
                listener.onClick();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bgDrawable != null) {
            // The background is drawn before super.onDraw, so the image covers it and it shows
            // only where the image is transparent or absent.
            bgDrawable.setBounds(padding, padding, getWidth() - padding, getHeight() - padding);
            bgDrawable.draw(canvas);
        }
        super.onDraw(canvas);
        if (selectCount > 0) {
            selectedFrame.setBounds(padding, padding, getWidth() - padding, getHeight() - padding);
            selectedFrame.draw(canvas);

            if (showSelectText) {
                String text = String.valueOf(selectCount);
                textPaint.getTextBounds(text, 0, text.length(), textRect);
                textPaint.setColor(themeColor);
                // The badge centre sits textPadding plus one radius in from the bottom-right
                // corner; with 300px width, padding 3, textPadding 24 and textRadius 36, circleX =
                // 300 - 3 - 24 - 36 = 237.
                float circleX = getWidth() - padding - textPadding - textRadius;
                float circleY = getHeight() - padding - textPadding - textRadius;
                canvas.drawCircle(circleX, circleY, textRadius, textPaint);
                textPaint.setColor(0xffffffff);
                // The paint is centre-aligned horizontally, and shifting the baseline down by half
                // the text height centres the digits vertically in the circle.
                canvas.drawText(text, circleX, circleY + textRect.height() / 2f, textPaint);
            }

            if (showSelectIcon) {
                // A square of side 2 * iconRadius anchored bottom-right, the same corner as the
                // badge, so the two overlap when both flags are on.
                selectIcon.setBounds(getWidth() - padding - iconPadding - iconRadius * 2, getHeight() - padding - iconPadding - iconRadius * 2, getWidth() - padding - iconPadding, getHeight() - padding - iconPadding);
                selectIcon.draw(canvas);
            }

            if (showRemoveIcon) {
                // These bounds also serve as the hit area in onTouchEvent, so a press is tested
                // against the position from the most recent draw.
                removeIcon.setBounds(padding + iconPadding, padding + iconPadding, padding + iconPadding + iconRadius * 2, padding + iconPadding + iconRadius * 2);
                removeIcon.draw(canvas);
            }
        }

        if (!TextUtils.isEmpty(startBottomText)) {
            startBottomTextPaint.getTextBounds(startBottomText, 0, startBottomText.length(), textRect);
            if (startBottomTextBg != null) {
                // The caption background fits the measured text plus startBottomTextPadding on
                // each side and touches the bottom padding edge.
                startBottomTextBg.setBounds(padding, getHeight() - padding - textRect.height() - startBottomTextPadding * 2, padding + textRect.width() + startBottomTextPadding * 2,
                        getHeight() - padding);
                startBottomTextBg.draw(canvas);
            }

            float textX = padding + startBottomTextPadding + textRect.width() / 2f;
            // After adding half the text height back, the baseline is getHeight() - padding -
            // startBottomTextPadding; with height 300, padding 3 and startBottomTextPadding 12,
            // the baseline is at 285.
            float textY = getHeight() - padding - startBottomTextPadding - textRect.height() / 2f;
            canvas.drawText(startBottomText, textX, textY + textRect.height() / 2f, startBottomTextPaint);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onLongClick();
        }
        // Returning true consumes the long press, so no normal click is delivered after it.
        return true;
    }

    @Override
    public void setBackground(Drawable background) {
        // Not passed to super, so the view keeps no platform background; onDraw paints this
        // drawable inside the padding instead.
        this.bgDrawable = background;
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * None of these setters invalidate the view; the new state shows on the next draw.
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setShowRemoveIcon(boolean showRemoveIcon) {
        this.showRemoveIcon = showRemoveIcon;
    }

    public void setShowSelectIcon(boolean showSelectIcon) {
        this.showSelectIcon = showSelectIcon;
    }

    public void setShowSelectText(boolean showSelectText) {
        this.showSelectText = showSelectText;
    }

    public void setStartBottomText(String startBottomText) {
        this.startBottomText = startBottomText;
    }

    public void setStartBottomTextBg(Drawable startBottomTextBg) {
        this.startBottomTextBg = startBottomTextBg;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remember whether the press started on the remove icon, so the following click can be routed
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Mirrors the conditions under which onDraw paints the remove icon, so a hidden icon
            // can never catch a press.
            touchRemoveIcon = showRemoveIcon && selectCount > 0 && removeIcon.getBounds().contains((int) event.getX(), (int) event.getY());
        }
        // super still handles pressed state and click detection, and it calls onClick only after
        // this flag has been set.
        return super.onTouchEvent(event);
    }

    public interface OnPhotoItemClickListener {
        void onClick();

        void onRemoveIconClick();

        void onLongClick();
    }
}
