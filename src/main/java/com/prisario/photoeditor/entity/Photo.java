package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Image path with its pixel size and a rotation taken from the EXIF orientation. As a media
 * store row it also carries its id, bucket (album), dates and error flag; a photo shipped in the
 * app's assets is marked as such. Two photos are equal when their paths are.
 */
public class Photo implements Parcelable {
    protected String path;
    private int resWidth;
    private int resHeight;
    protected int rotationDegrees;
    private long id;
    private long bucketId;
    private String bucketName;
    private long dateTaken;
    private long lastModify;
    private int isError;
    private boolean assets;

    public Photo() {
    }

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
                // The flipped orientations also mirror the image. Only the rotation part is kept,
                // so for example TRANSVERSE gives 90 and the flip is dropped. NORMAL,
                // FLIP_HORIZONTAL and unknown values give 0.
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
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
     * Fields are restored in the order writeToParcel writes them: path, rotation, width, height,
     * then the media store fields. EXIF is not read again here.
     */
    protected Photo(Parcel in) {
        path = in.readString();
        rotationDegrees = in.readInt();
        resWidth = in.readInt();
        resHeight = in.readInt();
        id = in.readLong();
        bucketId = in.readLong();
        bucketName = in.readString();
        dateTaken = in.readLong();
        lastModify = in.readLong();
        isError = in.readInt();
        assets = in.readInt() == 1;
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
        dest.writeLong(id);
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModify);
        dest.writeInt(isError);
        dest.writeInt(assets ? 1 : 0);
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

    public void setData(String data) {
        this.path = data;
    }

    public int getWidth() {
        return resWidth;
    }

    public void setWidth(int width) {
        this.resWidth = width;
    }

    public int getHeight() {
        return resHeight;
    }

    public void setHeight(int height) {
        this.resHeight = height;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public int getIsError() {
        return isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }

    public boolean isAssetsPhoto() {
        return assets;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
