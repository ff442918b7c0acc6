/*
 * Holds one set of background settings that cannot change once built: every field is final and set
 * only by the constructor, so a saved instance stays exactly as captured.
 */
package com.prisario.photoeditor.entity;

import com.prisario.photoeditor.utils.color.ColorEntity;

/**
 * A snapshot of the fit tool's background, so a panel can put back what it previewed.
 */
public class BgParams {
    private final Object bgObject;
    private final boolean pickerColor;
    private final ColorEntity gradientColorEntity;
    private final int shaderDrawableId;
    private final String imagePath;

    /**
     * Keeps each argument as given, so the gradient ColorEntity is shared with the caller, not
     * copied.
     */
    public BgParams(Object bgObject, boolean pickerColor, ColorEntity gradientColorEntity, int shaderDrawableId, String imagePath) {
        this.bgObject = bgObject;
        this.pickerColor = pickerColor;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = shaderDrawableId;
        this.imagePath = imagePath;
    }

    /**
     * Typed as Object, so a caller must check the runtime type before using it.
     */
    public Object getBgObject() {
        return bgObject;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    public ColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public String getImagePath() {
        return imagePath;
    }
}
