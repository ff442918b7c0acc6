/*
 * Parcelable creator that rebuilds LoopViewPager$SavedState from a parcel. The overload without a
 * loader passes null to the two-argument form, and newArray returns a typed array of the requested
 * size.
 */
package com.prisario.photoeditor.myview.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader classLoader) {
        return new LoopViewPager$SavedState(source, classLoader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LoopViewPager$SavedState[size];
    }
}
