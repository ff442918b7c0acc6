package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.base.BaseActivity;

import resources.Colors;
import resources.Drawables;

/**
 * Share preview. With several images it draws stacked coloured cards and fits the image into the
 * front one. Otherwise it shows a checkerboard under the image area.
 */
public class SharePreviewView extends AppCompatImageView {
    private final RectF bitmapRect = new RectF();
    private final RectF srcRect = new RectF();
    private final RectF tempRect = new RectF();
    private final Paint transparentBgPaint;
    private final Matrix matrix = new Matrix();
    private final Paint layerPaint;
    private final int[] colors;
    private int imageCount;
    private boolean isBlackStyle;

    public SharePreviewView(Context context) {
        this(context, null);
    }

    public SharePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity, or this cast throws.
        isBlackStyle = ((BaseActivity) context).isBlackNavigationIcon();
        transparentBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Drawables.svg_theme_transparent_background);
        transparentBgPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT));
        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        layerPaint.setStyle(Paint.Style.FILL);

        // Three colours give three cards, drawn back to front in array order.
        if (isBlackStyle) {
            colors = new int[]{ContextCompat.getColor(context, Colors.theme_foreground_boundary), ContextCompat.getColor(context, Colors.theme_foreground_primary),
                    ContextCompat.getColor(context, Colors.theme_foreground_secondary)};
        } else {
            colors = new int[]{ContextCompat.getColor(context, Colors.theme_background_boundary), ContextCompat.getColor(context, Colors.theme_background_primary),
                    ContextCompat.getColor(context, Colors.theme_background_secondary)};
        }
        // An XML source was set before bitmapRect existed; this gives it its rect.
        setImageDrawable(getDrawable());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // imageCount starts at 0, so the single-image branch is used until the count is set above
        // 1.
        if (imageCount > 1) {
            // Several images: draw stacked layers and fit the image into the front one
            srcRect.set(0, 0, getWidth(), getHeight());
            // Example: a 400×400 view gives space 20 and offset 40. Cards are (40,40)-(400,400),
            // (20,20)-(380,380), then the front (0,0)-(360,360).
            float space = getWidth() / 20f;
            float offset = (colors.length - 1) * space;
            tempRect.set(offset, offset, getWidth(), getHeight());
            for (int i = 0; i < colors.length; i++) {
                if (i != 0) {
                    tempRect.offset(-space, -space);
                }
                layerPaint.setColor(colors[i]);
                canvas.drawRect(tempRect, layerPaint);
            }
            // tempRect is now the front card. The whole view is scaled into it, centred and
            // keeping aspect. save/restore keeps that scale to the image only.
            matrix.setRectToRect(srcRect, tempRect, Matrix.ScaleToFit.CENTER);
            canvas.save();
            canvas.concat(matrix);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            // Checkerboard is clipped to the displayed image, so transparent pixels show it and
            // the rest of the view does not. The image rect is mapped through the image matrix as
            // it is at this draw, which layout and resizing keep up to date.
            getImageMatrix().mapRect(tempRect, bitmapRect);
            canvas.clipRect(tempRect);
            canvas.drawRect(tempRect, transparentBgPaint);
            canvas.restore();
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            // One-pixel inset keeps the checkerboard inside the image edges. onDraw maps it onto
            // the view.
            bitmapRect.set(1, 1, bm.getWidth() - 1, bm.getHeight() - 1);
        }
    }

    /**
     * Above 1 switches to the stacked-card look on the next draw.
     */
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The image views' constructors set an XML source before this class's fields exist; the
        // constructor then calls this again.
        if (drawable != null && bitmapRect != null) {
            bitmapRect.set(1, 1, drawable.getIntrinsicWidth() - 1, drawable.getIntrinsicHeight() - 1);
        }
    }
}
