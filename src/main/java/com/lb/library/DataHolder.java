package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too large for an Intent from one screen to the next, by key.
 */
public final class DataHolder {
    private static final Map<String, Object> DATA = new HashMap<>();

    private DataHolder() {
    }

    public static synchronized void put(String key, Object value) {
        DATA.put(key, value);
    }

    /**
     * The object under key, or null; with remove the key is cleared as well.
     */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? DATA.remove(key) : DATA.get(key);
    }
}
