package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.view.editor.frame.FrameView;

import config.MultiFitConfigure;

/**
 * One square of the multi-fit editor: the background (the blurred photo, or the colour), the
 * whole photo fitted in the middle with its border and shadow, and the frame over the square.
 * The screen shows it and the save draws it the same way at the export size.
 */
public class MultiFitView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private MultiFitConfigure configure;
    private Bitmap imageBitmap;
    private Bitmap bgBitmap;

    public MultiFitView(Context context) {
        super(context);
    }

    public MultiFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMultiFitConfigure(MultiFitConfigure configure) {
        this.configure = configure;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    public void refreshView() {
        invalidate();
    }

    /**
     * A square as the view shows it, size pixels on each side, with image and its blurred
     * background bg (null: the colour).
     */
    public static Bitmap createBitmap(int size, MultiFitConfigure configure, Bitmap image, Bitmap bg) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), size, configure, image, bg, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (configure != null) {
            draw(canvas, getWidth(), configure, imageBitmap, bgBitmap, paint);
        }
    }

    /**
     * The fit: the largest rectangle of width:height's shape centred in box (the whole picture
     * shows, with bands on two sides).
     */
    public static RectF getFitRect(float width, float height, RectF box) {
        float scale = Math.min(box.width() / width, box.height() / height);
        float w = width * scale;
        float h = height * scale;
        return new RectF(box.centerX() - w / 2, box.centerY() - h / 2, box.centerX() + w / 2, box.centerY() + h / 2);
    }

    /**
     * Draws one square of size pixels. Scale 100 lets photo and border fill the square, 0 half
     * of it; the border is up to a tenth of the side, the shadow's blur up to a tenth.
     */
    private static void draw(Canvas canvas, int size, MultiFitConfigure configure, Bitmap image, Bitmap bg, Paint paint) {
        Rect square = new Rect(0, 0, size, size);
        if (!configure.isBlurDisabled() && bg != null) {
            // the blurred photo covers the square, cut to its middle
            int side = Math.min(bg.getWidth(), bg.getHeight());
            int left = (bg.getWidth() - side) / 2;
            int top = (bg.getHeight() - side) / 2;
            canvas.drawBitmap(bg, new Rect(left, top, left + side, top + side), square, paint);
        } else {
            canvas.drawColor(configure.getBgColor());
        }
        if (image != null) {
            float area = size * (0.5f + configure.getScale() / 200f);
            float border = size * configure.getBorderWidth() / 1000f;
            RectF box = new RectF((size - area) / 2, (size - area) / 2, (size + area) / 2, (size + area) / 2);
            box.inset(border, border);
            RectF photo = getFitRect(image.getWidth(), image.getHeight(), box);
            RectF outer = new RectF(photo);
            outer.inset(-border, -border);
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(configure.getBorderColor());
            if (configure.getShadow() > 0) {
                fill.setShadowLayer(size * configure.getShadow() / 1000f, 0, 0, 0xAA000000);
            }
            if (border > 0 || configure.getShadow() > 0) {
                canvas.drawRect(outer, fill);
            }
            canvas.drawBitmap(image, null, photo, paint);
        }
        FrameView.drawFrame(canvas, configure.getFrameBitmap(), size, size, paint);
    }
}
