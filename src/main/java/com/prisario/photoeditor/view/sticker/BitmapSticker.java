package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lfj.crop.CropConfig;

import filter.AdjustFilter;

/**
 * An overlay sticker: a bitmap laid over the collage, type 0 for a photo the user added, 1 for a
 * decoration. StickerView counts these apart from the other stickers.
 */
public class BitmapSticker extends DrawableSticker {
    private CropConfig cropConfig;
    private final Bitmap source;
    private AdjustFilter adjustFilter;

    public BitmapSticker(Context context, Bitmap bitmap, String path, int type) {
        super(new BitmapDrawable(context.getResources(), bitmap), path);
        this.source = bitmap;
    }

    /**
     * The adjustments set on this overlay (null: none); StickerView.setAdjustFilter draws its
     * picture through them.
     */
    public AdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    Bitmap getSource() {
        return source;
    }

    void setAdjusted(AdjustFilter adjustFilter, BitmapDrawable adjusted) {
        this.adjustFilter = adjustFilter;
        setDrawable(adjusted);
    }

    /**
     * How the picture at getPath was cropped from the picked photo (null: not cropped).
     */
    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }
}
