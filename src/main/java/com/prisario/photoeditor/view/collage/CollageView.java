/*
 * Shows a list of photos in the areas of a CollageLayout and turns touches into edits of them.
 * Each area refers to its photo by index into collagePhotos. loadBitmaps decodes every photo on a
 * thread pool, renders it through filters and posts the results to the UI handler, where sources
 * is refilled and setAreaBitmaps hands each bitmap to the area still showing that photo;
 * applyFilters reruns only the render step from sources. onTouchEvent keeps per-press state and an
 * action value that picks line dragging, photo moving, two-finger zoom or swap. Changes to the
 * photo count only report through the listener and build no new areas.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.collage.template.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import filter.FilterHost;
import filter.FilterState;

/**
 * The collage: the photos drawn into the areas of a CollageLayout built from a Template; photo i
 * goes to area i (areas in reading order). A tap selects an area, a drag moves its photo (or, on
 * an inner line, moves the line), two fingers zoom and turn it, and a long press starts a swap
 * (ACTION_SWAP) that the next tap on another area completes. draw paints the layout at its own
 * pixel size, laid out or not, so a copy sharing the layout draws the same picture.
 */
public class CollageView extends View implements FilterHost {
    /**
     * Values of action. ACTION_SWAP outlives the press that started it, while the others are reset
     * when a press ends.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_MOVE = 1;
    public static final int ACTION_ZOOM = 2;
    public static final int ACTION_LINE = 3;
    public static final int ACTION_SWAP = 7;

    /**
     * Longest side, in pixels, a photo is decoded at.
     */
    private static final int MAX_DECODE_SIDE = 1600;

    /**
     * Held by reference: the list passed to setCollagePhotos is edited in place by swap,
     * checkPhotoExists, addCollagePhotos and removeCurrentPhoto, so the caller's list changes too.
     */
    private List<CollagePhoto> collagePhotos = new ArrayList<>();
    private Template template;
    /**
     * Built from a null template, so the field is not null before setTemplate runs.
     */
    private CollageLayout collageLayout = new CollageLayout(null);
    private CollageItem currentArea;
    private CollageOperateListener operateListener;
    private int action = ACTION_NONE;
    private Bitmap tempBitmap;
    /**
     * One canvas reused with tempBitmap for every area in compact mode, rather than one made per
     * draw.
     */
    private final Canvas controlCanvas = new Canvas();
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final FilterState filterState = new FilterState();
    /**
     * Each photo as decoded, before its GL filters.
     */
    private final Map<CollagePhoto, Bitmap> sources = new IdentityHashMap<>();

    /**
     * State of the press under way, set on ACTION_DOWN: the line and area under the first finger,
     * the previous and first points, the last two-finger spacing and angle, and whether the finger
     * has passed the touch slop.
     */
    private CollageLine touchLine;
    private CollageItem touchArea;
    private float lastX, lastY;
    private float downX, downY;
    private float lastDistance, lastAngle;
    private boolean moved;
    /**
     * The press under way started a swap: its own lifting is no tap.
     */
    private boolean swapStarted;
    private final int touchSlop;
    /**
     * Posted on each down outside swap mode and removed once the finger passes the slop, a second
     * finger lands, or the press ends. If it runs over an area with a bitmap, that area becomes
     * current and swap mode starts.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (touchArea != null && touchArea.getBitmap() != null && !moved) {
                currentArea = touchArea;
                action = ACTION_SWAP;
                swapStarted = true;
                invalidate();
            }
        }
    };

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setStyle(Paint.Style.STROKE);
        // Four density units wide, so the outline is about 4 dp on any screen.
        selectPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        selectPaint.setColor(Color.parseColor("#FF8F00"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOperateListener(CollageOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * The photos, in area order. reset also drops the selection and any pending swap.
     */
    public void setCollagePhotos(List<CollagePhoto> photos, boolean reset) {
        this.collagePhotos = photos;
        if (reset) {
            currentArea = null;
            action = ACTION_NONE;
        }
    }

    public List<CollagePhoto> getCollagePhotos() {
        return collagePhotos;
    }

    /**
     * Rebuilds the areas from template (null: one area over the whole view) and lays them out.
     */
    public void setTemplate(Template template) {
        this.template = template;
        // The bitmaps are taken before collageLayout is replaced, because the old areas cannot be
        // reached afterwards.
        Bitmap[] bitmaps = new Bitmap[collageLayout.getAreas().size()];
        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = collageLayout.getAreas().get(i).getBitmap();
        }
        collageLayout = new CollageLayout(template);
        List<CollageItem> areas = collageLayout.getAreas();
        // Bitmaps carry over by position, and only areas below the photo count get an index.
        // Example: 3 photos going from 3 areas to 4: areas 0 to 2 get indices 0 to 2 and the old
        // bitmaps, and area 3 is left untouched.
        for (int i = 0; i < areas.size(); i++) {
            if (i < collagePhotos.size()) {
                areas.get(i).setIndex(i);
                if (i < bitmaps.length) {
                    areas.get(i).bitmap = bitmaps[i];
                }
            }
        }
        // The old current area belongs to the dropped layout, so the selection and any pending
        // swap are cleared.
        currentArea = null;
        action = ACTION_NONE;
        updateLayout();
        if (operateListener != null) {
            operateListener.onLayoutChanged();
        }
    }

    public Template getTemplate() {
        return template;
    }

    public CollageLayout getCollageLayout() {
        return collageLayout;
    }

    public void setCollageLayout(CollageLayout collageLayout) {
        this.collageLayout = collageLayout;
    }

    /**
     * The offscreen bitmap compact mode draws each area into; the view makes its own at its size.
     */
    public void setTempBitmap(Bitmap tempBitmap) {
        this.tempBitmap = tempBitmap;
    }

    /**
     * Lays the areas out again at the view's size (after a size, margin, border or mode change).
     */
    public void updateLayout() {
        // Before the first layout the size is zero; onSizeChanged calls this again once a size is
        // known, so an early call just returns.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        collageLayout.layout(getWidth(), getHeight());
        // In compact mode the offscreen bitmap must match the view size, so one set through
        // setTempBitmap at another size is replaced.
        if (CollageSettings.compactMode && (tempBitmap == null || tempBitmap.getWidth() != getWidth()
                || tempBitmap.getHeight() != getHeight())) {
            tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    /**
     * Decodes every photo (through its transformation: turns, flips) into its area, drawn through
     * its GL filters, off the main thread. resetMatrix drops the moves and zoom made by hand.
     */
    public void loadBitmaps(final boolean resetMatrix) {
        // A snapshot of the list, so edits to collagePhotos during decoding do not shift the
        // indices of this batch.
        final List<CollagePhoto> photos = new ArrayList<>(collagePhotos);
        final Context context = getContext().getApplicationContext();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] decoded = new Bitmap[photos.size()];
                for (int i = 0; i < photos.size(); i++) {
                    try {
                        // A blocking Glide load on the pool thread with both the disk and memory
                        // caches off, so each call reads the file again. The size is limited to
                        // MAX_DECODE_SIDE, and the photo's transformation is applied.
                        decoded[i] = Glide.with(context).asBitmap().load(photos.get(i).getRealPath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                .override(MAX_DECODE_SIDE, MAX_DECODE_SIDE)
                                .transform(photos.get(i).getTransformation())
                                .submit().get();
                    } catch (Exception e) {
                        // A photo that fails to load leaves null in its decoded slot.
                        decoded[i] = null;
                    }
                }
                final Bitmap[] bitmaps = render(context, photos, decoded);
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // sources is refilled only once the whole batch is done, so it holds the
                        // decoded copies of just this snapshot's photos.
                        sources.clear();
                        for (int i = 0; i < photos.size(); i++) {
                            sources.put(photos.get(i), decoded[i]);
                        }
                        setAreaBitmaps(photos, bitmaps, resetMatrix);
                    }
                });
            }
        });
    }

    /**
     * The photos drawn through their GL filters (their own, else the view's).
     */
    private Bitmap[] render(Context context, List<CollagePhoto> photos, Bitmap[] decoded) {
        Bitmap[] bitmaps = new Bitmap[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            bitmaps[i] = FilterState.render(context, decoded[i], FilterState.filtersOf(photos.get(i).getFilterState(), filterState));
        }
        return bitmaps;
    }

    /**
     * Puts each photo's bitmap into its area, where the area still shows that photo (a photo not
     * decoded has none).
     */
    private void setAreaBitmaps(List<CollagePhoto> photos, Bitmap[] bitmaps, boolean resetMatrix) {
        for (CollageItem area : collageLayout.getAreas()) {
            int index = area.getIndex();
            // A result is used only when collagePhotos still holds the very same object at that
            // index, so a load that ends after a change does not fill the wrong area. Example:
            // while [A, B] loads, a swap makes the list [B, A]; for area 0, photos.get(0) is A but
            // indexPhoto(0) is B, so the area keeps its swapped bitmap. A null result leaves the
            // area's bitmap as it was.
            if (index >= 0 && index < photos.size() && photos.get(index) == indexPhoto(index) && bitmaps[index] != null) {
                area.setBitmap(bitmaps[index]);
                if (resetMatrix) {
                    area.resetMatrix();
                }
            }
        }
        invalidate();
    }

    @Override
    public FilterState getFilterState() {
        return filterState;
    }

    /**
     * Draws the decoded photos again through their GL filters, off the main thread; the moves and
     * zoom made by hand stay.
     */
    @Override
    public void applyFilters() {
        final List<CollagePhoto> photos = new ArrayList<>(collagePhotos);
        final Bitmap[] decoded = new Bitmap[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            // A photo without an entry, such as one added since the last loadBitmaps, is looked up
            // as null.
            decoded[i] = sources.get(photos.get(i));
        }
        final Context context = getContext().getApplicationContext();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = render(context, photos, decoded);
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        setAreaBitmaps(photos, bitmaps, false);
                    }
                });
            }
        });
    }

    private CollagePhoto indexPhoto(int index) {
        return index < collagePhotos.size() ? collagePhotos.get(index) : null;
    }

    public int getAction() {
        return action;
    }

    /**
     * The current area stays selected; only its dashed outline goes back to solid.
     */
    public void cancelSwap() {
        action = ACTION_NONE;
        invalidate();
    }

    /**
     * Exchanges the photos of two areas (and their places in the photo list).
     */
    public void swap(CollageItem a, CollageItem b) {
        // The same area twice, or either area without a photo, returns at once, and the action is
        // left unchanged.
        if (a == b || a.getIndex() < 0 || b.getIndex() < 0) {
            return;
        }
        // Areas point at photos by index, so the list is swapped too, keeping index i on the photo
        // area i shows.
        Collections.swap(collagePhotos, a.getIndex(), b.getIndex());
        Bitmap bitmap = a.getBitmap();
        a.setBitmap(b.getBitmap());
        b.setBitmap(bitmap);
        a.resetMatrix();
        b.resetMatrix();
        action = ACTION_NONE;
        invalidate();
        if (operateListener != null) {
            operateListener.onSwap();
        }
    }

    public CollageItem getCurrentArea() {
        return currentArea;
    }

    /**
     * The photo of the current area, or null.
     */
    public CollagePhoto getCurrentPhoto() {
        if (currentArea == null || currentArea.getIndex() < 0) {
            return null;
        }
        return indexPhoto(currentArea.getIndex());
    }

    public void setCurrentAreaNull() {
        currentArea = null;
        invalidate();
    }

    /**
     * Drops the photos whose files are gone (deleted outside the app), then reports it.
     */
    public void checkPhotoExists() {
        // A photo is kept only if it has a path and its file exists.
        List<CollagePhoto> remaining = new ArrayList<>();
        for (CollagePhoto photo : collagePhotos) {
            if (photo.getRealPath() != null && new File(photo.getRealPath()).exists()) {
                remaining.add(photo);
            }
        }
        // Nothing changes when every photo remains or when none remains, so this never empties the
        // list. Example: with 3 photos and 1 missing file, the same list object is refilled with 2
        // and the listener is told.
        if (remaining.size() != collagePhotos.size() && !remaining.isEmpty()) {
            collagePhotos.clear();
            collagePhotos.addAll(remaining);
            currentArea = null;
            if (operateListener != null) {
                operateListener.onPhotosRemoved();
            }
        }
    }

    /**
     * Adds photos at the end; the screen then applies a layout for the new count.
     */
    public void addCollagePhotos(List<CollagePhoto> photos) {
        // No areas are built here; the areas keep their old indices until setTemplate runs.
        collagePhotos.addAll(photos);
        if (operateListener != null) {
            operateListener.onPhotosAdded();
        }
    }

    /**
     * Puts photo in the place of the current area's photo.
     */
    public void replaceCurrentPhoto(CollagePhoto photo) {
        if (currentArea == null || currentArea.getIndex() < 0) {
            return;
        }
        // Only this slot changes, but loadBitmaps decodes every photo again and keeps the moves
        // and zoom made by hand. The new photo has no entry in sources until that load posts back.
        collagePhotos.set(currentArea.getIndex(), photo);
        loadBitmaps(false);
    }

    /**
     * Removes the current area's photo; the screen then applies a layout for the new count.
     */
    public void removeCurrentPhoto() {
        // At least one photo always stays.
        if (currentArea == null || currentArea.getIndex() < 0 || collagePhotos.size() <= 1) {
            return;
        }
        // Photos after the removed one move down by one, while the areas keep their old indices
        // until the next setTemplate.
        collagePhotos.remove(currentArea.getIndex());
        currentArea = null;
        if (operateListener != null) {
            operateListener.onPhotosRemoved();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (CollageItem area : collageLayout.getAreas()) {
            // Compact mode draws each area through the shared offscreen bitmap; while that bitmap
            // does not exist yet, drawContent is used instead.
            if (CollageSettings.compactMode && tempBitmap != null) {
                area.drawItem(canvas, controlCanvas, tempBitmap, null);
            } else {
                area.drawContent(canvas, true);
            }
        }
        // Shapes are drawn after every area, so they lie over the photos.
        for (AttachedShape shape : collageLayout.getShapes()) {
            shape.draw(canvas);
        }
        // Selection marks are screen-only: the export (scaleEnabled) leaves them out.
        if (currentArea != null && !CollageSettings.scaleEnabled) {
            // Swap mode outlines the current area in dashes (20 on, 10 off); otherwise the effect
            // is cleared so it does not stay on after a swap.
            selectPaint.setPathEffect(action == ACTION_SWAP ? new android.graphics.DashPathEffect(new float[]{20, 10}, 0) : null);
            canvas.drawPath(currentArea.getClipPath(), selectPaint);
        }
    }

    private CollageItem findArea(float x, float y) {
        List<CollageItem> areas = collageLayout.getAreas();
        // Searched from last to first, so where hit regions overlap, the later area wins; the
        // coordinates are truncated to ints.
        for (int i = areas.size() - 1; i >= 0; i--) {
            if (areas.get(i).getHitRegion().contains((int) x, (int) y)) {
                return areas.get(i);
            }
        }
        return null;
    }

    /**
     * The inner line within half a line width of (x, y), or null.
     */
    private CollageLine findLine(float x, float y) {
        // Line positions are fractions of the inner box, which is the view less a margin on each
        // side, and each line's extent is widened by half the line width. Example: a 1000 x 800
        // view with margin 40 and half width 5 has an inner width of 920; a vertical line at
        // fraction 0.5 sits at x 500 and takes touches from 495 to 505. The first matching line
        // wins.
        float margin = CollageSettings.getMarginSize(Math.min(getWidth(), getHeight()) * 0.1f);
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        float half = CollageSettings.getLineWidth() / 2;
        for (CollageLine line : collageLayout.lines) {
            float minX = line.getMinX() * width + margin, maxX = line.getMaxX() * width + margin;
            float minY = line.getMinY() * height + margin, maxY = line.getMaxY() * height + margin;
            if (x >= minX - half && x <= maxX + half && y >= minY - half && y <= maxY + half) {
                return line;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                swapStarted = false;
                touchArea = findArea(x, y);
                // In swap mode lines are ignored and the action is left alone, so this press can
                // complete or cancel the swap.
                touchLine = action == ACTION_SWAP ? null : findLine(x, y);
                if (action != ACTION_SWAP) {
                    action = touchLine != null ? ACTION_LINE : ACTION_MOVE;
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only with exactly two fingers on a selected area outside swap mode.
                // It counts as moved, so lifting is no tap, and it stops the long press.
                if (event.getPointerCount() == 2 && action != ACTION_SWAP && currentArea != null) {
                    action = ACTION_ZOOM;
                    lastDistance = spacing(event);
                    lastAngle = angle(event);
                    moved = true;
                    removeCallbacks(longPress);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger leaves the touchSlop radius, the press can still be a tap or a
                // long press and nothing moves. lastX and lastY also stay at the down point, so
                // the first real step covers the whole slop distance.
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPress);
                }
                if (!moved) {
                    return true;
                }
                if (action == ACTION_LINE && touchLine != null) {
                    float margin = CollageSettings.getMarginSize(Math.min(getWidth(), getHeight()) * 0.1f);
                    // The finger's step becomes a fraction of the inner box: orientation 0 uses
                    // the y step over the inner height, any other the x step over the inner width.
                    // Example: inner height 720 and a 36 px step down give an offset of 0.05.
                    float offset = touchLine.orientation == 0 ? (y - lastY) / (getHeight() - 2 * margin)
                            : (x - lastX) / (getWidth() - 2 * margin);
                    if (touchLine.tryShift(collageLayout, offset)) {
                        // After an accepted shift, every line's end points recompute their
                        // intersections before the areas are laid out again.
                        for (CollageLine line : collageLayout.lines) {
                            line.startPoint.updateIntersection();
                            line.endPoint.updateIntersection();
                        }
                        updateLayout();
                    }
                } else if (action == ACTION_MOVE && touchArea != null && touchArea == currentArea) {
                    touchArea.translate(x - lastX, y - lastY);
                    invalidate();
                } else if (action == ACTION_ZOOM && event.getPointerCount() >= 2 && currentArea != null) {
                    float distance = spacing(event);
                    float rotation = angle(event);
                    float px = (event.getX(0) + event.getX(1)) / 2;
                    float py = (event.getY(0) + event.getY(1)) / 2;
                    // A spacing of zero (both fingers on one point) would divide by zero, so that
                    // step does not scale but still turns.
                    if (lastDistance > 0) {
                        // Scale and turn are relative to the previous event and centred on the
                        // midpoint of the first two fingers. Example: fingers going from 200 to
                        // 220 px apart scale by 1.1.
                        currentArea.scale(distance / lastDistance, px, py);
                    }
                    currentArea.rotate(rotation - lastAngle, px, py);
                    lastDistance = distance;
                    lastAngle = rotation;
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // A press that never moved and did not start a swap itself is a tap. Otherwise the
                // press action ends, but swap mode stays for the next tap.
                if (!moved && !swapStarted) {
                    onTap();
                } else if (action != ACTION_SWAP) {
                    action = ACTION_NONE;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press is never a tap, and swap mode survives it.
                removeCallbacks(longPress);
                if (action != ACTION_SWAP) {
                    action = ACTION_NONE;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * In swap mode, a tap on a different area swaps the photos and makes that area current; a tap
     * on the same area or outside every area leaves swap mode. Otherwise the tapped area becomes
     * current: onItemSelected fires only when the selection changes, onItemClick on every tap on
     * an area, and a tap outside all areas keeps the selection.
     */
    private void onTap() {
        if (action == ACTION_SWAP) {
            if (touchArea != null && currentArea != null && touchArea != currentArea) {
                swap(currentArea, touchArea);
                currentArea = touchArea;
            } else {
                cancelSwap();
            }
            return;
        }
        action = ACTION_NONE;
        if (touchArea == null) {
            return;
        }
        if (currentArea != touchArea) {
            currentArea = touchArea;
            if (operateListener != null) {
                operateListener.onItemSelected(touchArea);
            }
        }
        invalidate();
        if (operateListener != null) {
            operateListener.onItemClick(touchArea);
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Degrees of the line from the first finger to the second, from -180 to 180 as atan2 gives
     * them.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
