/*
 * Radar view with three rings, at one third, two thirds and the full radius, plus a gradient disc
 * drawn through mMatrix. startScan and stopScan queue or remove message 1 on RotateHandler, and
 * detaching from the window stops it.
 */
package com.prisario.photoeditor.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar shown while similar photos are scanned: rings and a sweep that turns while scanning
 * (RotateHandler steps mRotate and mMatrix every 20 ms).
 */
public class RadarView extends View {
    /**
     * Package-visible so RotateHandler can update the angle and the matrix that onDraw applies.
     */
    int mRotate;
    final Matrix mMatrix = new Matrix();
    final RotateHandler mHandler = new RotateHandler(this);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(0x8000A0FF);
    }

    public void startScan() {
        // Removing the pending message first means repeated startScan calls still leave only one
        // message 1 queued.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    public void stopScan() {
        mHandler.removeMessages(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is centered at (0, 0) because onDraw moves the canvas origin to the view's
        // center before drawing the disc.
        sweepPaint.setShader(new SweepGradient(0, 0, Color.TRANSPARENT, 0xC000A0FF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        canvas.save();
        canvas.translate(cx, cy);
        // The disc is drawn after the translate, so mMatrix acts about the view's center; save and
        // restore keep the rings unaffected.
        canvas.concat(mMatrix);
        canvas.drawCircle(0, 0, radius, sweepPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the queued message, so the handler stops once the view leaves the window.
        stopScan();
        super.onDetachedFromWindow();
    }
}
