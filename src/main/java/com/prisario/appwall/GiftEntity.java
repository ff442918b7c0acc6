package com.prisario.appwall;

/**
 * One app promoted on the app wall: its package, texts and icon, and how often it was opened
 * from the wall. Two entries are the same gift when their package names match.
 */
public class GiftEntity {
    private final String packageName;
    private String title;
    private String details;
    private String iconUrl;
    private String iconPath;
    private int clickCount;

    public GiftEntity(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The downloaded copy of the icon; null until it was fetched.
     */
    public String getIconPath() {
        return iconPath;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GiftEntity)) {
            return false;
        }
        GiftEntity other = (GiftEntity) o;
        return packageName != null ? packageName.equals(other.packageName) : other.packageName == null;
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "GiftEntity{packageName='" + packageName + "', title='" + title + "'}";
    }
}
