package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * The photo with a frame over it, both stretched to the view. A frame's art is the "frame" image
 * of its unpacked pack; without a frame only the photo shows, and without a photo only the frame.
 */
public class FrameView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;

    public FrameView(Context context) {
        super(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        this.frameBitmap = loadFrameBitmap(frame);
        invalidate();
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    /**
     * The frame's art from its unpacked folder, or null for no frame or a pack not unpacked.
     */
    public static Bitmap loadFrameBitmap(FrameBean.Frame frame) {
        if (frame == null || frame.getUnzipPath() == null) {
            return null;
        }
        return BitmapFactory.decodeFile(frame.getUnzipPath() + "/frame");
    }

    /**
     * Draws the frame's art over width x height of the canvas, as the view shows it and as the
     * editor saves it.
     */
    public static void drawFrame(Canvas canvas, Bitmap frameBitmap, int width, int height, Paint paint) {
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, width, height), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        drawFrame(canvas, frameBitmap, getWidth(), getHeight(), paint);
    }
}
