package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Image path with its pixel size and a rotation taken from the EXIF orientation.
 */
public class Photo implements Parcelable {
    protected String path;
    private int resWidth;
    private int resHeight;
    protected int rotationDegrees;

    public Photo(String path, int resWidth, int resHeight){
        this.path = path;
        this.resWidth = resWidth;
        this.resHeight = resHeight;
        // If the EXIF data cannot be read, the IOException is only logged. rotationDegrees stays 0
        // and the object is still built.
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degrees;
            // EXIF orientation values mapped to rotation degrees
            switch (rotation) {
                // EXIF values 2, 4, 5 and 7 also mirror the image. Only the rotation part is kept,
                // so for example 7 gives 90 and the flip is dropped. Value 1, value 2 and unknown
                // values give 0.
                case 3:
                case 4:
                    degrees = 180;
                    break;
                case 5:
                case 8:
                    degrees = 270;
                    break;
                case 6:
                case 7:
                    degrees = 90;
                    break;
                default:
                    degrees = 0;
                    break;
            }
            rotationDegrees = degrees;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are restored in the order writeToParcel writes them: path, rotation, width, height.
     * EXIF is not read again here.
     */
    protected Photo(Parcel in) {
        path = in.readString();
        rotationDegrees = in.readInt();
        resWidth = in.readInt();
        resHeight = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(rotationDegrees);
        dest.writeInt(resWidth);
        dest.writeInt(resHeight);
    }

    public final static Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getPath() {
        return path;
    }

    /**
     * The image file path, under the name the picker callbacks use; same as getPath.
     */
    public String getData() {
        return path;
    }

    public int getResWidth() {
        return resWidth;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResWidth(int resWidth) {
        this.resWidth = resWidth;
    }

    public int getResHeight() {
        return resHeight;
    }

    public void setResHeight(int resHeight) {
        this.resHeight = resHeight;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /**
     * Overrides the value read from EXIF.
     */
    public void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

}
