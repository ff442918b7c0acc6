package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An overlay sticker: a bitmap laid over the collage, type 0 for a photo the user added, 1 for a
 * decoration. StickerView counts these apart from the other stickers.
 */
public class BitmapSticker extends DrawableSticker {
    public BitmapSticker(Context context, Bitmap bitmap, String path, int type) {
        super(new BitmapDrawable(context.getResources(), bitmap), path);
    }
}
