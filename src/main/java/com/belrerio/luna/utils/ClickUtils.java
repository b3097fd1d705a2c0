/*
 * Returns true, and records the time, when more than 300 ms have passed since the last true
 * result; otherwise returns false.
 */
package com.belrerio.luna.utils;

public class ClickUtils {
    private static long clickTime;

    public static boolean isRepeatClick() {
        if (System.currentTimeMillis() - clickTime > 300) {
            clickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
