package com.prisario.photoeditor.entity;

import android.content.Context;

import filter.AdjustFilter;
import filter.AdjustItem;

/**
 * A photo put into one slot of a poster template, with its edit chain (see CollagePhoto) and its
 * own adjustments and glitch.
 */
public class TemplatePhoto extends CollagePhoto {
    private AdjustItem glitchFilter;
    private AdjustFilter adjustments;

    public TemplatePhoto(Context context, Photo photo) {
        super(context, photo);
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(AdjustItem glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /**
     * The adjust page's adjustments of this photo (CollagePhoto's getAdjustFilter is the edit
     * chain's filter).
     */
    public AdjustFilter getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(AdjustFilter adjustments) {
        this.adjustments = adjustments;
    }
}
