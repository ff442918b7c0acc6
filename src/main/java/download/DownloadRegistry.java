package download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Lets any number of listeners follow the download with a given tag (a file's URL or a group
 * name). DownloadManager gives each new task the forwarding listener of its tag, which passes
 * every event, on the main thread, to the listener the download was started with and to the
 * listeners added here. Added listeners are held weakly, so list rows that are gone are dropped
 * without being removed; all listeners of a tag are released when its download ends.
 */
public final class DownloadRegistry {

    private static final Map<String, Listeners> listeners = new HashMap<>();

    /**
     * Listeners told about every download (a screen that reacts to any finished download).
     */
    private static final Set<DownloadListener> everyDownload = Collections.newSetFromMap(new WeakHashMap<DownloadListener, Boolean>());

    /**
     * Tags of the downloads that ended while their listeners were attached, until clearEnded.
     */
    private static final Set<String> ended = new HashSet<>();

    private DownloadRegistry() {
    }

    static boolean hasEnded(String tag) {
        synchronized (listeners) {
            return ended.contains(tag);
        }
    }

    static void clearEnded() {
        synchronized (listeners) {
            ended.clear();
        }
    }

    /**
     * Adds listener to the ones told about the download with this tag, whether it is running now
     * or starts later. Adding the same listener twice has no further effect.
     */
    public static void addListener(String tag, DownloadListener listener) {
        synchronized (listeners) {
            get(tag).added.add(listener);
        }
    }

    /**
     * Same as addListener.
     */
    public static void register(String tag, DownloadListener listener) {
        addListener(tag, listener);
    }

    /**
     * Adds listener to the ones told about every download, until unregister.
     */
    public static void register(DownloadListener listener) {
        synchronized (listeners) {
            everyDownload.add(listener);
        }
    }

    public static void unregister(DownloadListener listener) {
        synchronized (listeners) {
            everyDownload.remove(listener);
        }
    }

    /**
     * Keeps owner, the listener a download was started with, until that download ends, and
     * returns the listener that forwards the events of tag.
     */
    static DownloadListener attach(String tag, DownloadListener owner) {
        synchronized (listeners) {
            Listeners entry = get(tag);
            if (owner != null) {
                entry.owners.add(owner);
            }
            return entry;
        }
    }

    private static Listeners get(String tag) {
        Listeners entry = listeners.get(tag);
        if (entry == null) {
            entry = new Listeners(tag);
            listeners.put(tag, entry);
        }
        return entry;
    }

    /**
     * The listeners of one tag, and the forwarding listener for it.
     */
    private static final class Listeners implements DownloadListener {
        private final String tag;
        private final Set<DownloadListener> owners = new LinkedHashSet<>();
        private final Set<DownloadListener> added = Collections.newSetFromMap(new WeakHashMap<DownloadListener, Boolean>());

        Listeners(String tag) {
            this.tag = tag;
        }

        /**
         * A copy, so listeners may add or register while being called.
         */
        private List<DownloadListener> snapshot() {
            synchronized (listeners) {
                Set<DownloadListener> all = new LinkedHashSet<>(owners);
                all.addAll(added);
                all.addAll(everyDownload);
                return new ArrayList<>(all);
            }
        }

        @Override
        public void onDownloadStart(String tag) {
            for (DownloadListener listener : snapshot()) {
                listener.onDownloadStart(tag);
            }
        }

        @Override
        public void onDownloadProgress(String tag, long downloaded, long total) {
            for (DownloadListener listener : snapshot()) {
                listener.onDownloadProgress(tag, downloaded, total);
            }
        }

        @Override
        public void onDownloadEnd(String tag, int state) {
            List<DownloadListener> all = snapshot();
            synchronized (listeners) {
                ended.add(this.tag);
                // Only this entry is dropped: one that a new download of the same tag already
                // replaced stays.
                if (listeners.get(this.tag) == this) {
                    listeners.remove(this.tag);
                }
            }
            for (DownloadListener listener : all) {
                listener.onDownloadEnd(tag, state);
            }
        }
    }
}
