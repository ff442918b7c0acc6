package app.ad.settings;

import android.text.TextUtils;

/**
 * Where the ad and gift config is fetched from: up to three hosts, tried in order, each a base
 * address ending in "/". They come from one setting, the hosts separated by commas. On every host
 * a config of the app's channel, when the app has one, is tried before the general one.
 */
public class AdSettings {
    private final String[] urls = new String[3];
    private final boolean channelEnabled;

    public AdSettings(String hosts, boolean channelEnabled) {
        this.channelEnabled = channelEnabled;
        setHosts(hosts);
    }

    /**
     * Takes the hosts from a comma-separated list; empty entries and hosts past the third are
     * dropped, and a missing "/" at the end is added.
     */
    public void setHosts(String hosts) {
        urls[0] = urls[1] = urls[2] = null;
        if (hosts == null) {
            return;
        }
        int count = 0;
        for (String host : hosts.split(",")) {
            host = host.trim();
            if (!TextUtils.isEmpty(host) && count < urls.length) {
                urls[count++] = host.endsWith("/") ? host : host + "/";
            }
        }
    }

    public String getPrimaryUrl() {
        return urls[0];
    }

    public boolean isPrimaryChannelEnabled() {
        return channelEnabled;
    }

    public String getSecondaryUrl() {
        return urls[1];
    }

    public boolean isSecondaryChannelEnabled() {
        return channelEnabled;
    }

    public String getTertiaryUrl() {
        return urls[2];
    }

    public boolean isTertiaryChannelEnabled() {
        return channelEnabled;
    }
}
