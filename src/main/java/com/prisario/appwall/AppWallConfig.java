package com.prisario.appwall;

/**
 * Settings the app wall is started with. Gifts are shown unless turned off.
 */
public class AppWallConfig {
    private boolean enabled = true;

    public AppWallConfig build() {
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
