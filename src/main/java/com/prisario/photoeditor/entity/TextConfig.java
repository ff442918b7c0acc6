package com.prisario.photoeditor.entity;

import com.prisario.photoeditor.utils.color.ColorEntity;

/**
 * A text style preset of the font page: its preview image and the font and colours it gives a
 * text sticker (TextSticker.setTextConfig). A colour left null keeps the sticker's own.
 */
public class TextConfig {
    private String previewIcon;
    private FontEntity font;
    private ColorEntity textColor;
    private ColorEntity bgColor;
    private ColorEntity borderColor;
    private ColorEntity shadowColor;

    public String getPreviewIcon() {
        return previewIcon;
    }

    public FontEntity getFont() {
        return font;
    }

    public ColorEntity getTextColor() {
        return textColor;
    }

    public ColorEntity getBgColor() {
        return bgColor;
    }

    public ColorEntity getBorderColor() {
        return borderColor;
    }

    public ColorEntity getShadowColor() {
        return shadowColor;
    }
}
