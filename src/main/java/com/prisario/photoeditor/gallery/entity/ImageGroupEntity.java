/*
 * Holds a named list of images and parcels it with its contents. The list is written as a typed
 * list of ImageEntity parcels and rebuilt through ImageEntity.CREATOR. getImages and setImages
 * hand over the list reference itself, so changes made by the caller show in the group.
 */
package com.prisario.photoeditor.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ImageGroupEntity implements Parcelable {

    private String name;
    /**
     * Starts as an empty list, so getImages returns a list rather than null until setImages is
     * called.
     */
    private List<ImageEntity> images = new ArrayList<>();

    public ImageGroupEntity() {

    }

    protected ImageGroupEntity(Parcel in) {
        name = in.readString();
        // createTypedArrayList reads back what writeTypedList wrote, using ImageEntity's creator
        // for each element.
        images = in.createTypedArrayList(ImageEntity.CREATOR);
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }


    public final void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    public final List<ImageEntity> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(images);
    }

    public static final Creator<ImageGroupEntity> CREATOR = new ImageGroupEntityCreator();
}
