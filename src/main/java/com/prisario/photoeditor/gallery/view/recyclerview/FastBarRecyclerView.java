/*
 * A RecyclerView that draws its own draggable scroll thumb at the right edge, a jump-to-first or
 * jump-to-last icon, and a section-name toast beside the thumb while it is held.
 * FastBarScrollListener updates contentHeight, yScrollOffset and groupName on every scroll and
 * then calls showScrollBar. showScrollBar makes the icons opaque and schedules AutoHideRunnable to
 * fade them after iconHideDelayed ms. The bar is painted in dispatchDraw, after the children. A
 * press on the thumb is claimed in onInterceptTouchEvent, and onTouchEvent then turns finger
 * movement into scrollBy. onLayout has to run before the bar can show or be hit-tested, because it
 * sets visualHeight and the icon rectangles.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.prisario.photoeditor.StyleableIds;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class FastBarRecyclerView extends RecyclerView {
    private int scrollBarWidth;
    private Drawable scrollBarIcon;
    /**
     * Thumb height in pixels; with visualHeight it bounds the thumb's travel to visualHeight -
     * scrollBarHeight.
     */
    int scrollBarHeight;
    private Drawable fastScrollTopIcon;
    private Drawable fastScrollBottomIcon;
    private int fastIconSize;
    private Rect mFastTopRect;
    private Rect mFastBottomRect;
    private boolean fastScrollVisibility;
    private boolean alwayScrollToTop;
    private int iconHideDelayed;
    private RectF mRangeRectf;
    private Rect mTextRectf;
    Animator autoHideAnimator;
    private Runnable autoHideDelayed;
    /**
     * Total scrollable content height, as reported by computeVerticalScrollRange in the scroll
     * listener.
     */
    float contentHeight;
    private Drawable toastBg;
    private Paint mTextPaint;
    SectionNameProvider panelGetter;
    /**
     * Shared alpha (0–255) for the thumb and jump icons. At 0 the icons are invisible and their
     * touch targets are ignored.
     */
    private int iconAlpha;
    int visualHeight;
    String groupName;
    private int textColor;
    private int fastIconPadding;
    boolean isThumbPress;
    /**
     * Top of the thumb in view pixels, written by FastBarScrollListener; 0 means the list is at
     * its start.
     */
    float yScrollOffset;
    private float lastTouchY;
    private RecyclerView.OnScrollListener onScrollListener;

    public FastBarRecyclerView(Context context) {
        this(context, null);
    }

    public FastBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        yScrollOffset = 0.0f;
        autoHideDelayed = new AutoHideRunnable(this);
        fastScrollVisibility = true;
        lastTouchY = 0.0f;
        onScrollListener = new FastBarScrollListener(this);
        init(context, attrs);
    }

    public FastBarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        yScrollOffset = 0.0f;
        autoHideDelayed = new AutoHideRunnable(this);
        fastScrollVisibility = true;
        lastTouchY = 0.0f;
        onScrollListener = new FastBarScrollListener(this);
        init(context, attrs);
    }

    // Places the group-name toast to the left of the scroll thumb, vertically centered on it.
    private void calculateTextRect() {
        int paddingH = DensityUtils.dp2px(getContext(), 12.0f);
        int paddingV = DensityUtils.dp2px(getContext(), 8.0f);
        // The toast's right edge sits half a bar width left of the thumb, and its width is the
        // text plus 12 dp of padding on each side. For example, with the thumb's left at 600, a
        // bar width of 90, text of 100 and padding of 30, the right edge is 555 and the left edge
        // is 395.
        mTextRectf.left = (int) (mRangeRectf.left - (scrollBarWidth / 2) - mTextPaint.measureText(groupName) - (paddingH * 2));
        mTextRectf.top = (int) ((mRangeRectf.centerY() - mTextPaint.getTextSize() / 2.0F) - paddingV);
        mTextRectf.right = (int) (mRangeRectf.left - (scrollBarWidth / 2));
        mTextRectf.bottom = (int) ((mRangeRectf.centerY() + mTextPaint.getTextSize() / 2.0F) + paddingV);
    }

    private void drawRange(Canvas canvas) {
        if (canvas != null) {
            if (scrollBarIcon == null) {
                return;
            }
            if (!fastScrollVisibility) {
                return;
            }
            // The thumb spans the full bar width at the right edge, starting at yScrollOffset.
            scrollBarIcon.setBounds(getWidth() - scrollBarWidth, (int) yScrollOffset, getWidth(), (int) (yScrollOffset + scrollBarHeight));
            mRangeRectf.set(scrollBarIcon.getBounds());
            scrollBarIcon.setAlpha(iconAlpha);
            scrollBarIcon.draw(canvas);
            // showTopIcon is the exact negation of showBottomIcon, so at most one jump icon is
            // drawn. The jump-to-last icon hides once the thumb reaches its lowest position, and
            // the jump-to-first icon hides at the very top.
            if (showBottomIcon() && yScrollOffset < (visualHeight - scrollBarHeight)) {
                fastScrollBottomIcon.setBounds(mFastBottomRect);
                fastScrollBottomIcon.setAlpha(iconAlpha);
                fastScrollBottomIcon.draw(canvas);
            } else if (showTopIcon() && yScrollOffset > 0.0f) {
                fastScrollTopIcon.setBounds(mFastTopRect);
                fastScrollTopIcon.setAlpha(iconAlpha);
                fastScrollTopIcon.draw(canvas);
            }
            // The toast appears only while the thumb is held and a non-empty section name is
            // known.
            if (!TextUtils.isEmpty(groupName) && isThumbPress) {
                calculateTextRect();
                toastBg.setBounds(mTextRectf);
                toastBg.draw(canvas);
                mTextPaint.setColor(textColor);
                canvas.drawText(groupName, mTextRectf.centerX(), DensityUtils.getTextBaseline(mTextPaint, mTextRectf.centerY()), mTextPaint);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        setVerticalScrollBarEnabled(false);
        mRangeRectf = new RectF();
        mTextRectf = new Rect();
        mFastTopRect = new Rect();
        mFastBottomRect = new Rect();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.fastBarRecyclerViewAttrs);
        // Attribute indices refer to StyleableIds.fastBarRecyclerViewAttrs. The raw integer values
        // are used as pixels; otherwise the thumb defaults to 34 × 48 dp and the jump icons to 36
        // dp.
        scrollBarWidth = a.getInteger(7, DensityUtils.dp2px(getContext(), 34.0f));
        scrollBarHeight = a.getInteger(4, DensityUtils.dp2px(getContext(), 48.0f));
        scrollBarIcon = a.getDrawable(5);
        fastScrollTopIcon = a.getDrawable(3);
        fastScrollBottomIcon = a.getDrawable(1);
        fastScrollBottomIcon = a.getDrawable(1);
        fastIconSize = a.getInt(2, DensityUtils.dp2px(getContext(), 36.0f));
        // The bar stays fully visible for 1500 ms after the last scroll unless this attribute
        // overrides it.
        iconHideDelayed = a.getInteger(6, 1500);
        float textSize = a.getFloat(10, getResources().getDimension(R.dimen.font_size_middle));
        textColor = a.getColor(9, getResources().getColor(R.color.fonts_black_color));
        toastBg = a.getDrawable(8);
        alwayScrollToTop = a.getBoolean(0, false);
        a.recycle();
        addOnScrollListener(onScrollListener);
        // Any drawable not supplied through attributes falls back to a bundled resource, so
        // drawing never has to handle null icons.
        if (scrollBarIcon == null) {
            scrollBarIcon = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_bar_thumb);
        }
        if (fastScrollTopIcon == null) {
            fastScrollTopIcon = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_top);
        }
        if (fastScrollBottomIcon == null) {
            fastScrollBottomIcon = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_bottom);
        }
        if (toastBg == null) {
            toastBg = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_toast_bg);
        }
        // Animates the "IconAlpha" property through setIconAlpha.
        autoHideAnimator = ObjectAnimator.ofInt(this, "IconAlpha", new int[]{255, 0});
        autoHideAnimator.setInterpolator(new LinearInterpolator());
        // The fade from 255 to 0 takes 150 ms. Each step goes through setIconAlpha, which
        // invalidates, so drawRange repaints the fading icons.
        autoHideAnimator.setDuration(150);
        autoHideAnimator.addListener(new AutoHideListener(this));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        fastIconPadding = DensityUtils.dp2px(getContext(), 8.0f);
    }

    private boolean showBottomIcon() {
        return GalleryConfig.bottomIconEnabled && !alwayScrollToTop;
    }

    /**
     * The bar shows only when the view is laid out and its content is taller than the view: with
     * visualHeight 1000 and contentHeight 800 it stays hidden. Removing the pending runnable
     * before posting restarts the countdown instead of queueing a second fade.
     */
    final void showScrollBar() {
        if (visualHeight > 0 && contentHeight > visualHeight) {
            setIconAlpha(255);
            removeCallbacks(autoHideDelayed);
            postDelayed(autoHideDelayed, iconHideDelayed);
        }
    }

    private boolean showTopIcon() {
        return alwayScrollToTop || !GalleryConfig.bottomIconEnabled;
    }

    /**
     * Drawing after the children keeps the bar and toast on top of the list items.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawRange(canvas);
    }

    /**
     * On ACTION_DOWN, lastTouchY is stored as the reference point for drag deltas. A press on the
     * visible thumb claims the gesture and cancels the pending hide. Otherwise, a tap on the
     * visible jump icon scrolls straight to the first or last item. Every other event goes to
     * RecyclerView's own interception.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
            if (mRangeRectf.contains(ev.getX(), ev.getY()) && iconAlpha > 0) {
                isThumbPress = true;
                removeCallbacks(autoHideDelayed);
                invalidate();
                return true;
            }
            if (fastScrollVisibility && showTopIcon() && yScrollOffset > 0.0f && mFastTopRect.contains((int) ev.getX(), (int) ev.getY()) && iconAlpha > 0) {
                scrollToPosition(0);
                return true;
            } else if (fastScrollVisibility && showBottomIcon() && yScrollOffset < (visualHeight - scrollBarHeight) && mFastBottomRect.contains((int) ev.getX(), (int) ev.getY()) && iconAlpha > 0) {
                scrollToPosition(getAdapter().getItemCount() - 1);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        visualHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // Centers the jump icons horizontally: a width of 1080 and an icon size of 108 give x from
        // 486 to 594.
        int x1 = (measuredWidth - fastIconSize) / 2;
        int x2 = (measuredWidth + fastIconSize) / 2;
        // mFastTopRect sits near the bottom edge and mFastBottomRect near the top edge, each inset
        // by fastIconPadding.
        mFastTopRect.set(x1, visualHeight - fastIconSize - fastIconPadding, x2, visualHeight - fastIconPadding);
        mFastBottomRect.set(x1, fastIconPadding, x2, fastIconPadding + fastIconSize);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            // Lifting or cancelling ends the thumb press. The hide timer restarts only when the
            // icons are fully opaque, so a fade already in progress is left to finish.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isThumbPress = false;
                invalidate();
                if (iconAlpha == 255) {
                    removeCallbacks(autoHideDelayed);
                    postDelayed(autoHideDelayed, iconHideDelayed);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getY() - lastTouchY;
                lastTouchY = ev.getY();
                if (isThumbPress) {
                    // Map the thumb movement onto the scrollable content range.
                    int c = (int) (delta / (visualHeight - scrollBarHeight) * (contentHeight - visualHeight));
                    scrollBy(0, c);
                }
                break;
        }
        // While the thumb is held, RecyclerView's own touch handling is skipped entirely, so the
        // list does not also drag-scroll.
        return isThumbPress || super.onTouchEvent(ev);
    }

    /**
     * An adapter that implements SectionNameProvider supplies the toast text. With any other
     * adapter, panelGetter keeps its previous value.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SectionNameProvider) {
            panelGetter = (SectionNameProvider) adapter;
        }
    }

    /**
     * Switches the bar to the jump-to-first icon even when GalleryConfig enables the bottom icon;
     * takes effect on the next draw.
     */
    public void setAlwayScrollToTop(boolean alwayScrollToTop) {
        this.alwayScrollToTop = alwayScrollToTop;
    }

    public void setFastScrollVisibility(boolean fastScrollVisibility) {
        this.fastScrollVisibility = fastScrollVisibility;
    }

    /**
     * Target of autoHideAnimator's "IconAlpha" property. An unchanged value skips the redraw.
     */
    @SuppressLint("AnimatorKeep")
    public void setIconAlpha(int alpha) {
        if (iconAlpha != alpha) {
            iconAlpha = alpha;
            invalidate();
        }
    }
}
