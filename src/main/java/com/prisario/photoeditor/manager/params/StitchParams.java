package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the stitch editor: the photos to arrange and the host hooks.
 */
public class StitchParams extends EditorLaunchParams<StitchParams> {

    private final ArrayList<Photo> photos = new ArrayList<>();

    public StitchParams() {
    }

    public StitchParams setPhotos(List<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        return this;
    }
}
