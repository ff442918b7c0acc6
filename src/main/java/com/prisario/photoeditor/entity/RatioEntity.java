package com.prisario.photoeditor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.editor.config.EditorConfigs;

/**
 * One entry of the editors' ratio list (EditorConfigs.createRatioList): width and height form a
 * ratio, not pixels. The position is its place in that list and the only thing that tells two
 * entries apart, so entries built at different times are equal when their positions are.
 */
public class RatioEntity implements Parcelable {

    private final int position;
    private final String name;
    private final int iconId;
    private float width;
    private float height;

    public RatioEntity(int position, String name, int iconId, float width, float height) {
        this.position = position;
        this.name = name;
        this.iconId = iconId;
        this.width = width;
        this.height = height;
    }

    protected RatioEntity(Parcel in) {
        position = in.readInt();
        name = in.readString();
        iconId = in.readInt();
        width = in.readFloat();
        height = in.readFloat();
    }

    /**
     * The entry at that position of a newly built ratio list, or null if there is none.
     */
    public static RatioEntity getRatioEntity(Context context, int position) {
        List list = EditorConfigs.createRatioList(context);
        for (Object item : list) {
            if (((RatioEntity) item).getPosition() == position) {
                return (RatioEntity) item;
            }
        }
        return null;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RatioEntity && ((RatioEntity) o).position == position;
    }

    @Override
    public int hashCode() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeInt(iconId);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    public static final Creator<RatioEntity> CREATOR = new Creator<RatioEntity>() {
        @Override
        public RatioEntity createFromParcel(Parcel in) {
            return new RatioEntity(in);
        }

        @Override
        public RatioEntity[] newArray(int size) {
            return new RatioEntity[size];
        }
    };
}
