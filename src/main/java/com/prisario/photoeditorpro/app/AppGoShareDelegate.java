/*
 * Share hook for editor screens that does no sharing of its own and lets the caller continue at
 * once. It carries no fields, so parcelling writes nothing and CREATOR simply builds a new
 * instance.
 */
package com.prisario.photoeditorpro.app;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoShareDelegate;

public class AppGoShareDelegate implements IGoShareDelegate {


    @Override
    public void goShare(Activity activity, Runnable callback) {
        // The callback runs synchronously on the caller's thread; a null callback throws
        // NullPointerException.
        callback.run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public AppGoShareDelegate() {
    }

    public AppGoShareDelegate(Parcel in) {
    }

    public static final Parcelable.Creator<AppGoShareDelegate> CREATOR = new Parcelable.Creator<AppGoShareDelegate>() {
        @Override
        public AppGoShareDelegate createFromParcel(Parcel source) {
            return new AppGoShareDelegate(source);
        }

        @Override
        public AppGoShareDelegate[] newArray(int size) {
            return new AppGoShareDelegate[size];
        }
    };
}
