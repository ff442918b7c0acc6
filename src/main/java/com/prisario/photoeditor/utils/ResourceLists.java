/*
 * Holds fixed lists of drawable ids for gradient and sticker backgrounds, and builds the ordered
 * list of adjustment filters for the editor. The gradient ids sit in one shared static array. The
 * sticker arrays and the filter list are rebuilt on every call, so a caller may change its own
 * copy freely.
 */
package com.prisario.photoeditor.utils;

import com.prisario.photoeditor.model.autofix.BrightnessFilter;
import com.prisario.photoeditor.model.autofix.ContrastFilter;
import com.prisario.photoeditor.model.autofix.ExposureFilter;
import com.prisario.photoeditor.model.autofix.HighlightShadowFilter;
import com.prisario.photoeditor.model.autofix.SaturationFilter;
import com.prisario.photoeditor.model.autofix.SharpenFilter;
import com.prisario.photoeditor.model.autofix.ThreeLevelView;
import com.prisario.photoeditor.model.autofix.filter.Filter;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public final class ResourceLists {
    /**
     * Fourteen ids, graduient_background0 through graduient_background13; this array is shared by
     * every caller.
     */
    public static final int[] graduientBackgrounds = new int[]{
            R.drawable.graduient_background0, R.drawable.graduient_background1, R.drawable.graduient_background2,
            R.drawable.graduient_background3, R.drawable.graduient_background4, R.drawable.graduient_background5,
            R.drawable.graduient_background6, R.drawable.graduient_background7, R.drawable.graduient_background8,
            R.drawable.graduient_background9, R.drawable.graduient_background10, R.drawable.graduient_background11,
            R.drawable.graduient_background12, R.drawable.graduient_background13};

    public static int[] getStickerBackgrounds() {
        // Fifteen ids in a new array on each call.
        return new int[]{R.drawable.sticker_background0, R.drawable.sticker_background1, R.drawable.sticker_background2,
                R.drawable.sticker_background3, R.drawable.sticker_background4, R.drawable.sticker_background5,
                R.drawable.sticker_background6, R.drawable.sticker_background7, R.drawable.sticker_background8,
                R.drawable.sticker_background9, R.drawable.sticker_background10, R.drawable.sticker_background11,
                R.drawable.sticker_background12, R.drawable.sticker_background13, R.drawable.sticker_background14};
    }

    public static int[] getDefaultStickerBackgrounds() {
        // Also fifteen ids; slot 0 is the same sticker_background0 as in getStickerBackgrounds,
        // and slots 1 to 14 use the default variants.
        return new int[]{R.drawable.sticker_background0, R.drawable.sticker_background_default1, R.drawable.sticker_background_default2,
                R.drawable.sticker_background_default3, R.drawable.sticker_background_default4, R.drawable.sticker_background_default5,
                R.drawable.sticker_background_default6, R.drawable.sticker_background_default7, R.drawable.sticker_background_default8,
                R.drawable.sticker_background_default9, R.drawable.sticker_background_default10, R.drawable.sticker_background_default11,
                R.drawable.sticker_background_default12, R.drawable.sticker_background_default13, R.drawable.sticker_background_default14};
    }

    public static ArrayList<Filter> getEditModels() {
        // Seven fresh filter objects per call in this fixed order, so separate lists never share a
        // filter object.
        ArrayList<Filter> list = new ArrayList<>();
        list.add(new BrightnessFilter());
        list.add(new ContrastFilter());
        list.add(new SaturationFilter());
        list.add(new SharpenFilter());
        list.add(new ExposureFilter());
        list.add(new HighlightShadowFilter());
        list.add(new ThreeLevelView());
        return list;
    }
}
