package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;

/**
 * A request for runtime permissions made by an activity, which gets the answer through
 * {@link PermissionListener}. The dialog builder styles the explanation shown before asking
 * again for permissions the user refused once.
 */
public class PermissionRequest {
    final Activity activity;
    final int requestCode;
    final String[] permissions;
    final CommenMaterialDialog.Builder dialogBuilder;

    private PermissionRequest(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.permissions = builder.permissions;
        this.dialogBuilder = builder.dialogBuilder;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private CommenMaterialDialog.Builder dialogBuilder;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder setDialogBuilder(CommenMaterialDialog.Builder dialogBuilder) {
            this.dialogBuilder = dialogBuilder;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
