/*
 * Gates the Mob SDK's location access on the app's runtime location permission: getLocation hands
 * out a location only when isLocationDataEnable reports that fine or coarse location is granted,
 * and returns null otherwise.
 */
package com.belrerio.luna.controller;

import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.mob.MobCustomController;
import com.belrerio.luna.App;

public class MyCustomController extends MobCustomController {

    @Override
    public boolean isLocationDataEnable() {
        App instance = App.getInstance();
        // Before the application instance exists no permission can be checked, so location is
        // reported as unavailable.
        if (instance == null) {
            return false;
        }

        return ContextCompat.checkSelfPermission(instance, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(instance, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Location getLocation() {
        if (!isLocationDataEnable()) {
            return null;
        }
        LogUtils.e("MyCustomController","MobSDK 请求获取位置信息");
        return super.getLocation();
    }
}
