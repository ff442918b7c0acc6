package com.prisario.update;

/**
 * What the version file served for the app says, next to the installed version.
 */
public class UpdateInfo {
    private final long versionCode;
    private final String versionName;
    private final String description;
    private final long installedVersionCode;

    public UpdateInfo(long versionCode, String versionName, String description, long installedVersionCode) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.description = description;
        this.installedVersionCode = installedVersionCode;
    }

    /**
     * True only when the served version is newer than the installed one.
     */
    public boolean hasNewVersion() {
        return versionCode > installedVersionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }
}
