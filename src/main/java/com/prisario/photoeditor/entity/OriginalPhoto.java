/*
 * Parcelable record of an image's display name, path and date taken, written to and read from a
 * Parcel field by field with no logic of its own.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OriginalPhoto implements Parcelable {
    public String displayName;
    public String path;//图片路径
    public long dateTaken;//图片日期

    public OriginalPhoto(String path, long dateTaken, String displayName) {
        this.path = path;
        this.dateTaken = dateTaken;
        this.displayName = displayName;
    }

    /**
     * Reads in the order writeToParcel writes: displayName, path, dateTaken. The public
     * constructor takes its arguments in a different order, so a change to either order must keep
     * the parcel pair matched.
     */
    protected OriginalPhoto(Parcel in) {
        displayName = in.readString();
        path = in.readString();
        dateTaken = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeLong(dateTaken);
    }

    public static final Creator<OriginalPhoto> CREATOR = new Creator<OriginalPhoto>() {
        @Override
        public OriginalPhoto createFromParcel(Parcel in) {
            return new OriginalPhoto(in);
        }

        @Override
        public OriginalPhoto[] newArray(int size) {
            return new OriginalPhoto[size];
        }
    };
}
