package com.lfj.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import v7.DrawPen;

/**
 * The drawing surface: an image (if one is set, fitted into the view) with a stroke layer over
 * it. While drawing is enabled, each touch stroke becomes a path that the current pen draws on
 * the layer with the current configure; at the end of a stroke the layer goes to a cache file on
 * DrawHistory. Without an image the layer has the view's size (a layer over other views).
 */
public class DrawView extends View {
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Path path = new Path();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint copyPaint = new Paint();
    private Bitmap imageBitmap;
    private Bitmap layer;
    private Canvas layerCanvas;
    private Bitmap strokeBase;
    private DrawPen pen;
    private DrawConfigure drawConfigure = new DrawConfigure();
    private boolean drawEnable;
    private float lastX, lastY;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        setLayer(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888));
        updateMatrix();
        invalidate();
    }

    public void setDrawEnable(boolean drawEnable) {
        this.drawEnable = drawEnable;
    }

    public void setDrawConfigure(DrawConfigure drawConfigure) {
        this.drawConfigure = drawConfigure;
    }

    public DrawPen getPen() {
        return pen;
    }

    public void setPen(DrawPen pen) {
        this.pen = pen;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (imageBitmap == null && w > 0 && h > 0) {
            Bitmap old = layer;
            setLayer(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
            if (old != null) {
                layerCanvas.drawBitmap(old, null, new Rect(0, 0, w, h), bitmapPaint);
            }
        }
        updateMatrix();
    }

    private void setLayer(Bitmap bitmap) {
        layer = bitmap;
        layerCanvas = new Canvas(bitmap);
    }

    /**
     * The image is fitted into the view, centred; the layer shares its pixels' coordinates.
     */
    private void updateMatrix() {
        matrix.reset();
        if (imageBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / (float) imageBitmap.getWidth(), getHeight() / (float) imageBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - imageBitmap.getWidth() * scale) / 2, (getHeight() - imageBitmap.getHeight() * scale) / 2);
        }
        matrix.invert(inverse);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnable || pen == null || layer == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokeBase = layer.copy(Bitmap.Config.ARGB_8888, false);
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                renderStroke();
                strokeBase = null;
                saveCacheBitmap();
                return true;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        renderStroke();
        return true;
    }

    /**
     * The layer as it was before the stroke, with the whole stroke drawn again over it.
     */
    private void renderStroke() {
        if (strokeBase == null) {
            return;
        }
        layerCanvas.drawBitmap(strokeBase, 0, 0, copyPaint);
        pen.draw(layerCanvas, path, drawConfigure, 1 / matrix.mapRadius(1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(matrix);
        if (imageBitmap != null) {
            canvas.drawBitmap(imageBitmap, 0, 0, bitmapPaint);
        }
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, bitmapPaint);
        }
        canvas.restore();
    }

    /**
     * The image with the strokes on it, at the image's size (the layer alone without an image).
     */
    public Bitmap createSaveBitmap() {
        Bitmap result = imageBitmap != null ? imageBitmap.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(layer, null, new Rect(0, 0, result.getWidth(), result.getHeight()), bitmapPaint);
        return result;
    }

    /**
     * Writes the stroke layer to a new cache file and pushes it on DrawHistory.
     */
    public void saveCacheBitmap() {
        if (layer == null) {
            return;
        }
        File dir = new File(getContext().getCacheDir(), "Draw");
        dir.mkdirs();
        File file = new File(dir, "draw_" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            layer.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        DrawHistory.getInstance().push(file.getPath());
    }

    /**
     * Shows the stroke layer kept in a cache file of saveCacheBitmap; null clears the strokes.
     */
    public void setCacheFilePath(String path) {
        if (layer == null) {
            return;
        }
        layer.eraseColor(Color.TRANSPARENT);
        Bitmap cached = path == null ? null : BitmapFactory.decodeFile(path);
        if (cached != null) {
            layerCanvas.drawBitmap(cached, null, new Rect(0, 0, layer.getWidth(), layer.getHeight()), bitmapPaint);
        }
        invalidate();
    }
}
