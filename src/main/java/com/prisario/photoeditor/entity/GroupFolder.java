/*
 * Plain holder for a folder name, a background path, a list of image paths, and a download flag
 * with an index. There is no logic: each getter returns what its setter stored, or null, 0 or
 * false before that.
 */
package com.prisario.photoeditor.entity;

import java.util.List;

public class GroupFolder{

    private String folderName;
    private int needDownloadIndex;
    private boolean isNeedDownload;
    private String bgPath;
    private List<String> imagePaths;

    public int getNeedDownloadIndex() {
        return needDownloadIndex;
    }

    public void setNeedDownloadIndex(int needDownloadIndex) {
        this.needDownloadIndex = needDownloadIndex;
    }

    public String getBgPath() {
        return bgPath;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getImagePaths.
     */
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }
}
