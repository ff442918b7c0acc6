/*
 * Draws the freestyle background from bgObject, which holds an Integer colour, a gradient
 * Drawable, a matte Shader or a picture Bitmap. Each setter replaces bgObject and resets the extra
 * state that no longer applies, such as the picker flag or the gradient entity. getBgParams
 * captures this state and setBgParams puts it back. A blurred picture keeps its unblurred source
 * so the blur strength can change afterwards.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.RsBlurHelper;
import com.prisario.photoeditor.utils.color.ColorEntity;

import util.GradientOrientations;

/**
 * The freestyle background under the photos: a colour (white until one is chosen), a gradient, a
 * tiled matte, a picture (centre-cropped) or a blurred picture.
 */
public class FreestyleBgView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();
    /**
     * onDraw tells the four kinds apart by type.
     */
    private Object bgObject = Color.WHITE;
    private boolean pickerColor;
    private ColorEntity gradientColorEntity;
    /**
     * Only setShaderBg and setBgParams change it; other backgrounds leave the last matte's id
     * here.
     */
    private int shaderDrawableId;
    /**
     * Set by the caller; setImageBg does not change it.
     */
    private String imagePath;
    private Bitmap blurSource;
    /**
     * Compared by identity with bgObject to tell whether the blurred picture is still the
     * background.
     */
    private Bitmap blurred;
    /**
     * Default blur strength.
     */
    private int blurProgress = 10;

    public FreestyleBgView(Context context) {
        this(context, null);
    }

    public FreestyleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A solid colour; pickerColor: taken with the colour picker (rather than from a list).
     */
    public void setColorBg(int color, boolean pickerColor) {
        bgObject = color;
        this.pickerColor = pickerColor;
        gradientColorEntity = null;
        invalidate();
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    /**
     * What the background shows: an Integer colour, a gradient Drawable, a matte Shader or a
     * picture Bitmap.
     */
    public Object getBgObject() {
        return bgObject;
    }

    public void setGradientBg(ColorEntity color) {
        gradientColorEntity = color;
        GradientDrawable drawable = new GradientDrawable(GradientOrientations.toOrientation(color.getOrientation()), color.getColors());
        drawable.setGradientType(color.getGradientType());
        bgObject = drawable;
        pickerColor = false;
        invalidate();
    }

    public ColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    /**
     * A matte: the drawable tiled.
     */
    public void setShaderBg(int drawableId) {
        Bitmap tile = BitmapFactory.decodeResource(getResources(), drawableId);
        // A resource that fails to decode leaves the background as it was.
        if (tile == null) {
            return;
        }
        shaderDrawableId = drawableId;
        bgObject = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        gradientColorEntity = null;
        pickerColor = false;
        invalidate();
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public void setImageBg(Bitmap bitmap) {
        bgObject = bitmap;
        gradientColorEntity = null;
        pickerColor = false;
        invalidate();
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The picture a blurred background is made of, shown at the current blur progress.
     */
    public void setBlurBg(Bitmap bitmap) {
        blurSource = bitmap;
        setImageBg(blurred = blur(bitmap, blurProgress));
    }

    public void setBlurProgress(int progress) {
        blurProgress = progress;
        // If another background was chosen since the blur, the progress is only stored for the
        // next setBlurBg.
        if (blurSource != null && bgObject == blurred) {
            bgObject = blurred = blur(blurSource, progress);
            invalidate();
        }
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    /**
     * A blurred copy at most 300 px on its longer side; progress 0 is the picture unblurred.
     */
    private Bitmap blur(Bitmap bitmap, int progress) {
        // Example: a 1200 x 900 picture gives scale 0.25 and a 300 x 225 copy; scale is capped at
        // 1, so smaller pictures keep their size, and each side is at least 1 px.
        float scale = Math.min(1f, 300f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The blur helper is given twice the progress, so the default 10 passes 20.
        return progress <= 0 ? small : new RsBlurHelper(getContext()).blur(small, progress * 2);
    }

    public BgParams getBgParams() {
        return new BgParams(bgObject, pickerColor, gradientColorEntity, shaderDrawableId, imagePath);
    }

    /**
     * Puts back a background taken with getBgParams.
     */
    public void setBgParams(BgParams params) {
        // A null snapshot leaves the background unchanged.
        if (params == null) {
            return;
        }
        bgObject = params.getBgObject();
        pickerColor = params.isPickerColor();
        gradientColorEntity = params.getGradientColorEntity();
        shaderDrawableId = params.getShaderDrawableId();
        imagePath = params.getImagePath();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        bounds.set(0, 0, width, height);
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Bitmap) {
            Bitmap bg = (Bitmap) bgObject;
            // Centre-crop: the larger of the two ratios makes the picture cover the view, and the
            // overflow is split evenly. Example: view 1000 x 1000, picture 2000 x 1000: s = 1,
            // drawn from x = -500 to 1500.
            float s = Math.max(width / (float) bg.getWidth(), height / (float) bg.getHeight());
            float w = bg.getWidth() * s, h = bg.getHeight() * s;
            canvas.drawBitmap(bg, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, width, height);
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(bounds, paint);
            // The same paint draws Bitmap backgrounds, so the shader is removed after use.
            paint.setShader(null);
        }
    }
}
