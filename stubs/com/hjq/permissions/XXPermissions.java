// Stand-in for XXPermissions (com.hjq.permissions): checks and requests answered from the Android permission state.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike XXPermissions, request never shows a permission dialog or asks the user; it only sorts
 * the chosen permissions by their current state and posts that result to the main thread.
 */
public final class XXPermissions {

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireContext());
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permissions(IPermission... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * The answer comes later on the main thread, as after a system permission dialog: each
     * permission is granted or denied by the permission state at that moment.
     */
    public void request(OnPermissionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IPermission> granted = new ArrayList<>();
            List<IPermission> denied = new ArrayList<>();
            for (IPermission permission : permissions) {
                (isGrantedPermission(context, permission) ? granted : denied).add(permission);
            }
            callback.onResult(granted, denied);
        });
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return context.checkSelfPermission(permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGrantedPermissions(Context context, IPermission[] permissions) {
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
