/*
 * Home-navigation hook handed to editor screens: goHome finishes every tracked BaseActivity except
 * MainActivity, so MainActivity is left showing. It holds no state, so its Parcelable methods
 * write and read nothing.
 */
package com.prisario.photoeditorpro.app;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.lb.library.ActivityTracker;

import java.util.List;

public class AppGoHomeDelegate implements IGoHomeDelegate {
    @Override
    public void goHome(Activity activity, Runnable callback) {
        // 销毁编辑界面
        List<Activity> activities = ActivityTracker.getInstance().getActivities();
        // Activities that are not BaseActivity subclasses stay open, as does MainActivity even
        // though it passes the first test; finish only asks each activity to close.
        for (Activity item : activities) {
            if (item instanceof BaseActivity && !(item instanceof MainActivity)) {
                item.finish();
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public AppGoHomeDelegate() {
    }

    /**
     * Reads nothing, matching writeToParcel, so an instance rebuilt from a Parcel behaves the same
     * as a new one.
     */
    public AppGoHomeDelegate(Parcel in) {
    }

    public static final Parcelable.Creator<AppGoHomeDelegate> CREATOR = new Parcelable.Creator<AppGoHomeDelegate>() {
        @Override
        public AppGoHomeDelegate createFromParcel(Parcel source) {
            return new AppGoHomeDelegate(source);
        }

        @Override
        public AppGoHomeDelegate[] newArray(int size) {
            return new AppGoHomeDelegate[size];
        }
    };
}
