package com.prisario.photoeditor.entity;

import android.content.Context;

import filter.AdjustItem;

/**
 * A photo put into one slot of a poster template, with its edit chain (see CollagePhoto) and its
 * own glitch.
 */
public class TemplatePhoto extends CollagePhoto {
    private AdjustItem glitchFilter;

    public TemplatePhoto(Context context, Photo photo) {
        super(context, photo);
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(AdjustItem glitchFilter) {
        this.glitchFilter = glitchFilter;
    }
}
