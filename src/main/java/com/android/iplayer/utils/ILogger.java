package com.android.iplayer.utils;

import android.util.Log;

/**
 * Log日志打印工具类
 *
 */
@SuppressWarnings("unused")
public class ILogger {

    /**
     * 打印是否显示
     */
    public static boolean DEBUG;

    /**
     * 是否打印
     *
     * @param l 打印
     */
    public static void setDebug(boolean l) {
        // DEBUG defaults to false, so nothing is logged until this is called with true. The flag
        // is static and shared by every caller.
        ILogger.DEBUG = l;
    }

    /**
     * 获取版本
     *
     * @return 版本号
     */
    public static String getVersion() {
        return "2.1.26" + "." + 1;
    }

    /**
     * 打印调试信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void pd(String tag, String msg) {
        // The flag is read on each call, but the caller has already built msg, so building the
        // string still costs time when logging is off.
        if (DEBUG) {
            // Same priority as d(), with the level passed explicitly.
            Log.println(Log.DEBUG, tag, msg);
        }
    }

    /**
     * 打印错误信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void pe(String tag, String msg) {
        if (DEBUG) {
            Log.println(Log.ERROR, tag, msg);
        }
    }

    /**
     * 打印警告信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void pw(String tag, String msg) {
        if (DEBUG) {
            Log.println(Log.WARN, tag, msg);
        }
    }

    /**
     * 打印基本信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void pi(String tag, String msg) {
        if (DEBUG) {
            Log.println(Log.INFO, tag, msg);
        }
    }

    /**
     * 打印调试信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印错误信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * 打印冗余错误信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void v(String tag, String msg) {
        if (DEBUG) {
            // Logs at ERROR priority, the same as e(), not at verbose level.
            Log.e(tag, msg);
        }
    }

    /**
     * 打印警告信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * 打印基本信息
     *
     * @param tag TAG
     * @param msg 信息
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

}
