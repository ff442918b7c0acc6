/*
 * A clickable view that draws an image centred in its bounds, with a square text badge inset from
 * the image's top-right corner showing the app count from AppWallManager. onDraw lays out and
 * draws the image first, then sizes the badge from the text bounds and places it relative to
 * imageRect, so the image step must come first. The count is read on attach and refreshed through
 * the DataListener callback until detach. A click opens the app wall.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.adv.R;
import com.prisario.appwall.model.DataListener;

public class AppWallView extends View implements View.OnClickListener, DataListener {
    private Drawable imageDrawable;

    private Drawable textDrawable;


    /**
     * Scratch rectangles created once and reset on every draw.
     */
    private Rect textBgRect;

    private Rect imageRect;

    private Rect textRect;

    private Rect parentRect;

    /**
     * Inset of the badge from the image's top and right edges.
     */
    private int textMargin;

    /**
     * Space added on each side of the text inside the badge.
     */
    private int textPadding;


    private String text;


    private TextPaint mPaint;

    /**
     * Side length in pixels for the square image; 0 means the drawable's intrinsic width and
     * height are used.
     */
    private int imageLength;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AppWallView);
        imageDrawable = attributes.getDrawable(R.styleable.AppWallView_srcImage);
        textDrawable = attributes.getDrawable(R.styleable.AppWallView_textBackground);
        // 13 is a pixel size, used when the attribute is absent.
        int textSize = attributes.getDimensionPixelSize(R.styleable.AppWallView_textSize, 13);
        textPadding = attributes.getDimensionPixelSize(R.styleable.AppWallView_textpadding, 0);
        imageLength = attributes.getDimensionPixelSize(R.styleable.AppWallView_lengthImage, 0);
        textMargin = attributes.getDimensionPixelSize(R.styleable.AppWallView_textMargin, 0);
        text = attributes.getString(R.styleable.AppWallView_android_text);
        attributes.recycle();


        mPaint = new TextPaint();
        //默认设置
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setTextSize(textSize);

        textBgRect = new Rect();
        imageRect = new Rect();
        textRect = new Rect();
        parentRect = new Rect();

        // The view is its own click listener, so any click opens the app wall.
        setOnClickListener(this);
    }

    /**
     * 居中
     */
    private void center(Rect image, Rect parent) {
        // Shrinks image to fit parent and centres it in place. Example: parent (0,0,100,80) and a
        // 60x100 image give width 60, height clamped to 80, offsets 20 and 0, so image becomes
        // (20,0,80,80).
        int pw = parent.right - parent.left;
        int pH = parent.bottom - parent.top;

        int iW = Math.min(pw, image.right - image.left);
        int iH = Math.min(pH, image.bottom - image.top);

        int centerX = (pw - iW) / 2;
        int centerY = (pH - iH) / 2;

        image.set(parent.left + centerX, parent.top + centerY,
                parent.left + centerX + iW, parent.top + centerY + iH
        );
    }

    private void drawableImage(Canvas canvas) {
        // The image is laid out in the view's own coordinates, starting from its full width and
        // height.
        parentRect.set(0, 0, getWidth(), getHeight());
        //图片bounds
        imageRect.set(0, 0,
                imageLength == 0 ? imageDrawable.getIntrinsicWidth() : imageLength,
                imageLength == 0 ? imageDrawable.getIntrinsicHeight() : imageLength
        );
        //居中
        center(imageRect, parentRect);
        // Bounds are set each draw because the image size or view size may have changed since the
        // last one.
        imageDrawable.setBounds(imageRect);
        //drawable
        imageDrawable.draw(canvas);
    }

    /**
     * Badge side is the larger text dimension plus padding on both sides. Example: text 20 wide
     * and 10 high with padding 4 gives 28; with margin 2 and imageRect (20,0,80,80) the badge is
     * (50,2,78,30).
     */
    private void drawableText(Canvas canvas) {
        //text size
        mPaint.getTextBounds(text, 0, text.length(), textRect);

        //宽或者高的最大值 + padding
        int maxLength = textPadding
                * 2 + Math.max(Math.abs(textRect.right - textRect.left),
                Math.abs(textRect.bottom - textRect.top)
        );

        //更新text bounds
        textBgRect.set(imageRect.right - maxLength - textMargin,
                imageRect.top + textMargin, imageRect.right - textMargin,
                imageRect.top + maxLength + textMargin
        );

        // Moves the measured text box to the middle of the badge.
        center(textRect, textBgRect);

        textDrawable.setBounds(textBgRect);
        //drawable
        textDrawable.draw(canvas);

        // textRect.bottom serves as the baseline y for drawText.
        canvas.drawText(text, textRect.left, textRect.bottom, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        // The count is read before registering so the badge already has text on the first draw.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        //打开App Wall
        AppWallManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        setAppNum(
                AppWallManager.getInstance().getAppCount()
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both drawables and the text are dereferenced in these two calls, so all three must be
        // set before the first draw.
        drawableImage(canvas);
        drawableText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Default size is the image as drawn (imageLength, or the drawable's own size) plus half
        // the badge, so the badge may overhang. EXACTLY takes the spec size, AT_MOST the smaller
        // of the two, and UNSPECIFIED the default.
        int wDefault = (imageLength == 0 ? imageDrawable.getIntrinsicWidth() : imageLength) + textDrawable.getIntrinsicWidth() / 2;
        int hDefault = (imageLength == 0 ? imageDrawable.getIntrinsicHeight() : imageLength) + textDrawable.getIntrinsicHeight() / 2;

        // Example: imageLength 0, a 48x48 image and a 20x20 badge give a default of 58; AT_MOST 50
        // yields 50, EXACTLY 50 yields 50, UNSPECIFIED yields 58.
        setMeasuredDimension(
                wMode == MeasureSpec.AT_MOST ? Math.min(wSize, wDefault) : wMode == MeasureSpec.UNSPECIFIED ? wDefault : wSize,
                hMode == MeasureSpec.AT_MOST ? Math.min(hSize, hDefault) : hMode == MeasureSpec.UNSPECIFIED ? hDefault : hSize
        );
    }

    public void setAppNum(int number) {
        // Shown as a plain decimal string.
        setText(String.valueOf(number));
    }

    public void setAppNum(String number) {
        // A null number shows as empty badge text.
        setText(number == null ? "" : number);
    }

    public void setImageResource(int resId) {
        // postInvalidate schedules the redraw through the UI thread's message queue rather than
        // drawing here.
        imageDrawable = getResources().getDrawable(resId);
        //UI线程
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        //UI线程
        postInvalidate();
    }

    public void setTextBackgroundResource(int resId) {
        textDrawable = getResources().getDrawable(resId);
        //UI线程
        postInvalidate();
    }
}
