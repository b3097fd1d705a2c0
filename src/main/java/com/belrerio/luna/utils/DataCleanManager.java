/*
 * Measures and clears the app's cache. It always covers the internal cache directory, and covers
 * the external cache directory only while external storage reports MEDIA_MOUNTED. Sizes are summed
 * by walking directories recursively and formatted with 1024-based K, M, G and T units. Clearing
 * deletes the cache directories themselves and recreates only the external one.
 */
package com.belrerio.luna.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    //获取应用的缓存大小
    public static String getTotalCacheSize(Context context) throws Exception {
        // getFolderSize returns 0 for a null or missing directory and catches its own errors, so
        // an unavailable external cache only lowers the total.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    //获取应用的缓存大小 (不带单位)
    public static long getTotalCacheSizeInNum(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    //清除应用的缓存
    public static void clearAllCache(Context context) {
        try {
            // deleteDir removes the directory itself, not just its contents, and the internal
            // cache directory is not recreated here.
            deleteDir(context.getCacheDir());
            // 清除外部缓存目录
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteDir(context.getExternalCacheDir());

                // 确保外部缓存目录存在
                if (context.getExternalCacheDir() != null && !context.getExternalCacheDir().exists()) {
                    context.getExternalCacheDir().mkdirs();
                }
            }
            // 清除应用私有缓存目录
            deleteDir(context.getApplicationContext().getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按目录删除
    private static boolean deleteDir(File dir) {
        if (dir != null && !dir.isDirectory()) {
            return dir.delete();
        }
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
            boolean success = deleteDir(new File(dir, children[i]));
            // The first child that cannot be deleted stops the walk and returns false, leaving
            // that directory and its remaining children in place.
            if (!success) {
                return false;
            }
        }
        return dir.delete();
    }

    // 获取文件夹大小
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // A null, missing or plain-file argument gives 0, so passing a single file returns 0
            // rather than its length. An exception part way through returns the sum collected so
            // far.
            if (file != null && file.exists() && file.isDirectory()) {
                File[] fileList = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024; // 转换为 KB
        // Under 1024 bytes the result is "0K", and each later branch divides by another 1024.
        // Example: 1536 bytes is 1.5 KB, giving "1.50K"; 5242880 bytes is 5 MB, giving "5.00M".
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024; // 转换为 MB
        if (megaByte < 1) {
            // Double.toString gives the BigDecimal the double's short decimal form before HALF_UP
            // rounding to two places, so 1.005 becomes "1.01".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024; // 转换为 GB
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraByte = gigaByte / 1024; // 转换为 TB
        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal result4 = new BigDecimal(teraByte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }
}
