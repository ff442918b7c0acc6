package com.prisario.photoeditor.model.media;

import com.prisario.photoeditor.entity.OriginalPhoto;

import java.util.ArrayList;

/**
 * Holds the gallery's photo list from the last scan, so the picture-select screen starts with it
 * while a new scan runs.
 */
public final class ImageListManager {
    private static final ImageListManager INSTANCE = new ImageListManager();

    private volatile ArrayList<OriginalPhoto> allPhotos = new ArrayList<>();

    public static ImageListManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<OriginalPhoto> getAllPhotos() {
        return allPhotos;
    }

    public void setPhotos(ArrayList<OriginalPhoto> photos) {
        allPhotos = photos == null ? new ArrayList<OriginalPhoto>() : photos;
    }
}
