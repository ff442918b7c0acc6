/*
 * Holds an optional upgrade id and an upgrade callback. The upgrade counts as valid whenever the
 * id is non-null. The callback is created on the first getListener call if none was set. The
 * default UpgradeHandler turns all ads on through the source's switch-config update, then has the
 * controller apply the config.
 */
package app.ads.config;

import app.ads.callback.UpgradeCallback;
import com.prisario.adv.AdvManager;
import com.prisario.adv.AdvConfigSource;
import com.lb.library.CollectionUtils;

import java.util.List;

public class BetaUpgradeConfig {

    public String upgradeId;
    public UpgradeCallback listener;

    public static class UpgradeHandler implements UpgradeCallback {

        public static void enableAds(AdSwitchConfig config) {
            config.setAllAdsEnabled(true);
        }

        @Override
        public void initAds(AdvManager adController, AdvConfigSource source) {
            // Casts the supplied config to AdSwitchConfig, so any other type throws
            // ClassCastException; the update runs before applyConfig on the next line.
            source.updateSwitchConfig(config -> enableAds((AdSwitchConfig) config));
            adController.applyConfig();
        }
    }

    public UpgradeCallback getListener() {
        if (listener == null) {
            listener = new UpgradeHandler();
        }
        return listener;
    }

    public String getUpgradeId() {
        return upgradeId;
    }

    public boolean isUpgradeValid() {
        return upgradeId != null;
    }

    public List<String> toDebugList() {
        return CollectionUtils.asList("betaUpgradeValid:" + isUpgradeValid());
    }
}
