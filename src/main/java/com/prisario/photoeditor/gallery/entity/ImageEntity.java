/*
 * Holds one photo or video found by the media scan. It keeps the path, size, dates, location and
 * address, bucket, orientation, dimensions, duration, and the times it was collected, encrypted or
 * deleted. MediaScanner.fillFromCursor fills it from a media-store row; copy clones it, and Parcel
 * methods carry it between components. Identity is the path alone: equals compares paths, so two
 * entities with the same path but different ids are equal. A zero collect or encrypt time means
 * the item is not collected or not encrypted, and isCollected and isEncrypted test for non-zero.
 */
package com.prisario.photoeditor.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

@SuppressWarnings("unused")
public class ImageEntity implements Parcelable {

    private long id;
    private String path;// 原图
    private long size;
    private long dateTaken;
    private long dateAdded;
    private double longitude;
    private double latitude;
    /**
     * fillFromCursor sets address to the placeholder "unknow_address" until something else
     * replaces it.
     */
    private String address;
    /**
     * Stays null until set. getFullAddress falls back to address when this is null or holds the
     * placeholder.
     */
    private String fullAddress;
    private boolean selected;
    private int mediaType;
    private int bucketId;
    private String bucketName;
    private int orientation;
    /**
     * Zero means not collected. fillFromCursor takes it from a "bookmark" column, or uses 0 when
     * that column cannot be read.
     */
    private long collectTime;
    private long encryptTime;
    private long deleteTime;
    private long lastModify;
    private int width; // 原图宽度
    private int height; // 原图高度
    private long duration;
    /**
     * sequence is neither parcelled nor copied, and neither are the thumb and preview sizes below.
     * All of them come back as zero on an instance rebuilt from a Parcel or made by copy.
     */
    private long sequence;
    private String albumPath;// 相册路径
    /**
     * Starts at 0 and, unlike sequence, is both parcelled and copied.
     */
    private int state = 0;
    private int thumbWidth; // 实际的缩略图宽度
    private int thumbHeight; // 实际的缩略图高度
    private int previewWidth;// 预览图宽度
    private int previewHeight; // 预览图高度

    public ImageEntity() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a change to one side shifts
     * every later value. selected is read as a byte, where non-zero means true.
     */
    protected ImageEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        size = in.readLong();
        dateTaken = in.readLong();
        dateAdded = in.readLong();
        longitude = in.readDouble();
        latitude = in.readDouble();
        address = in.readString();
        fullAddress = in.readString();
        mediaType = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        orientation = in.readInt();
        collectTime = in.readLong();
        encryptTime = in.readLong();
        deleteTime = in.readLong();
        lastModify = in.readLong();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        state = in.readInt();
        selected = in.readByte() != 0;
        albumPath = in.readString();
    }

    /**
     * Returns previewWidth, the value given to setPreviewWidth. The value given to setThumbWidth
     * is read by getActualThumbWidth.
     */
    public final int getThumbWidth() {
        return previewWidth;
    }

    /**
     * Returns previewHeight, the value given to setPreviewHeight. setThumbHeight's value is read
     * by getActualThumbHeight.
     */
    public final int getThumbHeight() {
        return previewHeight;
    }

    /** The time the gallery sorts and groups by: when the image was taken. */
    public final long getTime() {
        return dateTaken;
    }

    public final void setTime(long time) {
        this.dateTaken = time;
    }

    /**
     * setUpdateTime, setModifiedTime and setLastModify all write the same lastModify field.
     */
    public final void setUpdateTime(long time) {
        this.lastModify = time;
    }

    public final void setModifiedTime(long time) {
        this.lastModify = time;
    }

    public final int getActualThumbWidth() {
        return thumbWidth;
    }

    public final int getActualThumbHeight() {
        return thumbHeight;
    }

    public final long getId() {
        return id;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final long getSize() {
        return size;
    }

    public final void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public final long getDateTaken() {
        return dateTaken;
    }

    public final void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setDateAdded(long dataAdded) {
        this.dateAdded = dataAdded;
    }

    public final long getDateAdded() {
        return dateAdded;
    }

    public final void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public final void setEncryptTime(long encryptTime) {
        this.encryptTime = encryptTime;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public final void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public final String getAddress() {
        return address;
    }

    public final void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public final void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public final String getFullAddress() {
        // Falls back on null or the scan placeholder. After fillFromCursor the address is
        // "unknow_address" and the full address is null, so this returns "unknow_address". Once
        // setFullAddress("Paris") is called, it returns "Paris".
        if (fullAddress == null || "unknow_address".equals(fullAddress)) {
            return address;
        }
        return fullAddress;
    }

    public final void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final int getMediaType() {
        return mediaType;
    }

    public final void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public final int getBucketId() {
        return bucketId;
    }

    public final String getBucketName() {
        return bucketName;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final long getCollectTime() {
        return collectTime;
    }

    public final long getEncryptTime() {
        return encryptTime;
    }

    public final long getDeleteTime() {
        return deleteTime;
    }

    public final long getLastModify() {
        return lastModify;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final long getDuration() {
        return duration;
    }

    public final String getAlbumPath() {
        return albumPath;
    }

    /**
     * Builds a new entity field by field. Strings are shared by reference, which is harmless
     * because Java strings are immutable.
     */
    public final ImageEntity copy() {
        ImageEntity ien = new ImageEntity();
        ien.id = id;
        ien.path = path;
        ien.size = size;
        ien.dateTaken = dateTaken;
        ien.dateAdded = dateAdded;
        ien.longitude = longitude;
        ien.latitude = latitude;
        ien.address = address;
        // Stores the resolved value, so a null full address in the source becomes the source's
        // address in the copy.
        ien.fullAddress = getFullAddress();
        ien.mediaType = mediaType;
        ien.bucketId = bucketId;
        ien.bucketName = bucketName;
        ien.orientation = orientation;
        ien.collectTime = collectTime;
        ien.encryptTime = encryptTime;
        ien.deleteTime = deleteTime;
        ien.lastModify = lastModify;
        ien.width = width;
        ien.height = height;
        ien.duration = duration;
        ien.state = state;
        ien.selected = selected;
        ien.albumPath = this.albumPath;
        return ien;
    }

    public final boolean isImage() {
        // True only for the media store's image type; videos, which the scan also loads, give
        // false.
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageEntity entity = (ImageEntity) o;
        // The comparison is case-sensitive, while hashCode lower-cases the path. Equal paths
        // therefore still hash equally, and paths that differ only in case are unequal but share a
        // hash value.
        return path != null ? path.equals(entity.path) : entity.path == null;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, and equals treats two null paths as equal, so the two methods
        // agree.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }

    /**
     * Writes 23 fields in the order the Parcel constructor reads them; sequence and the thumb and
     * preview sizes are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeLong(dateAdded);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(address);
        dest.writeString(fullAddress);
        dest.writeInt(mediaType);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(orientation);
        dest.writeLong(collectTime);
        dest.writeLong(encryptTime);
        dest.writeLong(deleteTime);
        dest.writeLong(lastModify);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeInt(state);
        // selected goes out as 1 or 0 and is read back as non-zero.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(albumPath);
    }

    public final boolean isCollected() {
        return collectTime != 0;
    }

    public final boolean isEncrypted() {
        return encryptTime != 0;
    }

    public final long getSequence() {
        return sequence;
    }

    public static final Creator<ImageEntity> CREATOR = new ImageEntityCreator();
}
