/*
 * Shows a downloadable item's preview image and draws a download indicator over it. setState picks
 * the mode. NONE and USE_TIP show only the image. DOWNLOAD and DOWNLOADING dim the image with a
 * mask colour and draw a ring with a percent label. setProgress feeds the ring as a fraction. The
 * ring's box is fixed in onSizeChanged, and both setters redraw.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import res.ColorIds;

public class DownloadPreviewView extends AppCompatImageView {
    public final static int STATE_NONE = 0;
    public final static int STATE_DOWNLOAD = 1;
    public final static int STATE_DOWNLOADING = 2;
    public final static int STATE_USE_TIP = 3;
    private Paint maskPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF circleRect;
    private int state = STATE_NONE;
    /**
     * Used as a fraction from 0 to 1: it is multiplied by 360 for the arc and by 100 for the
     * label.
     */
    private float progress = 0.0f;
    private int defaultColor;
    private int progressColor;

    public DownloadPreviewView(Context context) {
        this(context, null);
    }

    public DownloadPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleRect = new RectF();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(ContextCompat.getColor(context, ColorIds.downloadMask));
        // SRC_IN keeps the mask colour only where the layer already has image pixels, so
        // transparent parts of the picture stay clear.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(DensityUtils.dp2px(context, 2.0F));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));

        defaultColor = Color.WHITE;
        progressColor = ContextCompat.getColor(context, ColorIds.downloadProgress);
    }

    private void drawLoading(Canvas canvas, float progress) {
        progressPaint.setColor(defaultColor);
        // A full white ring is drawn first as the track, and the progress arc is drawn over it.
        canvas.drawArc(circleRect, 0, 360, false, progressPaint);
        if (progress > 0) {
            progressPaint.setColor(progressColor);
            // Angle 270 is the top of the circle, and the sweep grows clockwise. For example,
            // progress 0.25 draws a 90-degree quarter and the label "25%".
            canvas.drawArc(circleRect, 270, progress * 360, false, progressPaint);
        }
        String showText = ((int) (progress * 100)) + "%";
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the text on the ring.
        float baseY = circleRect.centerY() - (fontMetrics.descent + fontMetrics.ascent) / 2;
        canvas.drawText(showText, circleRect.centerX(), baseY, textPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_NONE || state == STATE_USE_TIP) return;
        // Redraw the image in a layer and tint it with the mask colour
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // The image is drawn again inside the layer so the SRC_IN mask has pixels to tint. The
        // first draw above remains for the states without a mask.
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restoreToCount(layerId);
        if (STATE_DOWNLOAD == state) {
            // The DOWNLOAD state shows an empty ring with "0%" no matter what progress holds.
            drawLoading(canvas, 0f);
        } else if (STATE_DOWNLOADING == state) {
            drawLoading(canvas, progress);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int min = Math.min(w, h);
        // The ring's radius is a fifth of the shorter side, centred in the view. For example,
        // 200×100 gives radius 20 and the box (80,30)–(120,70).
        float half = min / 5f;
        float centerX = w / 2f;
        float centerY = h / 2f;
        circleRect.set(centerX - half, centerY - half, centerX + half, centerY + half);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setState(int state) {
        // Redraws only on a real change, while setProgress always redraws.
        if (this.state != state) {
            this.state = state;
            invalidate();
        }

    }

    public int getState() {
        return state;
    }
}
