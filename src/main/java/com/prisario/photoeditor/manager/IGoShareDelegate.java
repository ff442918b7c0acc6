package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Host-app hook run before the editor opens its share step. It travels inside the launch params,
 * so it is Parcelable.
 */
public interface IGoShareDelegate extends Parcelable {

    /**
     * Called when the user asks to share; the share step goes on once callback is run.
     */
    void goShare(Activity activity, Runnable callback);
}
