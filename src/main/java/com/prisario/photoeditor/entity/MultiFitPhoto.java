package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * One photo of the multi-fit editor, with its edit chain (CollagePhoto).
 */
public class MultiFitPhoto extends CollagePhoto {

    public MultiFitPhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
