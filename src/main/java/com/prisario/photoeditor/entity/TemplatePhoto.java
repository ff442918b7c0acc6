package com.prisario.photoeditor.entity;

import android.content.Context;

import filter.AdjustFilter;

/**
 * A photo put into one slot of a poster template, with its edit chain (see CollagePhoto), its own
 * adjustments and its own filter and glitch (getFilterState).
 */
public class TemplatePhoto extends CollagePhoto {
    private AdjustFilter adjustments;

    public TemplatePhoto(Context context, Photo photo) {
        super(context, photo);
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
