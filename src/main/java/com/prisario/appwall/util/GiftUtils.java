package com.prisario.appwall.util;

/**
 * Switches of the app wall code.
 */
public final class GiftUtils {
    /**
     * Logs what the wall views open.
     */
    public static final boolean DEBUG = false;
}
