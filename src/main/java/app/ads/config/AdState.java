/*
 * Holds display options for an ad. Defaults are enabled, not forced and light theme, because
 * isLightTheme is just the negation of darkTheme. copyFrom copies all four fields.
 */
package app.ads.config;

public class AdState {
    public int requestCode = -15564;
    public boolean forceShow;
    public boolean enabled = true;
    public boolean darkTheme;

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public boolean isLightTheme() {
        return !darkTheme;
    }

    /**
     * Returns this, so the call can be chained right after construction.
     */
    public AdState setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    public void copyFrom(AdState config) {
        this.forceShow = config.forceShow;
        this.enabled = config.enabled;
        this.requestCode = config.requestCode;
        this.darkTheme = config.darkTheme;
    }
}
