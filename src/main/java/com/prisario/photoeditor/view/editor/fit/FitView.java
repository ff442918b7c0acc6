package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.view.multifit.MultiFitView;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.RsBlurHelper;
import com.prisario.photoeditor.utils.color.ColorEntity;

import util.GradientOrientations;

/**
 * The fit tool's canvas: the photo fitted into the view (the view has the chosen ratio) over a
 * background, with a border around the photo and a shadow under it. The background object is an
 * Integer (a colour), a Bitmap (a picture, or the blurred photo), a Drawable (a gradient) or a
 * Shader (a matte tile).
 * createBitmap draws the same at any size.
 */
public class FitView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap originalBitmap;

    private Object bgObject = Color.WHITE;
    private boolean pickerColor;
    private ColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private Bitmap blurSource;
    private String blurImagePath;
    private int blurProgress;

    private int borderType = 1;
    private int borderColor;
    private int borderWidthProgress = 10;
    private boolean pickerBorderColor;
    private boolean paletteBorderColor;

    private int shadowProgress;
    private int photoScaleProgress = 100;

    public FitView(Context context) {
        super(context);
    }

    public FitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The photo to fit; withBlurBg also makes its blur the background.
     */
    public void setOriginalBitmap(Bitmap bitmap, boolean withBlurBg) {
        originalBitmap = bitmap;
        if (withBlurBg) {
            setBlurBg(bitmap);
        }
        invalidate();
    }

    /**
     * The picture the blur background is made of; shown at the current blur progress.
     */
    public void setBlurBg(Bitmap bitmap) {
        blurSource = bitmap;
        bgObject = blur(bitmap, blurProgress);
        gradientColorEntity = null;
        pickerColor = false;
        invalidate();
    }

    public void setBlurProgress(int progress) {
        blurProgress = progress;
        if (blurSource != null) {
            bgObject = blur(blurSource, progress);
        }
        invalidate();
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public void setBlurImagePath(String path) {
        blurImagePath = path;
    }

    /**
     * A blurred copy at most 300 px on its longer side; progress 0 is the picture unblurred.
     */
    private Bitmap blur(Bitmap bitmap, int progress) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, 300f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        return progress <= 0 ? small : new RsBlurHelper(getContext()).blur(small, progress * 2);
    }

    /**
     * A solid colour background; picked tells whether it came from the colour picker.
     */
    public void setColorBg(int color, boolean picked) {
        bgObject = color;
        pickerColor = picked;
        gradientColorEntity = null;
        invalidate();
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    /**
     * A gradient background: the entity's colours along its orientation.
     */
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
     * A matte background: the drawable tiled.
     */
    public void setShaderBg(int drawableId) {
        Bitmap tile = BitmapFactory.decodeResource(getResources(), drawableId);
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

    /**
     * A picture background (centre-cropped, unblurred).
     */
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

    public Object getBgObject() {
        return bgObject;
    }

    public BgParams getBgParams() {
        return new BgParams(bgObject, pickerColor, gradientColorEntity, shaderDrawableId, imagePath);
    }

    /**
     * Puts back a background taken with getBgParams.
     */
    public void setBgParams(BgParams params) {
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

    public int getBorderType() {
        return borderType;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setPickerBorderColor(boolean picker) {
        pickerBorderColor = picker;
    }

    public boolean isPaletteBorderColor() {
        return paletteBorderColor;
    }

    public void setPaletteBorderColor(boolean palette) {
        paletteBorderColor = palette;
    }

    public int getBorderWidthProgress() {
        return borderWidthProgress;
    }

    /**
     * 0 to 100: up to a tenth of the photo's shorter side.
     */
    public void setBorderWidthProgress(int progress) {
        borderWidthProgress = progress;
        invalidate();
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    /**
     * 0 (none) to 100: the shadow's blur radius, up to a twentieth of the view's shorter side.
     */
    public void setShadowProgress(int progress) {
        shadowProgress = progress;
        invalidate();
    }

    public int getPhotoScaleProgress() {
        return photoScaleProgress;
    }

    /**
     * The photo's size in the view, 10 to 100 percent of the fitted size.
     */
    public void setPhotoScaleProgress(int progress) {
        photoScaleProgress = Math.max(10, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draw(canvas, getWidth(), getHeight());
    }

    /**
     * The fitted photo with its background, border and shadow, width x height, drawn at the
     * given scale of the view.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        draw(new Canvas(result), width, height);
        return result;
    }

    private void draw(Canvas canvas, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        RectF bounds = new RectF(0, 0, width, height);
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Bitmap) {
            Bitmap bg = (Bitmap) bgObject;
            float s = Math.max(width / (float) bg.getWidth(), height / (float) bg.getHeight());
            float w = bg.getWidth() * s, h = bg.getHeight() * s;
            canvas.drawBitmap(bg, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, width, height);
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(bounds, paint);
            paint.setShader(null);
        }
        if (originalBitmap == null) {
            return;
        }
        // the fit the multi-fit squares use, then the chosen size of it
        RectF photo = MultiFitView.getFitRect(originalBitmap.getWidth(), originalBitmap.getHeight(), bounds);
        float w = photo.width() * photoScaleProgress / 100f, h = photo.height() * photoScaleProgress / 100f;
        photo.inset((photo.width() - w) / 2, (photo.height() - h) / 2);
        float border = borderType == 1 && borderColor != Color.TRANSPARENT
                ? Math.min(w, h) / 10f * borderWidthProgress / 100f : 0;
        if (border > 0) {
            photo.inset(border, border);
        }
        RectF outer = new RectF(photo);
        outer.inset(-border, -border);
        if (shadowProgress > 0) {
            paint.setColor(border > 0 ? borderColor : Color.BLACK);
            paint.setShadowLayer(Math.max(1f, Math.min(width, height) / 20f * shadowProgress / 100f), 0, 0, 0x99000000);
            canvas.drawRect(outer, paint);
            paint.clearShadowLayer();
        }
        if (border > 0) {
            paint.setColor(borderColor);
            canvas.drawRect(outer, paint);
        }
        canvas.drawBitmap(originalBitmap, null, photo, paint);
    }
}
