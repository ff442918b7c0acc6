package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One font. Fonts of the font config (a JSON array read with Gson; field names are the JSON
 * names) carry font, the archive path relative to the resource server, and thumbPath, the preview
 * image relative to it; FontManager fills in downloadPath, savePath and unzipPath. A font the user
 * imported has only fontPath, the file it was copied to, and the language "Local". language is
 * also the name of the font's group in the shop, and fonts are listed by ascending sort.
 */
public class FontEntity implements Parcelable {
    private String font;
    private String thumbPath;
    private String language;
    private long sort;
    private String fontPath;
    private String downloadPath;
    private String savePath;
    private String unzipPath;

    public FontEntity() {
    }

    protected FontEntity(Parcel in) {
        font = in.readString();
        thumbPath = in.readString();
        language = in.readString();
        sort = in.readLong();
        fontPath = in.readString();
        downloadPath = in.readString();
        savePath = in.readString();
        unzipPath = in.readString();
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(font);
        dest.writeString(thumbPath);
        dest.writeString(language);
        dest.writeLong(sort);
        dest.writeString(fontPath);
        dest.writeString(downloadPath);
        dest.writeString(savePath);
        dest.writeString(unzipPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A font the user imported from storage: only its file, no archive and no thumbnail.
     */
    public boolean isStorageFont() {
        return font == null && thumbPath == null && fontPath != null;
    }

    /**
     * A font shipped with the app: no archive to download, its thumbnail at thumbPath.
     */
    public boolean isLocalFont() {
        return font == null && thumbPath != null;
    }

    public String getFont() {
        return font;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }
}
