package com.prisario.photoeditor.view.freestyle;

import android.content.Context;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;

/**
 * A photo placed in the freestyle view, with its edits (crop, turns) and its own GL filters (a
 * filter, adjustments, a glitch: getFilterState); where it has none of a kind, the view's apply.
 */
public class FreestylePhoto extends CollagePhoto {

    public FreestylePhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
