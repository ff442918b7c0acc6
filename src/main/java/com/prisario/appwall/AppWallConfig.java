package com.prisario.appwall;

/**
 * Settings the app wall is started with. Gifts are shown unless turned off; the gift screen does
 * not open its top gift by itself unless asked to (autoSkip).
 */
public class AppWallConfig {
    private boolean enabled = true;
    private boolean autoSkip;

    public AppWallConfig build() {
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAutoSkip() {
        return autoSkip;
    }
}
