package com.prisario.photoeditor.entity;

/**
 * One image of the cutout background list that ServerImageParser reads from the server's XML:
 * its group name and folder, where to download it, where the archive and its unpacked files go,
 * and its thumbnail URL. A line item only marks the start of a group in the flat list.
 */
public class ServerImage {
    private String name;
    private String folder;
    private String downloadPath;
    private String savePath;
    private String unzipPath;
    private String thumb;
    private int groupIndex;
    private boolean line;

    /**
     * Takes every field of other.
     */
    public void copy(ServerImage other) {
        name = other.name;
        folder = other.folder;
        downloadPath = other.downloadPath;
        savePath = other.savePath;
        unzipPath = other.unzipPath;
        thumb = other.thumb;
        groupIndex = other.groupIndex;
        line = other.line;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setLine(boolean line) {
        this.line = line;
    }
}
