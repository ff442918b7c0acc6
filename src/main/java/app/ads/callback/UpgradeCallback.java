package app.ads.callback;

import com.prisario.adv.AdvConfigSource;
import com.prisario.adv.AdvManager;

/**
 * Told to set the ads up when a beta upgrade config applies.
 */
public interface UpgradeCallback {
    void initAds(AdvManager adController, AdvConfigSource source);
}
