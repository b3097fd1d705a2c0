/*
 * Holds one LocationManager for the process and answers each getCurrentLocation call through one
 * of LocationCallback's three methods. The checks run in a fixed order: permission first, then the
 * cached fixes of the enabled providers, then a single fresh request. A fresh fix is therefore
 * only asked for when no enabled provider has a cached one.
 */
package com.belrerio.luna.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * Device location from the system LocationManager: the newest last known fix of the enabled
 * providers, else one fresh fix.
 */
public class LocalLocationManager {

    private static volatile LocalLocationManager instance;
    private final LocationManager locationManager;

    private LocalLocationManager(Context context) {
        // Keeps the application context, not the caller's, so the singleton holds no activity;
        // later callers' contexts are not used here.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocalLocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalLocationManager.class) {
                if (instance == null) {
                    instance = new LocalLocationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Answers on the main thread, once.
     */
    @SuppressLint("MissingPermission")
    public void getCurrentLocation(Context context, LocationCallback callback) {
        // Either fine or coarse permission is enough; the caller is told of denial only when both
        // are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onLocationPermissionDenied();
            return;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the largest getTime, e.g. fixes at 1000 and 5000 ms give the 5000
            // one; a cached fix is used however old it is.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            callback.onLocationSuccess(best);
            return;
        }
        // With no enabled provider there is nothing to ask for a fix, so the caller gets the
        // location-service-off message.
        if (locationManager.getProviders(true).isEmpty()) {
            callback.onLocationError("定位服务未开启");
            return;
        }
        // The first enabled provider in LocationManager's list is used, whichever it is.
        String provider = locationManager.getProviders(true).get(0);
        // With a null CancellationSignal the caller cannot cancel the request; the result runs
        // through the context's main executor.
        LocationManagerCompat.getCurrentLocation(locationManager, provider, (androidx.core.os.CancellationSignal) null,
                ContextCompat.getMainExecutor(context), location -> {
                    if (location != null) {
                        callback.onLocationSuccess(location);
                    } else {
                        // A null fix is reported as an error, never as success.
                        callback.onLocationError("无法获取当前位置");
                    }
                });
    }

    /**
     * A cached fix reaches onLocationSuccess on the caller's thread, and a fresh fix on the main
     * thread.
     */
    public interface LocationCallback {
        void onLocationSuccess(Location location);

        void onLocationError(String errorMessage);

        void onLocationPermissionDenied();
    }
}
