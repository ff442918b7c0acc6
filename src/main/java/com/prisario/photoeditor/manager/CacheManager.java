package com.prisario.photoeditor.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's in-memory cache: the paths of the photos picked last, which the picker shows
 * selected again next time. Nothing is kept while caching is switched off in the options.
 */
public class CacheManager {

    private final boolean enabled;
    private final List<String> photoPaths = new ArrayList<>();

    CacheManager(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A copy of the cached paths, empty when nothing is cached.
     */
    public synchronized ArrayList<String> getPhotoPaths() {
        return new ArrayList<>(photoPaths);
    }

    /**
     * Replaces the cached paths with the given ones; ignored while caching is off.
     */
    public synchronized void setPhotoPaths(List<String> paths) {
        if (!enabled) {
            return;
        }
        photoPaths.clear();
        photoPaths.addAll(paths);
    }

    /**
     * Forgets everything cached, for example when the app returns to the foreground and the
     * photos or the permission to read them may have changed.
     */
    public synchronized void clear() {
        photoPaths.clear();
    }
}
