/*
 * Lays photos out freely over the view, each item carrying its own matrix, and lets the user move,
 * zoom, turn, select and remove them. Photos from setFreestylePhotos or addFreestylePhotos become
 * items that loadBitmaps decodes on a pool thread. Back on the main thread each item gets its
 * source bitmap, applyFilters renders the shown bitmaps, and the template or a random placement
 * sets the matrices. Touch handling rebuilds the touched item's matrix from a copy taken when the
 * gesture began, and reports taps, long presses and layout changes to the listener. List order is
 * the drawing order and, walked backwards, the hit-test order.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.myview.freestyle.attribute.FreeAttribute;
import com.prisario.photoeditor.view.freestyle.template.Template;

import filter.FilterHost;
import filter.FilterState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The freestyle collage: the photos lie freely over the background, each placed by its own
 * matrix. A template places them (centre, size, turn per photo); one finger moves the touched
 * photo, two fingers zoom and turn it; a tap selects it, a long press asks for its edit menu.
 * Drawing order is list order: a touched photo comes to the top.
 */
public class FreeStyleView extends View implements FilterHost {

    /**
     * Longest side, in pixels, a photo is decoded at.
     */
    private static final int MAX_DECODE_SIDE = 1600;

    /**
     * The list given to setFreestylePhotos is kept, not copied, so removeItems and
     * addFreestylePhotos change that same list.
     */
    private List<FreestylePhoto> freestylePhotos = new ArrayList<>();
    /**
     * Later items are drawn over earlier ones, and a touch moves the touched item to the end;
     * background work runs on snapshots of this list taken when it starts.
     */
    private List<FreestyleItem> freestyleLayouts = new ArrayList<>();
    /**
     * The selected item, outlined in onDraw; a tap or long press sets it, a tap on empty space
     * clears it.
     */
    private FreestyleItem currentLayout;
    private Template template;
    /**
     * Set by applyTemplate and cleared by a shuffle, a drag or a pinch.
     */
    private boolean templateLayout;
    /**
     * The view-wide filter, handed to FilterState.filtersOf with each photo's own state when
     * rendering.
     */
    private final FilterState filterState = new FilterState();
    /**
     * Counts applyFilters calls; a render result posted back is dropped unless it comes from the
     * latest call.
     */
    private int filterGeneration;
    private FreestyleOperateListener operateListener;
    private final Random random = new Random();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    private FreestyleItem touchItem;
    /**
     * The touched item's matrix when the gesture (or its two-finger part) began; each move starts
     * again from it, so offsets are measured from the down point rather than added up.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    private float downDistance, downAngle;
    /**
     * Non-null only while a two-finger gesture is on; it also blocks one-finger dragging until the
     * gesture ends.
     */
    private PointF downMid;
    private boolean moved;
    private boolean longPressed;
    private final int touchSlop;
    /**
     * Posted on ACTION_DOWN for the long-press timeout and removed by any movement or lift;
     * setting longPressed keeps the following ACTION_UP from also counting as a tap.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (touchItem != null && !moved) {
                longPressed = true;
                currentLayout = touchItem;
                invalidate();
                if (operateListener != null) {
                    operateListener.onItemLongPress(touchItem);
                }
            }
        }
    };

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        selectPaint.setStyle(Paint.Style.STROKE);
        // The selection outline is 2 dp wide.
        selectPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        selectPaint.setColor(Color.parseColor("#FF8F00"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOperateListener(FreestyleOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * The photos to lay out, one item each, and starts decoding them.
     */
    public void setFreestylePhotos(List<FreestylePhoto> photos) {
        freestylePhotos = photos;
        freestyleLayouts = new ArrayList<>();
        for (FreestylePhoto photo : photos) {
            freestyleLayouts.add(new FreestyleItem(photo));
        }
        // The old items are gone, so nothing stays selected.
        currentLayout = null;
        loadBitmaps();
    }

    public List<FreestylePhoto> getFreestylePhotos() {
        return freestylePhotos;
    }

    /**
     * The placed items (bitmap and matrix each). The export copy of the view draws these.
     */
    public List<FreestyleItem> getFreestyleLayouts() {
        return freestyleLayouts;
    }

    public void setFreestyleLayouts(List<FreestyleItem> layouts) {
        freestyleLayouts = layouts;
        invalidate();
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Places the photos by template (null: leaves them where they are). Applied once the view has
     * its size and the bitmaps are decoded.
     */
    public void setTemplate(Template template) {
        this.template = template;
        applyTemplate();
    }

    /**
     * Needs the view's size; the i-th template attribute places the i-th item, and extra items or
     * attributes are left as they are. setTemplate, the first onSizeChanged and loadBitmaps all
     * call it, so whichever of them comes last places the photos.
     */
    private void applyTemplate() {
        if (template == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        List<FreeAttribute> attributes = template.getAttributes();
        for (int i = 0; i < freestyleLayouts.size() && i < attributes.size(); i++) {
            FreeAttribute a = attributes.get(i);
            place(freestyleLayouts.get(i), a.getTranslateX(), a.getTranslateY(), a.getScale(), a.getRotate());
        }
        templateLayout = true;
        invalidate();
        if (operateListener != null) {
            operateListener.onLayoutRefresh();
        }
    }

    /**
     * Puts the item's centre at (x·width, y·height), at the size that fits the view divided by
     * scale, turned by rotate degrees.
     */
    private void place(FreestyleItem item, float x, float y, float scale, float rotate) {
        Bitmap bitmap = item.getBitmap();
        // An item not decoded yet keeps its matrix; it gets placed once loadBitmaps or a later
        // call finds its bitmap.
        if (bitmap == null) {
            return;
        }
        float cx = x * getWidth();
        float cy = y * getHeight();
        // Example: view 1000 x 800, bitmap 1600 x 1200: fit = min(0.625, 0.667) = 0.625; with
        // scale 2, s = 0.3125 and the photo shows 500 x 375.
        float fit = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float s = fit / scale;
        Matrix matrix = item.getMatrix();
        matrix.reset();
        // The bitmap's centre goes to (cx, cy) first, so the scale and turn about that point leave
        // the centre where it is.
        matrix.postTranslate(cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f);
        matrix.postScale(s, s, cx, cy);
        matrix.postRotate(rotate, cx, cy);
    }

    /**
     * Whether the photos lie where the template put them (not shuffled or moved by hand since).
     */
    public boolean isTemplateLayout() {
        return templateLayout;
    }

    /**
     * Places every photo anew at random: centre anywhere in the middle of the view, turned up to
     * 30 degrees either way, at the template's size for its place.
     */
    public void shuffleLayout() {
        // Without a size there is nowhere to place the photos.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (int i = 0; i < freestyleLayouts.size(); i++) {
            placeAtRandom(freestyleLayouts.get(i), i);
        }
        templateLayout = false;
        invalidate();
        if (operateListener != null) {
            operateListener.onLayoutRefresh();
        }
    }

    private void placeAtRandom(FreestyleItem item, int index) {
        List<FreeAttribute> attributes = template == null ? null : template.getAttributes();
        // Without a template, or past its last attribute, the photo is drawn at a third of the
        // size that fits the view.
        float scale = attributes != null && index < attributes.size() ? attributes.get(index).getScale() : 3f;
        // Centre x and y each fall in 0.2 to 0.8 of the view; the turn falls in -30 to 30 degrees.
        place(item, 0.2f + random.nextFloat() * 0.6f, 0.2f + random.nextFloat() * 0.6f,
                scale, random.nextFloat() * 60f - 30f);
    }

    /**
     * Decodes every photo (through its edits) off the main thread. A photo that had a bitmap keeps
     * its place and shown width; the others are placed by the template.
     */
    public void loadBitmaps() {
        // A snapshot, so items added or removed meanwhile don't shift the indexes the results are
        // matched by.
        final List<FreestyleItem> items = new ArrayList<>(freestyleLayouts);
        final Context context = getContext().getApplicationContext();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = new Bitmap[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    FreestylePhoto photo = items.get(i).getPhoto();
                    try {
                        // A blocking Glide request on the pool thread, at most 1600 by 1600,
                        // skipping both caches so each call decodes again with the photo's current
                        // transformation.
                        bitmaps[i] = Glide.with(context).asBitmap().load(photo.getRealPath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                .override(MAX_DECODE_SIDE, MAX_DECODE_SIDE)
                                .transform(photo.getTransformation())
                                .submit().get();
                    } catch (Exception e) {
                        // A failed decode leaves the slot null: a new item then stays without a
                        // bitmap, and an item already shown keeps its old one.
                        bitmaps[i] = null;
                    }
                }
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        List<FreestyleItem> newItems = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            FreestyleItem item = items.get(i);
                            Bitmap old = item.getBitmap();
                            // A decoded-again photo keeps its shown size and centre. Example: old
                            // bitmap 800 wide, new one 1600: s = 0.5 halves the new bitmap in
                            // image space, so it shows at the old width; the centre, taken before
                            // setSource, is then moved back to where it was.
                            if (old != null && bitmaps[i] != null) {
                                float s = old.getWidth() / (float) bitmaps[i].getWidth();
                                PointF c = item.getCenter();
                                item.getMatrix().preScale(s, s);
                                item.setSource(bitmaps[i]);
                                PointF n = item.getCenter();
                                item.getMatrix().postTranslate(c.x - n.x, c.y - n.y);
                            } else if (old == null) {
                                item.setSource(bitmaps[i]);
                                newItems.add(item);
                            }
                        }
                        // Renders the filtered bitmaps from the sources just set, on another pool
                        // task.
                        applyFilters();
                        // When every item in the snapshot is new (a first load), the template
                        // places them all; otherwise only the new ones are placed at random among
                        // the photos already shown. Example: 2 added to 3 shown gives 2 new of 5,
                        // so random.
                        if (newItems.size() == items.size()) {
                            applyTemplate();
                        } else {
                            for (FreestyleItem item : newItems) {
                                // The item's index picks the template scale for its position.
                                placeAtRandom(item, items.indexOf(item));
                            }
                        }
                        invalidate();
                    }
                });
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first real size lets the template be applied. Later resizes move each centre in
        // proportion and keep size and turn: width 1000 to 500 moves a centre at x = 400 by -200,
        // to 200.
        if (oldw == 0 || oldh == 0) {
            applyTemplate();
        } else {
            float sx = w / (float) oldw;
            float sy = h / (float) oldh;
            for (FreestyleItem item : freestyleLayouts) {
                PointF c = item.getCenter();
                item.getMatrix().postTranslate(c.x * sx - c.x, c.y * sy - c.y);
            }
        }
    }

    @Override
    public FilterState getFilterState() {
        return filterState;
    }

    /**
     * Draws every photo again through its adjustments, filter and glitch (its own, else the
     * view's), off the main thread.
     */
    @Override
    public void applyFilters() {
        // Taken on the main thread before the task starts, so a later call makes this one's
        // results stale.
        final int generation = ++filterGeneration;
        final List<FreestyleItem> items = new ArrayList<>(freestyleLayouts);
        final Context context = getContext().getApplicationContext();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = new Bitmap[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    FreestyleItem item = items.get(i);
                    // Each render starts from the unfiltered source, not from the bitmap shown
                    // now.
                    bitmaps[i] = FilterState.render(context, item.getSource(),
                            FilterState.filtersOf(item.getPhoto().getFilterState(), filterState));
                }
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer applyFilters has started; its results will replace these.
                        if (generation != filterGeneration) {
                            return;
                        }
                        for (int i = 0; i < items.size(); i++) {
                            // A missing render keeps the bitmap already shown.
                            if (bitmaps[i] != null) {
                                items.get(i).setBitmap(bitmaps[i]);
                            }
                        }
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * The item under the finger while a gesture is on, or null.
     */
    public FreestyleItem getTouchItem() {
        return touchItem;
    }

    /**
     * The photo of the selected item, or null.
     */
    public FreestylePhoto getCurrentPhoto() {
        return currentLayout == null ? null : currentLayout.getPhoto();
    }

    public void setCurrentLayoutNull() {
        currentLayout = null;
        invalidate();
    }

    /**
     * Drops the photos whose files are gone (deleted outside the app), then reports it.
     */
    public void checkPhotoExists() {
        List<FreestyleItem> remaining = new ArrayList<>();
        for (FreestyleItem item : freestyleLayouts) {
            String path = item.getPhoto().getRealPath();
            if (path != null && new File(path).exists()) {
                remaining.add(item);
            }
        }
        // Removes only when some photos are gone but not all; with every file missing the view
        // keeps its items.
        if (remaining.size() != freestyleLayouts.size() && !remaining.isEmpty()) {
            removeItems(remaining);
        }
    }

    /**
     * Removes the selected photo; the last photo stays.
     */
    public void removeCurrentPhoto() {
        // Needs a selection and keeps at least one photo.
        if (currentLayout == null || freestyleLayouts.size() <= 1) {
            return;
        }
        List<FreestyleItem> remaining = new ArrayList<>(freestyleLayouts);
        remaining.remove(currentLayout);
        removeItems(remaining);
    }

    /**
     * Replaces the items, refills the photo list in the same order, clears the selection and
     * reports it through onBlankAreaReset.
     */
    private void removeItems(List<FreestyleItem> remaining) {
        freestyleLayouts = remaining;
        freestylePhotos.clear();
        for (FreestyleItem item : remaining) {
            freestylePhotos.add(item.getPhoto());
        }
        currentLayout = null;
        invalidate();
        if (operateListener != null) {
            operateListener.onBlankAreaReset();
        }
    }

    /**
     * Adds photos on top; each is placed at random, as a shuffle would, once decoded.
     */
    public void addFreestylePhotos(List<FreestylePhoto> photos) {
        for (FreestylePhoto photo : photos) {
            freestylePhotos.add(photo);
            // New items go to the end of the list, so they are drawn on top; loadBitmaps then
            // decodes every item again, and the ones already shown keep their places.
            freestyleLayouts.add(new FreestyleItem(photo));
        }
        loadBitmaps();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Width, in view pixels, of the border drawn around each photo.
     */
    public void setBorderWidth(float borderWidth) {
        // FreestyleItem divides this by its matrix's scale, so the border has the same width on
        // screen whatever a photo's zoom.
        this.borderWidth = borderWidth;
        invalidate();
    }

    public int getBorderColor() {
        return borderPaint.getColor();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (FreestyleItem item : freestyleLayouts) {
            item.draw(canvas, paint, borderPaint, borderWidth);
        }
        // The selection may have been dropped from the list by setFreestyleLayouts; the bitmap's
        // four corners are mapped through its matrix and joined in order, the last back to the
        // first.
        if (currentLayout != null && currentLayout.getBitmap() != null && freestyleLayouts.contains(currentLayout)) {
            Bitmap bitmap = currentLayout.getBitmap();
            float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
            currentLayout.getMatrix().mapPoints(pts);
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], selectPaint);
            }
        }
    }

    private FreestyleItem findItem(float x, float y) {
        // Walks from the top of the drawing order down, so the topmost photo under the point wins.
        for (int i = freestyleLayouts.size() - 1; i >= 0; i--) {
            if (freestyleLayouts.get(i).contains(x, y)) {
                return freestyleLayouts.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Degrees of the line from pointer 0 to pointer 1; the change from downAngle is the turn
        // to apply.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                longPressed = false;
                // A down on empty space leaves touchItem null, so the moves that follow do nothing
                // and the lift counts as a tap on the area.
                touchItem = findItem(downX, downY);
                if (touchItem != null) {
                    // The touched photo comes to the top.
                    freestyleLayouts.remove(touchItem);
                    freestyleLayouts.add(touchItem);
                    downMatrix.set(touchItem.getMatrix());
                    // Only a touched photo can be long-pressed.
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends any tap or long press and starts the pinch from the matrix
                // as the drag left it.
                if (touchItem != null && event.getPointerCount() == 2) {
                    moved = true;
                    removeCallbacks(longPress);
                    downMatrix.set(touchItem.getMatrix());
                    downDistance = distance(event);
                    downAngle = angle(event);
                    downMid = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchItem == null) {
                    break;
                }
                // Scale is the current finger distance over the starting one: 200 px apart growing
                // to 300 px gives 1.5. Scale and turn are both about the starting midpoint, so
                // moving both fingers together does not carry the photo.
                if (event.getPointerCount() >= 2 && downMid != null && downDistance > 0) {
                    Matrix matrix = touchItem.getMatrix();
                    matrix.set(downMatrix);
                    float scale = distance(event) / downDistance;
                    matrix.postScale(scale, scale, downMid.x, downMid.y);
                    matrix.postRotate(angle(event) - downAngle, downMid.x, downMid.y);
                    templateLayout = false;
                    invalidate();
                } else if (event.getPointerCount() == 1 && downMid == null) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Moves within the touch slop are ignored until one exceeds it, so a small
                    // tremble still counts as a tap or long press.
                    if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        break;
                    }
                    moved = true;
                    removeCallbacks(longPress);
                    // The total offset from the down point is applied to the starting matrix.
                    touchItem.getMatrix().set(downMatrix);
                    touchItem.getMatrix().postTranslate(dx, dy);
                    templateLayout = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture ends with the first finger lifted; the other finger starts nothing.
                downMid = null;
                touchItem = null;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                // A tap needs a lift without movement and without a long press having fired;
                // ACTION_CANCEL only ends the gesture.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved && !longPressed) {
                    if (touchItem != null) {
                        currentLayout = touchItem;
                        if (operateListener != null) {
                            operateListener.onItemClick(touchItem);
                        }
                    } else {
                        currentLayout = null;
                        if (operateListener != null) {
                            operateListener.onAreaClick();
                        }
                    }
                    invalidate();
                }
                downMid = null;
                // With touchItem cleared, FreestyleGuideLineView stops drawing its lines.
                touchItem = null;
                break;
        }
        // Takes every event so the whole gesture stream comes here.
        return true;
    }
}
