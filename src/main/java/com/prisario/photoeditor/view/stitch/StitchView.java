package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.entity.StitchPhoto;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import filter.FilterHost;
import filter.FilterState;

/**
 * The photos joined into one strip: top to bottom (orientation 1), each as wide as the view, or
 * left to right (0), each as high as the view, with a border of getBorderWidth pixels around and
 * between them. The strip scrolls inside the view; draw paints all of it from (0, 0), so a canvas
 * scaled by export size / view size receives the whole strip. A tap selects a photo.
 */
public class StitchView extends View implements FilterHost {
    /**
     * Longest side a photo is decoded at: enough for the largest export size.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    private final List<StitchPhoto> photos = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private int orientation = 1;
    private int borderColor = Color.WHITE;
    private int borderWidth;
    private StitchPhoto currentPhoto;
    private StitchOperateListener operateListener;
    private final FilterState filterState = new FilterState();

    public StitchView(Context context) {
        this(context, null);
    }

    public StitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(0xFFFF8A00);
        selectPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                StitchPhoto photo = findPhoto(e.getX() + getScrollX(), e.getY() + getScrollY());
                // Tapping the selected photo again, or a border, clears the selection.
                currentPhoto = photo == currentPhoto ? null : photo;
                invalidate();
                if (operateListener != null) {
                    operateListener.onOperate(currentPhoto);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTo((int) (getScrollX() + distanceX), (int) (getScrollY() + distanceY));
                return true;
            }
        });
    }

    /**
     * Places the photos in a strip across side pixels (the view's width when vertical, its height
     * when horizontal). Returns one rect per photo; the last element is the whole strip. A photo
     * not yet loaded takes no room.
     */
    public static RectF[] layout(List<StitchPhoto> photos, int orientation, float side, float border) {
        RectF[] rects = new RectF[photos.size() + 1];
        float across = side - 2 * border;
        float along = border;
        for (int i = 0; i < photos.size(); i++) {
            float ratio = photos.get(i).getRatio();
            float length = ratio <= 0 ? 0 : (orientation == 1 ? across / ratio : across * ratio);
            rects[i] = orientation == 1 ? new RectF(border, along, border + across, along + length)
                    : new RectF(along, border, along + length, border + across);
            along += ratio <= 0 ? 0 : length + border;
        }
        rects[photos.size()] = orientation == 1 ? new RectF(0, 0, side, along) : new RectF(0, 0, along, side);
        return rects;
    }

    /**
     * Draws the strip laid out by layout: the border colour, then each loaded photo in its rect.
     */
    public static void drawStrip(Canvas canvas, List<StitchPhoto> photos, RectF[] rects, int borderColor, Paint paint, Matrix matrix) {
        Paint fill = new Paint();
        fill.setColor(borderColor);
        canvas.drawRect(rects[photos.size()], fill);
        for (int i = 0; i < photos.size(); i++) {
            StitchPhoto photo = photos.get(i);
            if (photo.getBitmap() != null) {
                canvas.save();
                canvas.clipRect(rects[i]);
                canvas.drawBitmap(photo.getBitmap(), photo.getDrawMatrix(rects[i], matrix), paint);
                canvas.restore();
            }
        }
    }

    private RectF[] layout() {
        return layout(photos, orientation, orientation == 1 ? getWidth() : getHeight(), borderWidth);
    }

    private StitchPhoto findPhoto(float x, float y) {
        RectF[] rects = layout();
        for (int i = 0; i < photos.size(); i++) {
            if (rects[i].contains(x, y)) {
                return photos.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF[] rects = layout();
        drawStrip(canvas, photos, rects, borderColor, bitmapPaint, matrix);
        int index = photos.indexOf(currentPhoto);
        if (index >= 0) {
            canvas.drawRect(rects[index], selectPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Keeps the scroll within the strip.
     */
    @Override
    public void scrollTo(int x, int y) {
        RectF all = layout()[photos.size()];
        int maxX = Math.max(0, (int) all.width() - getWidth());
        int maxY = Math.max(0, (int) all.height() - getHeight());
        super.scrollTo(orientation == 1 ? 0 : Math.max(0, Math.min(x, maxX)), orientation == 1 ? Math.max(0, Math.min(y, maxY)) : 0);
    }

    public void setPhotos(List<StitchPhoto> list) {
        photos.clear();
        photos.addAll(list);
        currentPhoto = null;
        for (StitchPhoto photo : list) {
            loadPhoto(photo, true, false);
        }
        invalidate();
    }

    public List<StitchPhoto> getPhotos() {
        return photos;
    }

    public void addPhoto(StitchPhoto photo) {
        photos.add(photo);
        loadPhoto(photo, true, false);
    }

    /**
     * Puts photo in the place of the selected one, which stays selected.
     */
    public void replacePhoto(StitchPhoto photo) {
        int index = photos.indexOf(currentPhoto);
        if (index < 0) {
            return;
        }
        photos.set(index, photo);
        currentPhoto = photo;
        loadPhoto(photo, true, true);
    }

    /**
     * Moves the selected photo by offset places in the strip (-1 up or left, 1 down or right).
     */
    public void moveCurrentPhoto(int offset) {
        int index = photos.indexOf(currentPhoto);
        int target = index + offset;
        if (index < 0 || target < 0 || target >= photos.size()) {
            return;
        }
        photos.remove(index);
        photos.add(target, currentPhoto);
        invalidate();
    }

    /**
     * Decodes the photo's current file and draws it through its GL filters off the main thread,
     * then redraws. With resize the strip is laid out anew, as the photo's shape may have changed;
     * with select the photo becomes the selected one.
     */
    public void loadPhoto(final StitchPhoto photo, final boolean resize, final boolean select) {
        final String path = photo.getRealPath();
        final Context context = getContext().getApplicationContext();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                final int width = options.outWidth;
                final int height = options.outHeight;
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (Math.max(width, height) / options.inSampleSize > MAX_DECODE_SIDE) {
                    options.inSampleSize *= 2;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                final Bitmap filtered = FilterState.render(context, bitmap, FilterState.filtersOf(photo.getFilterState(), filterState));
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            photo.setBitmap(bitmap, width, height);
                            photo.setFilteredBitmap(filtered);
                        }
                        if (select) {
                            currentPhoto = photo;
                        }
                        if (resize) {
                            scrollTo(getScrollX(), getScrollY());
                        }
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * True once every photo's pixels are decoded.
     */
    public boolean isLoaded() {
        for (StitchPhoto photo : photos) {
            if (photo.getBitmap() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public FilterState getFilterState() {
        return filterState;
    }

    /**
     * Draws the decoded photos again through their GL filters, off the main thread.
     */
    @Override
    public void applyFilters() {
        final List<StitchPhoto> list = new ArrayList<>(photos);
        final Bitmap[] sources = new Bitmap[list.size()];
        for (int i = 0; i < list.size(); i++) {
            sources[i] = list.get(i).getSource();
        }
        final Context context = getContext().getApplicationContext();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = new Bitmap[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    bitmaps[i] = FilterState.render(context, sources[i], FilterState.filtersOf(list.get(i).getFilterState(), filterState));
                }
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < list.size(); i++) {
                            // a photo decoded anew meanwhile keeps its own rendering
                            if (sources[i] != null && list.get(i).getSource() == sources[i]) {
                                list.get(i).setFilteredBitmap(bitmaps[i]);
                            }
                        }
                        invalidate();
                    }
                });
            }
        });
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        super.scrollTo(0, 0);
        invalidate();
    }

    public StitchPhoto getCurrentPhoto() {
        return currentPhoto;
    }

    public void setCurrentPhotoNull() {
        currentPhoto = null;
        invalidate();
    }

    /**
     * Redraws after the selected photo was turned or flipped.
     */
    public void refresh() {
        scrollTo(getScrollX(), getScrollY());
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        refresh();
    }

    /**
     * Length of the whole strip top to bottom, in view pixels, when vertical.
     */
    public float getAllPhotoHeight() {
        return layout()[photos.size()].height();
    }

    /**
     * Length of the whole strip left to right, in view pixels, when horizontal.
     */
    public float getAllPhotoWidth() {
        return layout()[photos.size()].width();
    }

    public void setOperateListener(StitchOperateListener operateListener) {
        this.operateListener = operateListener;
    }
}
