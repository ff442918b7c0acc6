package com.prisario.photoeditor.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.filter.gl.BlackWhiteEffect;
import app.filter.gl.MultiTextureEffect;
import app.filter.gl.SteelEffect;
import filter.AdjustItem;
import glitch.AdjustableGlitchFilter;
import resources.StringIds;
import shop.ShopGroupItem;

/**
 * The filter and glitch lists of the filter menus. Each call makes new filters (a filter holds GL
 * state of the screen that draws it); the first entry of each list is the plain filter ("none").
 */
public class FilterManager {

    private final Context context;

    public FilterManager(Context context) {
        this.context = context;
    }

    public List<AdjustItem> getFilters() {
        List<AdjustItem> filters = new ArrayList<>();
        filters.add(new AdjustItem());
        filters.add(new BlackWhiteEffect(context, 100));
        filters.add(new SteelEffect(context, 100));
        filters.add(new MultiTextureEffect(context, 100));
        // each starts at its own strength
        for (AdjustItem filter : filters) {
            filter.setProgress(filter.getDefaultProgress());
        }
        return filters;
    }

    public List<AdjustItem> getGlitchFilters() {
        List<AdjustItem> filters = new ArrayList<>();
        filters.add(new AdjustItem());
        filters.add(new AdjustableGlitchFilter("RGB", 0));
        filters.add(new AdjustableGlitchFilter("Shift", 1));
        filters.add(new AdjustableGlitchFilter("Scan", 2));
        return filters;
    }

    /**
     * The filter menus' tabs in order: type 0 filters, 1 adjustments, 2 glitches.
     */
    public List<ShopGroupItem> getGroupItems() {
        List<ShopGroupItem> groups = new ArrayList<>();
        groups.add(new ShopGroupItem(0, StringIds.filterTitle));
        groups.add(new ShopGroupItem(1, StringIds.adjustTitle));
        groups.add(new ShopGroupItem(2, StringIds.glitchTitle));
        return groups;
    }
}
