/*
 * Rebuilds ImageGroupEntity objects from a Parcel through the protected constructor, and makes
 * typed arrays of them for Android's Parcel machinery.
 */
package com.prisario.photoeditor.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageGroupEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ImageGroupEntity(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImageGroupEntity[size];
    }
}
