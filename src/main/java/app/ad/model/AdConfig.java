package app.ad.model;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.ClassifyInterval;

/**
 * The ad and gift config the server gives: its version, how long a fetched config stays fresh
 * (interval, default one day) and how soon an empty result is asked for again (sub-interval,
 * default 12 hours), in milliseconds; the dialog interval as given (-1 when not given); how often
 * a gift may be opened before it is no longer opened unasked (default 3); and the ad counts per
 * category.
 */
public class AdConfig {
    private String version;
    private long interval = 86400000L;
    private long subInterval = 43200000L;
    private int dialogInterval = -1;
    private int maxClickCount = 3;
    private final List<ClassifyInterval> classifies = new ArrayList<>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getSubInterval() {
        return subInterval;
    }

    public void setSubInterval(long subInterval) {
        this.subInterval = subInterval;
    }

    public void setDialogInterval(int dialogInterval) {
        this.dialogInterval = dialogInterval;
    }

    public int getMaxClickCount() {
        return maxClickCount;
    }

    public void setMaxClickCount(int maxClickCount) {
        this.maxClickCount = maxClickCount;
    }

    public void addClassify(ClassifyInterval classify) {
        classifies.add(classify);
    }

    @Override
    public String toString() {
        return "AdConfig{version=" + version + ", interval=" + interval + ", subInterval=" + subInterval
                + ", dialogInterval=" + dialogInterval + ", maxClickCount=" + maxClickCount + ", classifies=" + classifies + "}";
    }
}
