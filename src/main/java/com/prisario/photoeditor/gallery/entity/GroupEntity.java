/*
 * Holds one gallery group and carries it between Android components as a Parcel. The group has a
 * kind or id, a bucket id and name, an image count, a cover path, an album folder, a sort value
 * and a position. Several accessors share one field, so a write through one name shows through the
 * other. getName, setName, getBucketName and setBucketName use bucketName. getCoverPath,
 * setCoverPath, getPath and setPath use path. getAlbumType, setAlbumType, getPosition and
 * setPosition use position. setTime and setLastModify both write lastModify.
 */
package com.prisario.photoeditor.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class GroupEntity implements Parcelable {

    private int id;
    private int bucketId;
    private String bucketName;
    private int count;
    private String path;
    private int orientation;
    private long lastModify;
    private boolean selected;
    private long size;
    private String albumPath;
    /**
     * The default of 9999 matches the default of the sort column in the album table. Only the
     * three-argument constructor sets a different value.
     */
    private int sort = 9999;
    private int position;

    public GroupEntity() {

    }

    /**
     * Only id and bucketName are set; the other fields keep their defaults, including sort at
     * 9999.
     */
    public GroupEntity(int id, String bucketName) {
        this.id = id;
        this.bucketName = bucketName;
    }

    /**
     * Sets sort to 2 in place of the default 9999 and records the album folder directly; bucketId,
     * count and path stay zero or null.
     */
    public GroupEntity(int id, String bucketName, String albumPath) {
        this.id = id;
        this.bucketName = bucketName;
        this.sort = 2;
        this.albumPath = albumPath;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method without the other shifts every later value. selected arrives as one byte, and any
     * non-zero value means true.
     */
    protected GroupEntity(Parcel in) {
        id = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        count = in.readInt();
        path = in.readString();
        orientation = in.readInt();
        lastModify = in.readLong();
        selected = in.readByte() != 0;
        size = in.readLong();
        albumPath = in.readString();
        sort = in.readInt();
        position = in.readInt();
    }

    /** The group's kind (camera 1, favorites 2, videos 3, pictures 4, places 5, screenshots 6) is its id. */
    public final int getGroupType() {
        return id;
    }

    public final String getName() {
        return bucketName;
    }

    public final void setName(String name) {
        this.bucketName = name;
    }

    /** The cover image is the group's path. */
    public final String getCoverPath() {
        return path;
    }

    public final void setCoverPath(String coverPath) {
        this.path = coverPath;
    }

    public final void setTime(long time) {
        this.lastModify = time;
    }

    /** The album table's type is the group's position (2 shown in the list, 1 kept in the set). */
    public final int getAlbumType() {
        return position;
    }

    public final void setAlbumType(int albumType) {
        this.position = albumType;
    }

    /** The album folder follows the cover: its parent folder. */
    public final void refresh() {
        // A null path leaves albumPath unchanged instead of failing. For a cover at "/a/b/c.jpg"
        // the folder becomes "/a/b". A path with no parent makes File.getParent return null.
        if (path != null) {
            albumPath = new java.io.File(path).getParent();
        }
    }

    public final int getId() {
        return id;
    }

    public final void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public final void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public final void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Overwrites id, which getGroupType returns, with 5. The name, count and cover are left as
     * they were.
     */
    public final void setAllImages() {
        id = 5;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getBucketId() {
        return bucketId;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public final String getBucketName() {
        return bucketName;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getCount() {
        return count;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getPath() {
        return path;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final long getLastModify() {
        return lastModify;
    }

    public final long getSize() {
        return size;
    }

    public final String getAlbumPath() {
        return albumPath;
    }

    public final int getSort() {
        return sort;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "GroupEntity{" +
                "id=" + id +
                ", bucketId=" + bucketId +
                ", bucketName='" + bucketName + '\'' +
                ", count=" + count +
                ", path='" + path + '\'' +
                ", orientation=" + orientation +
                ", lastModify=" + lastModify +
                ", isSelected=" + selected +
                ", size=" + size +
                ", albumPath='" + albumPath + '\'' +
                ", sort=" + sort +
                '}';
    }

    /**
     * Every one of the twelve fields is written, in the order the Parcel constructor reads them.
     * Changing one side without the other corrupts every value after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(count);
        dest.writeString(path);
        dest.writeInt(orientation);
        dest.writeLong(lastModify);
        // A Parcel here has no boolean write, so selected goes out as 1 or 0 and the constructor
        // reads it back as non-zero.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(size);
        dest.writeString(albumPath);
        dest.writeInt(sort);
        dest.writeInt(position);
    }

    /**
     * Android's Parcel machinery looks up this static field to rebuild instances. The creator
     * calls the protected Parcel constructor.
     */
    public static final Creator<GroupEntity> CREATOR = new GroupEntityCreator();
}
