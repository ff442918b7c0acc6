package com.prisario.appwall.util;

import com.prisario.appwall.GiftEntity;

/**
 * Switches and small rules of the app wall code.
 */
public final class GiftUtils {
    /**
     * Logs what the wall views open.
     */
    public static final boolean DEBUG = false;

    /**
     * A gift is new until the user opened it from the wall.
     */
    public static boolean isNew(GiftEntity gift) {
        return gift.getClickCount() == 0;
    }
}
