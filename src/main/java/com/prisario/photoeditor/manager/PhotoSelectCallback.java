/*
 * Fills the picker's confirm hook for the case where a photo goes back to the caller: the picker
 * calls onPhotoSelected, and finishing it delivers the intent to the opener's onActivityResult.
 * With no fields, it writes nothing to a Parcel and its Creator reads nothing, so it can travel
 * inside parcelled options.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.List;

/**
 * Hands the first picked photo back to the screen that opened the picker: RESULT_OK with the
 * photo under "key_selected_photo". An empty selection does nothing.
 */
public class PhotoSelectCallback implements IPhotoSelectCallback {

    public PhotoSelectCallback() {
    }

    @Override
    public void onPhotoSelected(PhotoSelectActivity activity, List<Photo> photos, PhotoSelectParams params) {
        // With no photos the picker is left open and no result is set.
        if (photos.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // Only index 0 is sent; with three photos picked, the other two are dropped.
        intent.putExtra("key_selected_photo", photos.get(0));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PhotoSelectCallback> CREATOR = new Creator<PhotoSelectCallback>() {
        @Override
        public PhotoSelectCallback createFromParcel(Parcel source) {
            // Nothing was written, so nothing is read; a fresh instance behaves the same.
            return new PhotoSelectCallback();
        }

        @Override
        public PhotoSelectCallback[] newArray(int size) {
            return new PhotoSelectCallback[size];
        }
    };
}
