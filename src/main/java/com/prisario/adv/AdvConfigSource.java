package com.prisario.adv;

/**
 * The online ad configuration the ad library reads: its switches, which it lets a caller change.
 */
public interface AdvConfigSource {

    void updateSwitchConfig(ConfigUpdater updater);

    /**
     * Changes one part of the configuration, handed over as it is stored.
     */
    interface ConfigUpdater {
        void update(Object config);
    }
}
