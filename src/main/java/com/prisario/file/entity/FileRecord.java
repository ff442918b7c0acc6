package com.prisario.file.entity;

/**
 * A media file the library keeps a record of (fileType 1 is a video, any other an image).
 */
public class FileRecord {
    public long id;
    public String path;
    public long size;
    public int orientation;
    public double longitude;
    public double latitude;
    public String address;
    public String fullAddress;
    public int fileType;
    public long bucketId;
    public String bucketName;
    public long dateTaken;
    public int width;
    public int height;
    public int previewWidth;
    public int previewHeight;
    public long duration;
    public long trashTime;
}
