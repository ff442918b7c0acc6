package com.lb.library;

/**
 * Tests on bit flags packed into an int.
 */
public final class FlagUtils {

    private FlagUtils() {
    }

    /**
     * True when every bit of flag is set in flags.
     */
    public static boolean has(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static int addFlag(int flags, int flag) {
        return flags | flag;
    }

    public static int clearFlag(int flags, int flag) {
        return flags & ~flag;
    }

    /**
     * True when flags holds at least one of the given flags.
     */
    public static boolean hasAny(int flags, int[] masks) {
        for (int mask : masks) {
            if ((flags & mask) != 0) {
                return true;
            }
        }
        return false;
    }
}
