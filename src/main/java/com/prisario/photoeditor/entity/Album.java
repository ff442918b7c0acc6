package com.prisario.photoeditor.entity;

/**
 * One album of the picker: a media store bucket with its name, the path of its cover photo (the
 * newest) and how many photos it holds. The picker's own entries use negative bucket ids: -100
 * the current selection, -101 the camera, -102 a special entry.
 */
public class Album {
    private long bucketId;
    private String bucketDisplayName;
    private String bucketPath;
    private int count;

    public Album() {
    }

    public Album(long bucketId, String bucketDisplayName, String bucketPath, int count) {
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
        this.bucketPath = bucketPath;
        this.count = count;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public int getCount() {
        return count;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setName(String name) {
        this.bucketDisplayName = name;
    }

    public void setImage(String path) {
        this.bucketPath = path;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
