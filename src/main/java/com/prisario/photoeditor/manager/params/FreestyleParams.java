package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the freestyle editor: the photos to arrange and the host hooks.
 */
public class FreestyleParams extends EditorLaunchParams<FreestyleParams> {

    private final ArrayList<Photo> photos = new ArrayList<>();

    public FreestyleParams() {
    }

    public FreestyleParams setPhotos(List<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        return this;
    }
}
