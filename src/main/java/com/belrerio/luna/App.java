package com.belrerio.luna;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.belrerio.luna.database.DatabaseHelper;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.utils.ThemeUtils;
import com.belrerio.luna.utils.Utils;

import java.util.UUID;

/**
 * Application: process-wide state and library set-up.
 */
public class App extends Application {

    private static App instance;

    /**
     * AES key from the currentKey handshake (WelcomeActivity); "" sends bodies as plain JSON.
     */
    public static String AESKey = "";
    /**
     * Key version from the same handshake, sent as X-Key-Version.
     */
    public static String version = "";
    /**
     * Sent as the Deviceid header; "" until the user agreement is accepted.
     */
    public static String deviceId = "";
    public static boolean incognitoMode = false;
    /**
     * Id of the current browser window; every launch starts a new one.
     */
    public static String windowUUID = UUID.randomUUID().toString();
    public static UserInfo userInfo;

    // Filled from the server rule (MainActivity.applyRuleFromJson).
    public static String searchText;
    public static String sniffMatchRule;
    public static String invitation_title;
    public static String invitation_content;
    public static String share_title;
    /**
     * Episode links in a detail page. PlayerParser compiles these when it loads, and takes the
     * last two groups as play source and episode, e.g. /vodplay/123-1-2.html is source 1,
     * episode 2.
     */
    public static String[] episodeRegexList = {
            "/\\w*play(?:er)?/(\\d+)-(\\d+)-(\\d+)\\.html",
            "(?:/index\\.php)?/vod/play/id/(\\d+)/sid/(\\d+)/nid/(\\d+)\\.html"
    };
    /**
     * Play-page addresses, compiled by VideoRefreshingModeActivity when it loads.
     */
    public static String[] movieRegexList = {
            "/\\w*play(?:er)?/\\d+-\\d+-\\d+\\.html",
            "/vod/play/id/\\d+/sid/\\d+/nid/\\d+\\.html"
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.blankj.utilcode.util.Utils.init(this);
        MMKV.initialize(this);
        DatabaseHelper.getInstance().init(this);
        FileDownloader.setup(this);
        ThemeUtils.setNightMode(ThemeUtils.isNightModeEnabled());
        incognitoMode = SPUtils.getInstance().getBoolean("Incognito_Mode", false);
        initDeviceId();
    }

    public static App getInstance() {
        return instance;
    }

    public static DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance();
    }

    /**
     * Utils.getDeviceId gives "" until the user agreement is accepted.
     */
    public static void initDeviceId() {
        deviceId = Utils.getDeviceId(instance);
    }

    /**
     * Called only after the user agreement is accepted.
     */
    public static void initUmengSdk() {
        UMConfigure.init(instance, "YOUR_UMENG_APP_KEY", "official", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
