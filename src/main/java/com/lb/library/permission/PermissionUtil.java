package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.dialog.CommenMaterialDialog;
import com.prisario.photoeditorpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checking, asking (with an explanation when the user refused before) and
 * passing the system's answer on to a {@link PermissionListener}.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When everything is granted already the activity hears so at once. When the user refused
     * one of the permissions before, an explanation is shown first: continuing asks the system,
     * cancelling counts as a refusal. Otherwise the system is asked directly; its answer arrives
     * in the activity's onRequestPermissionsResult.
     */
    public static void request(final PermissionRequest request) {
        final Activity activity = request.activity;
        if (hasPermissions(activity, request.permissions)) {
            if (activity instanceof PermissionListener) {
                ((PermissionListener) activity).onPermissionsGranted(request.requestCode, Arrays.asList(request.permissions));
            }
            return;
        }
        if (request.dialogBuilder == null || !shouldShowRationale(activity, request.permissions)) {
            ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            return;
        }
        CommenMaterialDialog.Builder builder = request.dialogBuilder;
        if (builder.title == null) {
            builder.title = activity.getString(R.string.lb_permission_title);
        }
        if (builder.message == null) {
            builder.message = activity.getString(R.string.lb_permission_rationale);
        }
        builder.positiveText = activity.getString(R.string.lb_ok);
        builder.negativeText = activity.getString(R.string.lb_cancel);
        // Only the buttons close it, so one of the two answers always follows.
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            }
        };
        builder.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity instanceof PermissionListener) {
                    ((PermissionListener) activity).onPermissionsDenied(request.requestCode, deniedPermissions(activity, request.permissions));
                }
            }
        };
        CommenMaterialDialog.createCommenDialog(activity, builder).show();
    }

    /**
     * Splits the system's answer: granted when every permission was granted, otherwise denied
     * with the refused ones. An empty answer (the request was interrupted) counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length > 0 && denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        } else {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> deniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
