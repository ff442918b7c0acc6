package com.prisario.photoeditor.view.freestyle;

import android.content.Context;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import filter.AdjustItem;

/**
 * A photo placed in the freestyle view, with its edits (crop, turns) and its own GL filters (a
 * filter, adjustments, a glitch); where it has none of a kind, the view's apply.
 */
public class FreestylePhoto extends CollagePhoto {
    private AdjustItem sortFilter;
    private AdjustItem glitchFilter;
    private List<AdjustItem> adjustFilters;

    public FreestylePhoto(Context context, Photo photo) {
        super(context, photo);
    }

    public AdjustItem getSortFilter() {
        return sortFilter;
    }

    public void setSortFilter(AdjustItem sortFilter) {
        this.sortFilter = sortFilter;
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(AdjustItem glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /**
     * Its own adjustments, or null while it has none.
     */
    public List<AdjustItem> getAdjustFilters() {
        return adjustFilters;
    }

    public void setAdjustFilters(List<AdjustItem> adjustFilters) {
        this.adjustFilters = adjustFilters;
    }
}
