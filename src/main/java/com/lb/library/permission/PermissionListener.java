package com.lb.library.permission;

import java.util.List;

/**
 * Answer to a permission request, implemented by the requesting activity.
 */
public interface PermissionListener {
    /**
     * Every requested permission is granted.
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    /**
     * At least one permission was refused; perms lists the refused ones.
     */
    void onPermissionsDenied(int requestCode, List<String> perms);
}
