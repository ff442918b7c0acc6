package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.List;

/**
 * Host-app hook that decides what happens with the photos picked in PhotoSelectActivity, given
 * to the editor through PhotoEditorOptions.setPhotoSelectCallback.
 */
public interface IPhotoSelectCallback extends Parcelable {

    /**
     * Called on the main thread when the user confirms a selection. params are the ones the
     * picker was opened with.
     */
    void onPhotoSelected(PhotoSelectActivity activity, List<Photo> photos, PhotoSelectParams params);
}
