package com.prisario.photoeditor.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The host app's listener for photos the editor saves, passed inside the launch params.
 * Stateless, so nothing is written to or read from the Parcel.
 */
public class PhotoSaveListener implements IPhotoSaveListener, Parcelable {

    public PhotoSaveListener() {
    }

    protected PhotoSaveListener(Parcel in) {
    }

    /**
     * By now the save targets have put the pictures in the media store and the app's photo list,
     * and the open screens have been told; the host app needs nothing more.
     */
    @Override
    public void onSaveFinished(List<String> savedPaths) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PhotoSaveListener> CREATOR = new Creator<PhotoSaveListener>() {
        @Override
        public PhotoSaveListener createFromParcel(Parcel source) {
            return new PhotoSaveListener(source);
        }

        @Override
        public PhotoSaveListener[] newArray(int size) {
            return new PhotoSaveListener[size];
        }
    };
}
