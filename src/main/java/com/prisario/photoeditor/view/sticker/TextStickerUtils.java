package com.prisario.photoeditor.view.sticker;

import android.graphics.Color;

import com.prisario.photoeditor.utils.color.ColorEntity;

/**
 * Which colours of a text sticker are set: the colour tabs of the text panel mark these.
 */
public class TextStickerUtils {

    public static boolean hasTextColor(TextSticker sticker) {
        return isSet(sticker.getTextColorEntity());
    }

    public static boolean hasBgColor(TextSticker sticker) {
        return isSet(sticker.getBgColorEntity());
    }

    public static boolean hasBorderColor(TextSticker sticker) {
        return isSet(sticker.getBorderColorEntity());
    }

    public static boolean hasShadowColor(TextSticker sticker) {
        return isSet(sticker.getShadowColorEntity());
    }

    private static boolean isSet(ColorEntity color) {
        return !color.equals(new ColorEntity(0, Color.TRANSPARENT));
    }
}
