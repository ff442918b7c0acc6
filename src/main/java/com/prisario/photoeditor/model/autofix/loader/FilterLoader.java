/*
 * Builds the filter list shown in the filter menus. The caller's unfiltered filter sits at index
 * 0, followed by a new instance of each of 24 effect filters in a fixed order, 25 entries in all.
 * A menu position therefore maps directly to an index here.
 */
package com.prisario.photoeditor.model.autofix.loader;

import android.content.Context;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.filter.CoffeeFilter;
import com.prisario.photoeditor.model.filter.FairytaleFilter;
import com.prisario.photoeditor.model.filter.FreudFilter;
import com.prisario.photoeditor.model.filter.HudsonFilter;
import com.prisario.photoeditor.model.filter.InstantFilter;
import com.prisario.photoeditor.model.filter.KevinFilter;
import com.prisario.photoeditor.model.filter.LatteFilter;
import com.prisario.photoeditor.model.filter.LegofiedFilter;
import com.prisario.photoeditor.model.filter.LithoFilter;
import com.prisario.photoeditor.model.filter.N1977Filter;
import com.prisario.photoeditor.model.filter.NashvilleFilter;
import com.prisario.photoeditor.model.filter.PinkFilter;
import com.prisario.photoeditor.model.filter.PixarFilter;
import com.prisario.photoeditor.model.filter.ProcessFilter;
import com.prisario.photoeditor.model.filter.PunchFilter;
import com.prisario.photoeditor.model.filter.ReliefFilter;
import com.prisario.photoeditor.model.filter.RomanceFilter;
import com.prisario.photoeditor.model.filter.SketchFilter;
import com.prisario.photoeditor.model.filter.SkinWhitenFilter;
import com.prisario.photoeditor.model.filter.ThermalFilter;
import com.prisario.photoeditor.model.filter.TileMosaicFilter;
import com.prisario.photoeditor.model.filter.VintageFilter;
import com.prisario.photoeditor.model.filter.WaldenFilter;
import com.prisario.photoeditor.model.filter.WaveFilter;

import java.util.ArrayList;

/**
 * The filter lists of the filter menus: the given unfiltered filter first (the "none" entry), then
 * a new instance of each filter of model/filter, by name.
 */
public final class FilterLoader {

    /**
     * Every call builds fresh filter objects, so lists from two calls share only original. Each
     * filter gets the same Context.
     */
    public static ArrayList<Filter> loadFilters(Context context, Filter original) {
        ArrayList<Filter> filters = new ArrayList<>();
        // original is stored as given without a null check, so a null would sit at index 0.
        filters.add(original);
        // N1977 comes first at index 1; the filters after it follow in alphabetical order, with
        // Wave last at index 24.
        filters.add(new N1977Filter(context));
        filters.add(new CoffeeFilter(context));
        filters.add(new FairytaleFilter(context));
        filters.add(new FreudFilter(context));
        filters.add(new HudsonFilter(context));
        filters.add(new InstantFilter(context));
        filters.add(new KevinFilter(context));
        filters.add(new LatteFilter(context));
        filters.add(new LegofiedFilter(context));
        filters.add(new LithoFilter(context));
        filters.add(new NashvilleFilter(context));
        filters.add(new PinkFilter(context));
        filters.add(new PixarFilter(context));
        filters.add(new ProcessFilter(context));
        filters.add(new PunchFilter(context));
        filters.add(new ReliefFilter(context));
        filters.add(new RomanceFilter(context));
        filters.add(new SketchFilter(context));
        filters.add(new SkinWhitenFilter(context));
        filters.add(new ThermalFilter(context));
        filters.add(new TileMosaicFilter(context));
        filters.add(new VintageFilter(context));
        filters.add(new WaldenFilter(context));
        filters.add(new WaveFilter(context));
        // The list is new on each call and owned by the caller.
        return filters;
    }
}
