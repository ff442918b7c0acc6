package com.prisario.privacy;

import android.graphics.drawable.Drawable;

/**
 * What PrivacyPolicyActivity shows and how: the document as a bundled asset and as a web address,
 * each in an English and a Chinese version, plus the screen's title and colours.
 */
public class PrivacyPolicyParams {
    private String englishLocalPath;
    private String chineseLocalPath;
    private String englishUrl;
    private String chineseUrl;
    private Drawable background;
    private int textColor = 0xFF000000;
    private Drawable navIcon;
    private int maskColor;
    private String title;

    /**
     * One address for both languages.
     */
    public PrivacyPolicyParams setUrl(String url) {
        this.englishUrl = url;
        this.chineseUrl = url;
        return this;
    }

    public PrivacyPolicyParams setEnglishLocalPath(String englishLocalPath) {
        this.englishLocalPath = englishLocalPath;
        return this;
    }

    public PrivacyPolicyParams setChineseLocalPath(String chineseLocalPath) {
        this.chineseLocalPath = chineseLocalPath;
        return this;
    }

    public PrivacyPolicyParams setEnglishUrl(String englishUrl) {
        this.englishUrl = englishUrl;
        return this;
    }

    public PrivacyPolicyParams setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    /**
     * Null keeps the screen's default background.
     */
    public PrivacyPolicyParams setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public PrivacyPolicyParams setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Null keeps the default back arrow.
     */
    public PrivacyPolicyParams setNavIcon(Drawable navIcon) {
        this.navIcon = navIcon;
        return this;
    }

    /**
     * Colour laid over the background, e.g. 0xde000000 to darken it.
     */
    public PrivacyPolicyParams setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public PrivacyPolicyParams setTitle(String title) {
        this.title = title;
        return this;
    }

    String getLocalPath(boolean chinese) {
        return chinese ? chineseLocalPath : englishLocalPath;
    }

    String getUrl(boolean chinese) {
        return chinese ? chineseUrl : englishUrl;
    }

    Drawable getBackground() {
        return background;
    }

    int getTextColor() {
        return textColor;
    }

    Drawable getNavIcon() {
        return navIcon;
    }

    int getMaskColor() {
        return maskColor;
    }

    String getTitle() {
        return title;
    }
}
