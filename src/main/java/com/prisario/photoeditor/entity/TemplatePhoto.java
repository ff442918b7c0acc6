package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * A photo put into one slot of a poster template, with its edit chain (see CollagePhoto).
 */
public class TemplatePhoto extends CollagePhoto {

    public TemplatePhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
