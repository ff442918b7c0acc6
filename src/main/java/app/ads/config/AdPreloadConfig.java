/*
 * Holds mutable preload settings: a count of 2, a 2000 ms delay and an ordered list of group
 * names. copyFrom replaces all three, clearing the list before adding so old entries do not
 * remain. toDebugList prints the count and one line per group, without the delay.
 */
package app.ads.config;

import java.util.ArrayList;
import java.util.List;

public class AdPreloadConfig {
    public int preloadCount = 2;
    public int preloadDelayMillis = 2000;
    public final List<String> preloadGroupNames = new ArrayList<>();

    public AdPreloadConfig addPreloadGroup(String name) {
        // Duplicates are not filtered out, so the same name added twice is listed twice.
        preloadGroupNames.add(name);
        return this;
    }

    public int getPreloadDelayMillis() {
        return preloadDelayMillis;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public List<String> getPreloadGroupNames() {
        return preloadGroupNames;
    }

    public void copyFrom(AdPreloadConfig o) {
        preloadCount = o.getPreloadCount();
        preloadDelayMillis = o.getPreloadDelayMillis();
        preloadGroupNames.clear();
        preloadGroupNames.addAll(o.getPreloadGroupNames());
    }

    public List<String> toDebugList() {
        List<String> debugList = new ArrayList<>();
        debugList.add("preloadCount:" + preloadCount);
        for (String groupName : this.preloadGroupNames) {
            debugList.add("preloadGroupName:" + groupName);
        }
        return debugList;
    }
}
