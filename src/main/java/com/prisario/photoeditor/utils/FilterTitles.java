/*
 * Maps the English names of filter groups to localized strings from the app's resources, so that
 * menus can show the title in the user's language while code keeps using the English name as the
 * key.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import photo.editor.photofilter.photocollage.R;

public final class FilterTitles {
    /**
     * The String switch matches exactly and is case-sensitive, so "painting" or "Love story" match
     * no case. A null name makes the switch throw NullPointerException.
     */
    public static String getLocalizedName(Context context, String name) {
        switch (name) {
            case "Painting":
                return context.getString(R.string.painting);
            case "Texture":
                return context.getString(R.string.texture);
            case "Marble":
                return context.getString(R.string.marble);
            case "Graphics":
                return context.getString(R.string.graphics);
            case "Shining":
                return context.getString(R.string.shining);
            case "Festival":
                return context.getString(R.string.festival);
            case "Love Story":
                return context.getString(R.string.love_stroy);
            case "Winter Holiday":
                return context.getString(R.string.winter_holiday);
            case "Color Cartoon":
                return context.getString(R.string.color_cartoon);
            case "Cartoon":
                return context.getString(R.string.cartoon);
            case "Cat":
                return context.getString(R.string.cat);
            case "Mood":
                return context.getString(R.string.mood);
            case "Accessories":
                return context.getString(R.string.accessories);
            case "Kitten":
                return context.getString(R.string.kitten);
            case "Summer":
                return context.getString(R.string.summer);
            case "Panda":
                return context.getString(R.string.panda);
            case "Animal Family":
                return context.getString(R.string.animal_family);
            case "Sunny Doll":
                return context.getString(R.string.sunny_doll);
            case "Christmas":
                return context.getString(R.string.christmas);
            case "Halloween":
                return context.getString(R.string.halloween);
        }
        // Any name without a case is returned unchanged. For example, "Neon" comes back as "Neon",
        // so new groups still show a title before a translation exists.
        return name;
    }
}
