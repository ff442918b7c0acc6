package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Host-app hook for the editor's "home" action. It travels inside the launch params, so it is
 * Parcelable.
 */
public interface IGoHomeDelegate extends Parcelable {

    /**
     * Brings the user back to the host app's home screen from the given editor screen.
     */
    void goHome(Activity activity, Runnable callback);
}
