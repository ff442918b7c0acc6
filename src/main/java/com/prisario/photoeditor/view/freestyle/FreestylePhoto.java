package com.prisario.photoeditor.view.freestyle;

import android.content.Context;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;

/**
 * A photo placed in the freestyle view, with its edits (crop, filters, turns).
 */
public class FreestylePhoto extends CollagePhoto {

    public FreestylePhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
