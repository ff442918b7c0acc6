package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Freehand cutout: the photo with an alpha channel that the eraser (action 0) clears along the
 * finger's path and the repair pen (action 1) paints back from the original. The pen draws offset
 * above the finger; each finished stroke is a snapshot in CutoutHistoryManager, and undo/redo load
 * a snapshot back (setCacheFilePath; null is the untouched photo).
 */
public class CutoutView extends View {

    /** The pen: its size and edge softness (secondary size) in view pixels and its offset above the finger. */
    public class EraserPen {
        private int size = 40;
        private int secondarySize = 0;
        private int offset = 0;
        private boolean blackStyle;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getSecondarySize() {
            return secondarySize;
        }

        public void setSecondarySize(int secondarySize) {
            this.secondarySize = secondarySize;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /** The pen's outline is white over the black backdrop and black over the checks. */
        public void setBlackStyle(boolean blackStyle) {
            this.blackStyle = blackStyle;
            invalidate();
        }
    }

    public final EraserPen eraserPen = new EraserPen();
    private Bitmap originalBitmap;
    private Bitmap currentBitmap;
    private int action;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private float penX = -1;
    private float penY = -1;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        updateMatrix();
        invalidate();
    }

    /** 0 erases, 1 repairs. */
    public void setAction(int action) {
        this.action = action;
    }

    /** The photo with its cutout so far (a copy). */
    public Bitmap getCurrentBitmap() {
        return currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Shows the snapshot saved at path, or the untouched photo for null. */
    public void setCacheFilePath(String path) {
        Bitmap snapshot = path == null ? null : BitmapFactory.decodeFile(path);
        currentBitmap = snapshot == null ? originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
                : snapshot.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (originalBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / (float) originalBitmap.getWidth(), getHeight() / (float) originalBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2f, (getHeight() - originalBitmap.getHeight() * scale) / 2f);
        }
        matrix.invert(inverse);
    }

    /** Draws the stroke into the bitmap: cleared by the eraser, the original put back by the repair pen. */
    private void applyStroke(Path viewPath) {
        Path bitmapPath = new Path(viewPath);
        bitmapPath.transform(inverse);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(Math.max(1f, inverse.mapRadius(eraserPen.size)));
        if (eraserPen.secondarySize > 0) {
            paint.setMaskFilter(new BlurMaskFilter(inverse.mapRadius(eraserPen.secondarySize), BlurMaskFilter.Blur.NORMAL));
        }
        Canvas canvas = new Canvas(currentBitmap);
        if (action == 0) {
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        } else {
            paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        canvas.drawPath(bitmapPath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - eraserPen.offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    path.lineTo(x + 0.1f, y);
                    applyStroke(path);
                    path = null;
                    CutoutHistoryManager.getInstance().saveSnapshot(currentBitmap);
                }
                x = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                path = null;
                x = -1;
                break;
        }
        penX = x;
        penY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentBitmap == null) {
            return;
        }
        canvas.drawBitmap(currentBitmap, matrix, bitmapPaint);
        if (path != null) {
            // the stroke in progress, shown as the pen's trail
            Paint trail = new Paint(Paint.ANTI_ALIAS_FLAG);
            trail.setStyle(Paint.Style.STROKE);
            trail.setStrokeCap(Paint.Cap.ROUND);
            trail.setStrokeWidth(eraserPen.size);
            trail.setColor(action == 0 ? 0x80FF0000 : 0x8000FF00);
            canvas.drawPath(path, trail);
        }
        if (penX >= 0) {
            outlinePaint.setColor(eraserPen.blackStyle ? Color.WHITE : Color.BLACK);
            canvas.drawCircle(penX, penY, eraserPen.size / 2f, outlinePaint);
        }
    }
}
