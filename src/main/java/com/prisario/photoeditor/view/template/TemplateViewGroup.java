/*
 * Lays out a poster template as child slot views and routes editing, filtering and touch to them.
 * setTemplate turns each location string into a TemplateView; onMeasure fits the group to the
 * template's aspect ratio and sizes each child to its fraction, and onLayout places it. Photos are
 * decoded and filtered on ThreadPool and handed back to the main thread through UiHandler; the
 * loading counter tracks both kinds of pending work, and renderIds drops renders that are no
 * longer wanted. Every touch is taken by the group itself to tell taps, drags and long-press swaps
 * apart. createBitmap draws the same slots and frame again into an export bitmap.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.template.TemplateClickListener;
import filter.AdjustFilter;
import filter.FilterHost;
import filter.FilterState;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A poster template: one TemplateView per slot of template.getLocation() ("left,top,right,bottom"
 * in fractions of the poster), and the template's frame image drawn over them at the poster's
 * aspect ratio. A tap on a slot goes to the click listener; dragging moves the photo of the
 * current slot; a long press on a photo, while swapping is enabled, lets it be dropped on
 * another slot to swap the two. The setSingle* edits act on the current slot. Adjustments, a
 * filter and a glitch go on the current slot's photo, or with none selected on every photo
 * without its own.
 */
public class TemplateViewGroup extends FrameLayout implements FilterHost {

    /**
     * Longest side a photo is decoded at: enough for the largest export size.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    /**
     * In template location order, so a view's index equals its position here; the same order
     * decides which slot wins a hit test.
     */
    private final List<TemplateView> templateViews = new ArrayList<>();
    /**
     * Only bitmap filtering, no anti-aliasing: the frame is stretched to the group's full size.
     */
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint();
    private final Rect frameRect = new Rect();
    /**
     * Distance in pixels a finger may travel before a press counts as a drag rather than a tap or
     * long press.
     */
    private final int touchSlop;
    private TemplateBean.Template template;
    private Bitmap frame;
    private TemplateView currentTemplateView;
    private TemplateClickListener clickListener;
    /**
     * Starts true, so long-press swapping works until setSwapEnabled(false).
     */
    private boolean swapEnabled = true;
    /**
     * Number of decodes and filter renders still running; each is added before its background task
     * starts and taken off in its main-thread callback, even when the result is null or thrown
     * away.
     */
    private int loading;
    /**
     * The group's filter state, handed to FilterState.filtersOf together with each photo's own
     * when building its filter list.
     */
    private final FilterState filterState = new FilterState();
    private AdjustFilter adjustFilter;
    /**
     * Latest render id handed out per slot; a finished render is shown only if its id is still the
     * one stored here.
     */
    private final Map<TemplateView, Integer> renderIds = new HashMap<>();
    /**
     * Grows by one per applyFilters call on a slot, so ids are unique and increasing across all
     * slots.
     */
    private int renderCount;

    /**
     * Slot under the finger at ACTION_DOWN, or null; cleared on up and cancel.
     */
    private TemplateView touchView;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean swapping;
    /**
     * Posted on every ACTION_DOWN and removed once the finger moves past touchSlop, lifts or is
     * cancelled, so it runs only for a press held still for the long-press timeout.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // A press on an empty slot, or one made while swapping is off, starts no swap and the
            // release is then handled as a tap.
            if (touchView != null && touchView.getBitmap() != null && swapEnabled) {
                swapping = true;
                if (clickListener != null) {
                    clickListener.onLongClickView(touchView);
                }
            }
        }
    };

    public TemplateViewGroup(Context context) {
        this(context, null);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the flag that would let the framework skip this group's own drawing.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectPaint.setStyle(Paint.Style.STROKE);
        // Opaque ARGB colour for the outline drawn round the current slot.
        selectPaint.setColor(0xFFFF4081);
        selectPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    /**
     * Shows the template: an empty slot for each location, the frame image over them.
     */
    public void setTemplate(TemplateBean.Template template, Bitmap frame) {
        this.template = template;
        this.frame = frame;
        // Old slots, their pending render ids and the selection all belong to the previous
        // template and are dropped before the new slots are made.
        removeAllViews();
        templateViews.clear();
        renderIds.clear();
        currentTemplateView = null;
        for (String location : template.getLocation()) {
            String[] parts = location.split(",");
            // Each location must hold at least four comma-separated numbers; a shorter string
            // makes the array access throw and a non-number makes parseFloat throw.
            RectF rect = new RectF(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()),
                    Float.parseFloat(parts[2].trim()), Float.parseFloat(parts[3].trim()));
            TemplateView view = new TemplateView(getContext(), templateViews.size(), rect);
            templateViews.add(view);
            addView(view);
        }
        // A new template can change the aspect ratio, so the group is measured again, not just
        // redrawn.
        requestLayout();
        invalidate();
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }

    public List<TemplateView> getTemplateViews() {
        return templateViews;
    }

    public void setTemplateClickListener(TemplateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSwapEnabled(boolean swapEnabled) {
        this.swapEnabled = swapEnabled;
    }

    public TemplateView getCurrentTemplateView() {
        return currentTemplateView;
    }

    public void setCurrentTemplateView(TemplateView view) {
        currentTemplateView = view;
        invalidate();
    }

    /**
     * The photo of the current slot, or null.
     */
    public TemplatePhoto getCurrentPhoto() {
        return currentTemplateView == null ? null : currentTemplateView.getPhoto();
    }

    /**
     * The first slot without a photo, or null when all are filled.
     */
    public TemplateView getEmptyTemplateView() {
        // First in location order, so photos added one after another fill the slots in that order.
        for (TemplateView view : templateViews) {
            if (view.getPhoto() == null) {
                return view;
            }
        }
        return null;
    }

    /**
     * True while no photo is being decoded.
     */
    public boolean isLoaded() {
        return loading == 0;
    }

    /**
     * Decodes the photo's current file off the main thread, then puts it into view.
     */
    public void setPhoto(final TemplateView view, final TemplatePhoto photo) {
        // The path is read on the calling thread, before the task starts.
        final String path = photo.getRealPath();
        loading++;
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
                // allocated.
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits; for a 5000 × 3000 photo,
                // 5000 > 2048 gives 2, 2500 > 2048 gives 4, and 1250 stops it, so it decodes at
                // about 1250 × 750. An unreadable file leaves outWidth negative, the loop does not
                // run and the decode below returns null.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
                    options.inSampleSize *= 2;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Taken off before the null check, so a failed decode does not leave
                        // isLoaded false for good.
                        loading--;
                        if (bitmap != null) {
                            view.setPhoto(photo, bitmap);
                            // setPhoto shows the unfiltered source, so the filters are applied
                            // again for the new photo.
                            applyFilters(view);
                        }
                        invalidate();
                    }
                });
            }
        });
    }

    public void setSingleRotate() {
        if (currentTemplateView != null) {
            currentTemplateView.rotateQuarter();
        }
    }

    public void setSingleRotate(float degrees) {
        if (currentTemplateView != null) {
            currentTemplateView.rotate(degrees);
        }
    }

    public void setSingleFlipH() {
        if (currentTemplateView != null) {
            currentTemplateView.flip(true);
        }
    }

    public void setSingleFlipV() {
        if (currentTemplateView != null) {
            currentTemplateView.flip(false);
        }
    }

    /**
     * Steps are a tenth of the slot's width or height, as TemplateView.translateStep computes
     * them.
     */
    public void setSingleTranslateLeft() {
        translateStep(-1, 0);
    }

    public void setSingleTranslateRight() {
        translateStep(1, 0);
    }

    public void setSingleTranslateTop() {
        translateStep(0, -1);
    }

    public void setSingleTranslateBottom() {
        translateStep(0, 1);
    }

    private void translateStep(int dx, int dy) {
        if (currentTemplateView != null) {
            currentTemplateView.translateStep(dx, dy);
        }
    }

    public void setSingleZoomIn() {
        if (currentTemplateView != null) {
            // Zooms in and out are each other's inverse, so one step in followed by one step out
            // returns the photo to its previous scale.
            currentTemplateView.zoom(1.1f);
        }
    }

    public void setSingleZoomOut() {
        if (currentTemplateView != null) {
            currentTemplateView.zoom(1 / 1.1f);
        }
    }

    public void saveSingleOperation() {
        if (currentTemplateView != null) {
            currentTemplateView.saveOperation();
        }
    }

    public void resetSingleOperation() {
        if (currentTemplateView != null) {
            currentTemplateView.resetOperation();
        }
    }

    /**
     * Swaps the photos, with their edits cleared, of two slots.
     */
    public void swap(TemplateView a, TemplateView b) {
        TemplatePhoto photo = a.getPhoto();
        // The source, not the filtered bitmap, is read, and before a is overwritten below; taking
        // it afterwards would hand b its own photo back.
        Bitmap bitmap = a.getSource();
        a.setPhoto(b.getPhoto(), b.getSource());
        b.setPhoto(photo, bitmap);
        // Both slots now show unfiltered sources, so each is rendered again with its photo's
        // filters.
        applyFilters(a);
        applyFilters(b);
    }

    /**
     * The adjustments of the slots whose photos have none of their own.
     */
    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * Puts the adjustments on the current slot's photo, or with none selected on every photo
     * without its own, and draws them again.
     */
    public void setAdjustFilter(AdjustFilter filter) {
        TemplatePhoto photo = getCurrentPhoto();
        if (photo != null) {
            photo.setAdjustments(filter);
            applyFilters(currentTemplateView);
        } else {
            // Photos with their own adjustments keep them, since applyFilters prefers a photo's
            // own over this group default.
            adjustFilter = filter;
            applyFilters();
        }
    }

    @Override
    public FilterState getFilterState() {
        return filterState;
    }

    @Override
    public void applyFilters() {
        for (TemplateView view : templateViews) {
            applyFilters(view);
        }
    }

    /**
     * Draws the slot's photo again through its adjustments, filter and glitch (its own, else the
     * group's), off the main thread.
     */
    private void applyFilters(final TemplateView view) {
        final TemplatePhoto photo = view.getPhoto();
        final Bitmap source = view.getSource();
        if (photo == null || source == null) {
            return;
        }
        // For example, with a group default set and a photo that has adjustments of its own, only
        // the photo's are used for it.
        AdjustFilter adjust = photo.getAdjustments() != null ? photo.getAdjustments() : adjustFilter;
        final List<GPUImageFilter> filters = new ArrayList<>();
        if (adjust != null) {
            filters.add(adjust);
        }
        filters.addAll(FilterState.filtersOf(photo.getFilterState(), filterState));
        // Recorded before the empty case too, so a render still running for this slot is thrown
        // away when the filters are cleared.
        final int renderId = ++renderCount;
        renderIds.put(view, renderId);
        if (filters.isEmpty()) {
            view.setFilteredBitmap(source);
            return;
        }
        // The application context is passed to the background task, not the view's context.
        final Context context = getContext().getApplicationContext();
        loading++;
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; the result is only handed to the view back on the main
                // thread.
                final Bitmap bitmap = FilterState.render(context, source, filters);
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loading--;
                        // a photo replaced or rendered again meanwhile keeps its own rendering
                        if (view.getSource() == source && bitmap != null
                                && Integer.valueOf(renderId).equals(renderIds.get(view))) {
                            view.setFilteredBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * The poster at width × height: the photos in their slots, the frame over them, white where
     * neither covers.
     */
    public Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Maps the group's on-screen coordinates onto the export size; a 1080 × 1440 group
        // exported at 2160 × 2880 is drawn at scale 2 on both axes.
        canvas.scale((float) width / getWidth(), (float) height / getHeight());
        for (TemplateView view : templateViews) {
            canvas.save();
            canvas.translate(view.getLeft(), view.getTop());
            // Clips each photo to its slot, as the child view is clipped on screen, so a zoomed or
            // moved photo cannot spill over its neighbours.
            canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
            view.drawPhoto(canvas);
            canvas.restore();
        }
        // Drawn after every photo so the frame covers them, as on screen.
        drawFrame(canvas);
        return bitmap;
    }

    private void drawFrame(Canvas canvas) {
        if (frame != null) {
            frameRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, frameRect, framePaint);
        }
    }

    /**
     * Takes the largest size of the template's aspect ratio that fits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without a template or with a zero side, the given sizes are kept unchanged.
        if (template != null && template.getWidth() > 0 && template.getHeight() > 0) {
            float ratio = (float) template.getWidth() / template.getHeight();
            // For a template of 300 × 400 (ratio 0.75) and a spec of 1080 × 1920, 1080 is not more
            // than 1440, so the height becomes round(1080 / 0.75) = 1440 and the group is 1080 ×
            // 1440.
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        setMeasuredDimension(width, height);
        for (TemplateView view : templateViews) {
            RectF location = view.getLocation();
            // Children get exact sizes from their fractions; in the 1080 × 1440 example a slot 0.5
            // wide and 0.5 high measures 540 × 720.
            view.measure(MeasureSpec.makeMeasureSpec(Math.round((location.right - location.left) * width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round((location.bottom - location.top) * height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (TemplateView view : templateViews) {
            RectF location = view.getLocation();
            int l = Math.round(location.left * width);
            int t = Math.round(location.top * height);
            // The measured size is used for right and bottom, so rounding may leave a slot's right
            // edge a pixel off the next slot's left.
            view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, then the frame over them, then the selection outline over the frame so
        // it stays visible.
        super.dispatchDraw(canvas);
        drawFrame(canvas);
        if (currentTemplateView != null) {
            canvas.drawRect(currentTemplateView.getLeft(), currentTemplateView.getTop(),
                    currentTemplateView.getRight(), currentTemplateView.getBottom(), selectPaint);
        }
    }

    private TemplateView findTemplateView(float x, float y) {
        for (TemplateView view : templateViews) {
            // Left and top edges are inside and right and bottom outside, so a point on a shared
            // edge belongs to one slot only, and the first match in list order wins any overlap.
            if (x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
                return view;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps the slot views from ever handling touches, so all
        // gestures are decided in onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchView = findTemplateView(x, y);
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                swapping = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                // Returning false for a press outside every slot means the rest of that gesture is
                // not delivered here; the long-press callback posted above then finds touchView
                // null and does nothing.
                return touchView != null;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop the press is a drag for the rest of the gesture: no tap on
                // release and no long press.
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPress);
                }
                // the photo of the current slot follows the finger, unless it is being swapped
                if (moved && !swapping && touchView != null && touchView == currentTemplateView && touchView.getBitmap() != null) {
                    // Moves by the change since the last event, so the photo follows the finger
                    // exactly; the offset lands in the slot's open edit session.
                    touchView.translate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (swapping) {
                    TemplateView target = findTemplateView(x, y);
                    // Releasing over the slot it started on, or outside every slot, swaps nothing.
                    if (target != null && target != touchView) {
                        swap(touchView, target);
                    }
                } else if (!moved && touchView != null && clickListener != null) {
                    // Only a press that stayed within the slop and did not turn into a swap counts
                    // as a tap.
                    clickListener.onClickView(touchView);
                }
                touchView = null;
                swapping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                touchView = null;
                swapping = false;
                return true;
            default:
                return true;
        }
    }
}
