/*
 * Plain holder for one saved record, filled by FileInfoLoader or by FileLibrary when it trashes a
 * file. FileLibrary copies a subset of it into FileRecord and writes a subset back to its JSON
 * list.
 */
package com.prisario.file.entity;

/**
 * One entry of the library's saved list, as FileInfoLoader reads it (fileInfoType 0 an image,
 * 1 a video, -1 not set).
 */
public class FileInfo {
    public long id;
    public String path;
    public long bucketId;
    public String bucketName;
    public String title;
    public String name;
    public String mimeType;
    public long dateTaken;
    public long dateAdded;
    public int width;
    public int height;
    public double latitude;
    public double longitude;
    public long size;
    public String location;
    public String fullAddress;
    public int fileInfoType;
    public int orientation;
    public long duration;
    public String resolution;
    public String bookmark;
    public String isPrivate;
    public int albumId;
    public String album;
    public String artist;
    public String genres;
    /**
     * For a trashed file, the folder it came from; a move with no destination puts the file back
     * there under name.
     */
    public String folderPath;
    public long encryptTime;
    /**
     * Set by FileLibrary to the moment of trashing, in milliseconds.
     */
    public long trashTime;
    public int recentPlayTime;
    public int rememberTime;
    public boolean isEncryptFile;
    public String tempEncryptAlbum;
}
