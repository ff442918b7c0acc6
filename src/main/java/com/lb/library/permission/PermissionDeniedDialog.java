/*
 * The Builder collects the activity, an optional dialog builder for styling and a request code. On
 * show(), those values fill a CommenMaterialDialog.Builder with texts and listeners, and the
 * dialog is then created. Title and message keep any values the caller set, while button texts,
 * listeners and cancel flags are overwritten every time. The positive button opens the system's
 * app-details screen for a result, and the negative button finishes the activity. The material
 * dialog closes itself after either listener runs.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.CommenMaterialDialog;
import com.prisario.photoeditorpro.R;

/**
 * Shown after permissions were refused: it offers the app's page in the system settings, opened
 * for a result with the request code, so the activity can check again on its return. Declining
 * closes the activity, which cannot go on without the permissions.
 */
public class PermissionDeniedDialog {
    private final Activity activity;
    private final CommenMaterialDialog.Builder dialogBuilder;
    private final int requestCode;

    private PermissionDeniedDialog(Builder builder) {
        this.activity = builder.activity;
        this.dialogBuilder = builder.dialogBuilder;
        this.requestCode = builder.requestCode;
    }

    public void show() {
        // A supplied builder is changed in place, so reusing it later carries over these texts and
        // listeners.
        CommenMaterialDialog.Builder builder = dialogBuilder != null ? dialogBuilder
                : CommenMaterialDialog.Builder.create(activity);
        if (builder.title == null) {
            builder.title = activity.getString(R.string.lb_permission_title);
        }
        if (builder.message == null) {
            builder.message = activity.getString(R.string.lb_permission_denied);
        }
        builder.positiveText = activity.getString(R.string.lb_permission_settings);
        builder.negativeText = activity.getString(R.string.lb_cancel);
        // Back presses and outside touches are turned off, so the user has to pick one of the two
        // buttons.
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package URI points the settings screen at this app's own details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // The result comes back to the activity's onActivityResult under requestCode,
                // which is 0 when the Builder never set it.
                activity.startActivityForResult(intent, requestCode);
            }
        };
        builder.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
        CommenMaterialDialog.createCommenDialog(activity, builder).show();
    }

    public static class Builder {
        private final Activity activity;
        private CommenMaterialDialog.Builder dialogBuilder;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogBuilder(CommenMaterialDialog.Builder dialogBuilder) {
            this.dialogBuilder = dialogBuilder;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionDeniedDialog build() {
            return new PermissionDeniedDialog(this);
        }
    }
}
