// Stand-in for XXPermissions' IPermission: one Android runtime permission.
package com.hjq.permissions.permission.base;

public interface IPermission {
    /** The Android permission name, e.g. "android.permission.CAMERA". */
    @Override
    String toString();
}
