package com.prisario.appwall;

import android.text.TextUtils;

import gift.UpdateConfig;

/**
 * One app promoted on the app wall: its package, texts, icon and poster as the gift config lists
 * them, its place in that list, whether it is installed here (then the wall hides it), and how
 * often it was opened from the wall. Two entries are the same gift when their package names
 * match.
 */
public class GiftEntity {
    private final String packageName;
    private String title;
    private String details;
    private String description;
    private String iconUrl;
    private String iconPath;
    private String posterUrl;
    private int index;
    private boolean hidden;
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

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One line about the app.
     */
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * A longer text about the app; its one line when the config gives none.
     */
    public String getDescription() {
        return TextUtils.isEmpty(description) ? details : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The downloaded copy of the icon; null until it was fetched.
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * The big picture of the app; null when the config gives none.
     */
    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public boolean hasPoster() {
        return !TextUtils.isEmpty(posterUrl);
    }

    /**
     * The place in the config's list, from 0; the lower, the more prominent.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * True while the app is installed here: the wall does not show it.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * True once the gift was opened as often as the config allows (max_click_count): it is no
     * longer opened without a tap.
     */
    public boolean isLocked() {
        return clickCount >= UpdateConfig.getMaxClickCount();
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
        return "GiftEntity{packageName='" + packageName + "', title='" + title + "', index=" + index + "}";
    }
}
