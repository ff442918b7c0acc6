/*
 * Draws a frame picture over the whole view. setFrame decodes the file named frame inside the
 * frame's unzip folder once, and onDraw stretches that bitmap over the view's current width and
 * height. While no bitmap is held, nothing is drawn.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * The frame laid over the collage: the "frame" image of the frame's unzipped pack, stretched over
 * the whole view. No frame: nothing drawn.
 */
public class CollageFrameView extends View {
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;
    private final Rect bounds = new Rect();

    public CollageFrameView(Context context) {
        this(context, null);
    }

    public CollageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        // A null frame, a frame without an unzip path, or a file that BitmapFactory cannot decode
        // all leave frameBitmap null, so onDraw skips it; invalidate then also clears a frame
        // drawn before.
        frameBitmap = frame == null || frame.getUnzipPath() == null ? null
                : BitmapFactory.decodeFile(frame.getUnzipPath().concat("/frame"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frameBitmap != null) {
            // The target rect is taken at draw time, so a resize needs no new decode; the null
            // source rect stretches the whole bitmap and ignores its aspect ratio.
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frameBitmap, null, bounds, null);
        }
    }
}
