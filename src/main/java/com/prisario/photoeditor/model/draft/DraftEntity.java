/*
 * Plain data record for a saved draft: an id, a name, creation and modification times, and a path.
 * It can be passed between Android components as a Parcelable and duplicated with copy(). Two
 * drafts are equal when their paths are equal, whatever their other fields hold.
 */
package com.prisario.photoeditor.model.draft;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.Objects;

public class DraftEntity implements Parcelable {

    private int id;
    private String name;
    private long createTime;
    private long modifyTime;
    private String path;

    public DraftEntity() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: id, name, createTime,
     * modifyTime, path. Changing the order or the types in one place without the other would put
     * values into the wrong fields.
     */
    protected DraftEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        path = in.readString();
    }

    public static final Parcelable.Creator<DraftEntity> CREATOR = new Parcelable.Creator<DraftEntity>() {
        @Override
        public DraftEntity createFromParcel(Parcel in) {
            return new DraftEntity(in);
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }
    };

    /**
     * Copies by turning this object into JSON with Gson and parsing it back, so the result is a
     * new instance with the same field values. A new Gson is built on each call.
     */
    public DraftEntity copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), DraftEntity.class);
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * Only path decides equality. Two drafts with the same path but different ids or names are
     * equal, and two drafts whose paths are both null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DraftEntity draftEntity = (DraftEntity) o;
        return Objects.equals(path, draftEntity.path);
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getId() {
        return id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Hashes path alone, which matches equals, so equal drafts land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The write order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.path);
    }
}
