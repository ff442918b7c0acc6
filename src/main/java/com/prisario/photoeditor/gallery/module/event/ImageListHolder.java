/*
 * Wraps a list of ImageEntity objects behind a getter. of() stores the given reference as is, so
 * later changes to that list show through getImages().
 */
package com.prisario.photoeditor.gallery.module.event;

import com.prisario.photoeditor.gallery.entity.ImageEntity;

import java.util.List;

public final class ImageListHolder {
    private final List<ImageEntity> images;

    private ImageListHolder(List<ImageEntity> images) {
        this.images = images;
    }

    public static ImageListHolder of(List<ImageEntity> images) {
        return new ImageListHolder(images);
    }

    public final List<ImageEntity> getImages() {
        return images;
    }
}
