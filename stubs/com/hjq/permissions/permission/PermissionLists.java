// Stand-in for XXPermissions' PermissionLists: the permissions the app asks for, by Android name.
package com.hjq.permissions.permission;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private PermissionLists() {
    }

    private static IPermission named(String name) {
        return new IPermission() {
            @Override
            public String toString() {
                return "android.permission." + name;
            }
        };
    }

    public static IPermission getCameraPermission() {
        return named("CAMERA");
    }

    public static IPermission getRecordAudioPermission() {
        return named("RECORD_AUDIO");
    }

    public static IPermission getReadMediaImagesPermission() {
        return named("READ_MEDIA_IMAGES");
    }

    public static IPermission getReadMediaVideoPermission() {
        return named("READ_MEDIA_VIDEO");
    }

    public static IPermission getReadMediaAudioPermission() {
        return named("READ_MEDIA_AUDIO");
    }

    public static IPermission getReadExternalStoragePermission() {
        return named("READ_EXTERNAL_STORAGE");
    }

    public static IPermission getWriteExternalStoragePermission() {
        return named("WRITE_EXTERNAL_STORAGE");
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return named("ACCESS_COARSE_LOCATION");
    }

    public static IPermission getAccessFineLocationPermission() {
        return named("ACCESS_FINE_LOCATION");
    }

    public static IPermission getReadPhoneStatePermission() {
        return named("READ_PHONE_STATE");
    }

    public static IPermission getNotificationServicePermission() {
        return named("POST_NOTIFICATIONS");
    }
}
