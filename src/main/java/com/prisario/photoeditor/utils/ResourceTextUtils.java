package com.prisario.photoeditor.utils;

import android.content.Context;

/**
 * Names of resource sections as shown: the app's string of that name (lower case, spaces as
 * underscores) where there is one, else the name itself.
 */
public final class ResourceTextUtils {

    private ResourceTextUtils() {
    }

    public static String getDisplayName(Context context, String name) {
        if (name == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name.toLowerCase().replace(' ', '_'), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }
}
