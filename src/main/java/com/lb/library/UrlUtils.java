package com.lb.library;

/**
 * Compares the tags downloads are reported under.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Whether two names (a group name and a download tag) name the same thing; null matches
     * nothing.
     */
    public static boolean isSameName(String name, String other) {
        return name != null && name.equals(other);
    }
}
