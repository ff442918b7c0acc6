package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the multi-fit editor: the photos to arrange and the host hooks.
 */
public class MultiFitParams extends EditorLaunchParams<MultiFitParams> {

    private final ArrayList<Photo> photos = new ArrayList<>();

    public MultiFitParams() {
    }

    public MultiFitParams setPhotos(List<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        return this;
    }
}
