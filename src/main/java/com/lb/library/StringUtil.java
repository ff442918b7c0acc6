package com.lb.library;

/**
 * Null-safe string comparison.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True when both are null or both hold the same characters.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Same as {@link #isEqual}.
     */
    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }
}
