/*
 * Switches the app between forced day and forced night mode and saves the choice in SPUtils under
 * is_night_mode so it can be read back later. An already open activity picks up the change through
 * applyDayNight, which recreates it.
 */
package com.belrerio.luna.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.SPUtils;

public class ThemeUtils {
    private static final String KEY_NIGHT_MODE = "is_night_mode";

    public static void setNightMode(boolean isNight) {
        AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        SPUtils.getInstance().put(KEY_NIGHT_MODE, isNight);
    }

    public static boolean isNightModeEnabled() {
        return SPUtils.getInstance().getBoolean(KEY_NIGHT_MODE);
    }

    public static void applyDayNight(Activity activity) {
        activity.recreate();
    }
}
