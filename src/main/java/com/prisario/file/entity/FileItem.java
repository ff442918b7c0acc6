package com.prisario.file.entity;

/**
 * One file handed to a FileLibrary operation: its path, the folder it is copied or moved to,
 * the new name of a rename (without extension), and what the gallery knows of it.
 */
public class FileItem {
    public String path;
    public String destination;
    public String newName;
    public long dateTaken;
    public String address;
    public String fullAddress;
    public boolean encrypted;
    public boolean trash;
}
