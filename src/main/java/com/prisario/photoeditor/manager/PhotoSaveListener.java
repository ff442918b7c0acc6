package com.prisario.photoeditor.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host app's listener for photos the editor saves, passed inside the launch params.
 * Stateless, so nothing is written to or read from the Parcel.
 */
public class PhotoSaveListener implements Parcelable {

    public PhotoSaveListener() {
    }

    protected PhotoSaveListener(Parcel in) {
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
