package com.belrerio.luna.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.belrerio.luna.App;
import com.belrerio.luna.ui.WelcomeActivity;

public class AppUtils {

    private static PackageInfo getPackageInfo() {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * versionName of the installed app.
     */
    public static String getApkVersion() {
        return getPackageInfo().versionName;
    }

    public static int getApkVersionCode() {
        return (int) PackageInfoCompat.getLongVersionCode(getPackageInfo());
    }

    /**
     * Starts the app again from the welcome screen in a fresh task, so every screen is rebuilt
     * with the current settings.
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
