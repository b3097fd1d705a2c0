package com.belrerio.luna.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own stack of open activities (BaseActivity registers each one).
 */
public class ActivityUtils {

    private static volatile ActivityUtils instance;
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityUtils.class) {
                if (instance == null) {
                    instance = new ActivityUtils();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Removes the activity and finishes it, unless it is already finishing or only being
     * recreated.
     */
    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity that is not an instance of keep, so keep ends up on top.
     */
    public void finishAllRemoveActivity(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!keep.isInstance(activity)) {
                activityList.remove(activity);
                activity.finish();
            }
        }
    }

    public boolean isExistActivity(Class<?> cls) {
        for (Activity activity : activityList) {
            if (cls.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
