/*
 * Collects device-level helpers used across the app: unit and screen conversion, device
 * identifiers, environment probes and a few storage and reflection utilities. Android ID, OAID and
 * IMEI each pass through one lookup chain: a static field, then SPUtils preferences, then (for
 * Android ID and OAID only) DeviceIdentifier, and nothing is returned until BaseConfig reports the
 * agreement accepted. The environment probes (root, emulator, hook framework, VPN, proxy) combine
 * cheap Build-field string tests with file, system-property, /proc and stack inspections. The
 * hook-framework result is computed once and cached for the process. setControllerPlayerControl
 * uses reflection to swap a player-control object into a controller and its wrapper.
 */
package com.belrerio.luna.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.iplayer.base.BaseController;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.reflect.TypeToken;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.network.GsonAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Utils {


    /**
     * Checked by CheckRootPathSU; any single path that exists is enough to report root, and the
     * order only affects how soon the loop stops.
     */
    private static final String[] rootRelatedDirs = {"/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su", "/system/xbin/su",
            "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/system/bin/cufsdosck", "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr", "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd", "/system/xbin/cufaevdd",
            "/system/bin/conbb", "/system/xbin/conbb",
    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; e.g. dp 10 at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Process-lifetime caches for the identifier getters; only non-empty values are stored, so an
     * empty lookup is retried on the next call.
     */
    private static String sCachedAndroidId;
    private static String sCachedOaid;
    private static String sCachedImei;
    
    /**
     * SPUtils keys that persist identifiers across launches; getCachedIMEI only reads its key and
     * never writes it.
     */
    private static final String KEY_CACHED_ANDROID_ID = "cached_android_id";
    private static final String KEY_CACHED_OAID = "cached_oaid";
    private static final String KEY_CACHED_IMEI = "cached_imei";

    /**
     * 获取设备id (Android ID 或 OAID)
     * 仅在首次启动时返回，优先使用缓存数据
     * @param context 上下文
     * @return 设备id，如果获取失败或不是首次启动返回空字符串
     */
    public static String getDeviceId(Context context) {
        // Android ID wins over OAID; each getter runs its own null and agreement checks, so ""
        // comes back when neither yields a value or consent is missing.
        if (context == null) {
            return "";
        }
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            return "";
        }
        String androidId = getCachedAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        String oaid = getCachedOaid(context);
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    /**
     * 获取缓存的Android ID
     * 仅在首次启动时返回，优先使用缓存数据，没有缓存时获取并缓存
     * @param context 上下文
     * @return Android ID，不是首次启动返回空字符串
     */
    public static String getCachedAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            return "";
        }
        // Memory hit first, then preferences, then a live query; a preference hit also fills the
        // static field so later calls skip SPUtils.
        if (!TextUtils.isEmpty(sCachedAndroidId)) {
            return sCachedAndroidId;
        }

        String cachedId = SPUtils.getInstance().getString(KEY_CACHED_ANDROID_ID, "");
        if (!TextUtils.isEmpty(cachedId)) {
            sCachedAndroidId = cachedId;
            return cachedId;
        }

        // A live value is cached and persisted only when non-empty; an empty or null result is
        // returned as is and queried again next time.
        String newId = DeviceIdentifier.getAndroidID(context);
        if (!TextUtils.isEmpty(newId)) {
            sCachedAndroidId = newId;
            SPUtils.getInstance().put(KEY_CACHED_ANDROID_ID, newId);
        }

        return newId;
    }

    /**
     * 获取缓存的OAID
     * 仅在首次启动时返回，优先使用缓存数据，没有缓存时获取并缓存
     * @param context 上下文
     * @return OAID，不是首次启动返回空字符串
     */
    public static String getCachedOaid(Context context) {
        // Same three-tier order as getCachedAndroidId, but the live lookup goes through
        // DeviceIdentifier.getOAID.
        if (context == null) {
            return "";
        }
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            return "";
        }
        if (!TextUtils.isEmpty(sCachedOaid)) {
            return sCachedOaid;
        }

        String cachedOaid = SPUtils.getInstance().getString(KEY_CACHED_OAID, "");
        if (!TextUtils.isEmpty(cachedOaid)) {
            sCachedOaid = cachedOaid;
            return cachedOaid;
        }

        String newOaid = DeviceIdentifier.getOAID(context);
        if (!TextUtils.isEmpty(newOaid)) {
            sCachedOaid = newOaid;
            SPUtils.getInstance().put(KEY_CACHED_OAID, newOaid);
        }

        return newOaid;
    }

    /**
     * 获取缓存的IMEI
     * 仅在首次启动时从缓存读取
     * @param context 上下文
     * @return 缓存的IMEI，如果没有缓存或不是首次启动返回空字符串
     */
    public static String getCachedIMEI(Context context) {
        // Unlike the other two getters there is no live fallback: with no static value and no
        // stored preference the result is always "".
        if (context == null) {
            return "";
        }
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            return "";
        }
        if (!TextUtils.isEmpty(sCachedImei)) {
            return sCachedImei;
        }

        String cachedImei = SPUtils.getInstance().getString(KEY_CACHED_IMEI, "");
        if (!TextUtils.isEmpty(cachedImei)) {
            sCachedImei = cachedImei;
            return cachedImei;
        }

        return "";
    }

    /**
     * Formats the display metrics as width then height, e.g. "1080x2340".
     */
    public static String getResolution(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels + "x" + outMetrics.heightPixels;
    }

    /**
     * Reports root when any listed su-style path exists or when Build.TAGS contains "test-keys"; a
     * null TAGS value only disables the second test.
     */
    public static boolean CheckRootPathSU() {
        boolean ifExist = false;
        for (String file : rootRelatedDirs) {
            if (new File(file).exists()) {
                ifExist = true;
                break;
            }
        }
        return (Build.TAGS != null && Build.TAGS.contains("test-keys")) || ifExist;
    }

    /**
     * Short-circuit OR of Build-field substring and prefix tests followed by three deeper probes;
     * the deeper ones (file checks, spawning cat for cpuinfo, reflective property reads) run only
     * when no Build test matched.
     */
    public static boolean isProbablyAnEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86") || "QC_Reference_Phone".equals(Build.BOARD)
                || Build.MANUFACTURER.contains("Genymotion") || Build.HOST.startsWith("Build")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.MANUFACTURER.contains("Leidian")
                || Build.PRODUCT.contains("Leidian") || Build.BRAND.contains("Leidian")
                || Build.DEVICE.contains("Leidian") || Build.MODEL.contains("Leidian")
                || Build.MANUFACTURER.contains("Nexus") || Build.PRODUCT.contains("Nexus")
                || Build.BRAND.contains("Nexus") || Build.DEVICE.contains("Nexus") || Build.MODEL.contains("Nexus")
                || Build.MANUFACTURER.contains("XY") || Build.PRODUCT.contains("XY") || Build.MODEL.contains("XY")
                || Build.MANUFACTURER.contains("BlueStacks") || Build.PRODUCT.contains("BlueStacks")
                || Build.MODEL.contains("BlueStacks") ||
                checkIsNotRealPhone() ||
                checkEmulatorFiles() ||
                checkEmulatorProps();
    }

    /**
     * 检查模拟器特征文件
     */
    private static boolean checkEmulatorFiles() {
        // 雷电模拟器
        String[] ldFiles = {
                "/system/bin/ldopengl",
                "/system/lib/libldutils.so",
                "/system/lib/libldshim.so",
                "/system/priv-app/LDAppStore",
                "/data/data/com.android.ld.appstore",
        };

        // Returns on the first existing path; an unreadable path simply reads as absent through
        // File.exists.
        for (String file : ldFiles) {
            if (new File(file).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查模拟器特征属性
     */
    private static boolean checkEmulatorProps() {
        try {
            // Only the exact value "1" counts; a missing property comes back as null or empty and
            // fails every test below.
            String qemu = getSystemProperty("ro.kernel.qemu");
            if (qemu != null && qemu.equals("1")) {
                return true;
            }

            // 雷电模拟器
            String model = getSystemProperty("ro.product.model");
            if (model != null && (model.contains("Leidian") || model.contains("LDPlayer"))) {
                return true;
            }

            String manufacturer = getSystemProperty("ro.product.manufacturer");
            if (manufacturer != null && manufacturer.contains("Leidian")) {
                return true;
            }

            String hardware = getSystemProperty("ro.hardware");
            // The hardware value is matched by substring, so any value containing either token
            // counts.
            if (hardware != null && (hardware.contains("vbox") || hardware.contains("nox"))) {
                return true;
            }

        } catch (Exception e) {
            // Any exception from the lookups is printed and treated as "not an emulator".
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取系统属性
     */
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties.get is a hidden static API, so it is reached by reflection; the
            // class passed to invoke is ignored for a static method.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            return (String) method.invoke(clazz, key);
        } catch (Exception e) {
            // Any reflection failure, missing class or method included, yields null, which every
            // caller checks before using the value.
            return null;
        }
    }

    public static boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        // Matches the lowercased cpuinfo text by substring; an empty string from a failed read
        // returns false.
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        return false;
    }

    /**
     * Runs cat on /proc/cpuinfo in a child process and joins every output line with no separator,
     * then lowercases the whole text.
     */
    public static String readCpuInfo() {
        String result = "";
        Process process = null;

        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            try (BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"))) {
                while ((readLine = responseReader.readLine()) != null) {
                    sb.append(readLine);
                }
            }
            // On IOException the result stays "", which checkIsNotRealPhone reads as a real phone.
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) {
                // The child process is destroyed in every path, including after a failed read.
                process.destroy();
            }
        }
        return result;
    }

    public static boolean checkVPN(ConnectivityManager connectivityManager) {
        // A null NetworkInfo for the VPN type is treated as no VPN; otherwise the answer is its
        // connected state.
        NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (vpnInfo == null) {
            return false;
        }
        return vpnInfo.isConnected();
    }

    /**
     * Shared by both Xposed entry points; once set to true or false it is returned without
     * rechecking for the rest of the process.
     */
    private static volatile Boolean xposedCheckResult = null;

    public static boolean isXposedExistByThrowLoading() {
        // The first caller computes and stores the result; two threads racing here may both run
        // the checks, but they write the same kind of value.
        if (xposedCheckResult != null) return xposedCheckResult;

        try {
            // Order matters for cost only: the maps scan runs first, the stack walk second, and
            // class loading only if both found nothing.
            xposedCheckResult = findHookAppFile() || findHookStack() || isXposedExists();
            return xposedCheckResult;
        } catch (Exception e) {
            // Any exception thrown by the checks, such as one raised by a hooked constructor, is
            // cached as false.
            xposedCheckResult = false;
            return xposedCheckResult;
        }
    }

    public static boolean isXposedExistByThrow(Context mContext) {
        // Same cached check as isXposedExistByThrowLoading; the Context argument is not read.
        if (xposedCheckResult != null) return xposedCheckResult;

        try {
            // 检查 maps 文件、堆栈和 Xposed 类
            xposedCheckResult = findHookAppFile() || findHookStack() || isXposedExists();
            return xposedCheckResult;
        } catch (Exception e) {
            xposedCheckResult = false;
            return xposedCheckResult;
        }
    }

    /**
     * 判断xposed是否可用
     */
    public static boolean isXposedExists() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            // ClassNotFoundException means the class is absent and gives false; an instantiation
            // or access error proves the class loaded and gives true.
            Class<?> xposedHelpers = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
            xposedHelpers.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class<?> xpBridge = classLoader.loadClass("de.robv.android.xposed.XposedBridge");
            xpBridge.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
        // Reached only when both classes load and instantiate without error, which also counts as
        // present.
        return true;
    }

    private static boolean findHookStack() {
        try {
            // Throwing and catching a local exception is how the current call stack is captured
            // for inspection.
            throw new Exception("findhook");
        } catch (Exception e) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            int zygoteCount = 0;
            for (StackTraceElement element : stackTraceElements) {
                // 检测堆栈中的Xposed框架
                if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    zygoteCount++;
                    // A second ZygoteInit frame in one stack is treated as a hook; a single one is
                    // the normal app entry path.
                    if (zygoteCount == 2) {
                        return true;
                    }
                }
                if (element.getClassName().equals("com.saurik.substrate.MS$2") && element.getMethodName().equals("invoked")) {
                    return true;
                }
                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("main")) {
                    return true;
                }
                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("handleHookedMethod")) {
                    return true;
                }
            }
            return false;
        }
    }

    // 检测Xposed框架关键文件
    private static boolean findHookAppFile() {
        BufferedReader bufferedReader = null;
        boolean found = false;
        try {
            // The process's own memory map lists every mapped library and archive path, one per
            // line.
            String fileName = "/proc/" + android.os.Process.myPid() + "/maps";
            bufferedReader = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // 检测XposedBridge和substrate
                if ((line.endsWith(".so") || line.endsWith(".jar")) && (line.contains("com.saurik.substrate") || line.contains("XposedBridge.jar"))) {
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }
        return found;
    }

    public static boolean isWifiProxy(Context context) {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1; a proxy is reported only when both host and port system
        // properties are present.
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        if (TextUtils.isEmpty(proxyAddress) || proxyPort == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps a JSON list of tags in preferences with the newest first and no duplicates.
     */
    public static void saveTag(String text) {
        List<String> tagList = new ArrayList<>();
        String array = SPUtils.getInstance().getString("tagList");
        if (!TextUtils.isEmpty(array)) {
            //解析之前保存的JSON
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> tags = GsonAdapter.getGson().fromJson(array, type);
            if (tags != null && !tags.isEmpty()) {
                tagList.addAll(tags);
            }
        }
        // Inserting at index 0 before distinct() moves an existing tag to the front, because
        // distinct keeps the first occurrence; e.g. stored ["a","b"] plus "b" gives ["b","a","b"],
        // saved as ["b","a"].
        tagList.add(0, text);
        //使用流式编程对集合去重
        List<String> collect = tagList.stream().distinct().collect(Collectors.toList());
        SPUtils.getInstance().put("tagList", GsonAdapter.getGson().toJson(collect));
    }

    /**
     * Expands the bitmap into four bytes per pixel in R, G, B, A order; e.g. the ARGB pixel
     * 0xFF112233 becomes 0x11, 0x22, 0x33, 0xFF.
     */
    static public byte[] bitmapToByteArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // width * height is int arithmetic, and the output array needs four times that many bytes.
        int length = width * height;
        int[] pixels = new int[length];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int index = 0;
        byte[] result = new byte[pixels.length * 4];
        for (int pixel : pixels) {
            result[index++] = (byte) (pixel >> 16 & 0xFF);
            result[index++] = (byte) (pixel >> 8 & 0xFF);
            result[index++] = (byte) (pixel & 0xFF);
            result[index++] = (byte) (pixel >> 24 & 0xFF);
        }
        return result;
    }


    /**
     * 将自定义播放器控制器注入到当前 ControlComponent 中
     *
     * @param controller      当前 ControlComponent 中的 mController 成员变量
     * @param playerControl   自定义的播放器控制接口实现
     */
    public static void setControllerPlayerControl(BaseController controller,
                                                  Object playerControl) {
        // Three reflective steps in order: set mVideoPlayerControl on the controller, read its
        // mControlWrapper, then set that wrapper's mVideoPlayer to the same object.
        if (controller == null) return;

        try {
            // ======================================================
            // 1. 注入 controller.mVideoPlayerControl
            // ======================================================
            Class<?> cls = controller.getClass();
            // Each loop walks up the superclass chain until a declared field of that name is
            // found; if none exists the loop ends at null and the step does nothing.
            while (cls != null) {
                try {
                    Field f = cls.getDeclaredField("mVideoPlayerControl");
                    f.setAccessible(true);
                    f.set(controller, playerControl);
                    break;
                } catch (NoSuchFieldException ignored) {
                    cls = cls.getSuperclass();
                }
            }

            // ======================================================
            // 2. 获取 controller.mControlWrapper
            // ======================================================
            Object controlWrapper = null;
            cls = controller.getClass();
            while (cls != null) {
                try {
                    Field f = cls.getDeclaredField("mControlWrapper");
                    f.setAccessible(true);
                    controlWrapper = f.get(controller);
                    break;
                } catch (NoSuchFieldException ignored) {
                    cls = cls.getSuperclass();
                }
            }

            // Without a wrapper, step three is skipped, leaving only the controller field
            // replaced.
            if (controlWrapper == null) return;

            // ======================================================
            // 3. 注入 ControlWrapper.mVideoPlayer
            // ======================================================
            Class<?> wrapperCls = controlWrapper.getClass();
            while (wrapperCls != null) {
                try {
                    Field f = wrapperCls.getDeclaredField("mVideoPlayer");
                    f.setAccessible(true);
                    f.set(controlWrapper, playerControl);
                    break;
                } catch (NoSuchFieldException ignored) {
                    wrapperCls = wrapperCls.getSuperclass();
                }
            }

        } catch (Exception e) {
            // Any reflection error in a later step is logged, but a field already set in an
            // earlier step keeps its new value.
            LogUtils.e("Utils", "setControllerPlayerControl 反射失败", e);
        }
    }

}
