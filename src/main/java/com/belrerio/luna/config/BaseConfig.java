package com.belrerio.luna.config;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.model.EngineItemModel;
import com.belrerio.luna.model.EnginePermissionsModel;
import com.belrerio.luna.network.GsonAdapter;

/**
 * 应用配置，保存在 SPUtils 默认文件中
 */
public class BaseConfig {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_AGREEMENT_ACCEPTED = "is_first";
    private static final String KEY_SWITCH_MODE = "switch_mode";

    private static volatile BaseConfig instance;

    private BaseConfig() {
    }

    public static BaseConfig getInstance() {
        if (instance == null) {
            synchronized (BaseConfig.class) {
                if (instance == null) {
                    instance = new BaseConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first login, "" after logout; ParaInterceptor sends it whenever it is not null.
     */
    public String getToken() {
        return SPUtils.getInstance().getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        SPUtils.getInstance().put(KEY_TOKEN, token);
    }

    /**
     * True once the user agreement has been accepted.
     */
    public boolean isAgreementAccepted() {
        return SPUtils.getInstance().getBoolean(KEY_AGREEMENT_ACCEPTED, false);
    }

    public void setAgreementAccepted(boolean accepted) {
        SPUtils.getInstance().put(KEY_AGREEMENT_ACCEPTED, accepted);
    }

    /**
     * The user's switch for opening videos in the clean player; on until turned off in Settings.
     */
    public boolean getSwitchMode() {
        return SPUtils.getInstance().getBoolean(KEY_SWITCH_MODE, true);
    }

    public void setSwitchMode(boolean switchMode) {
        SPUtils.getInstance().put(KEY_SWITCH_MODE, switchMode);
    }

    /**
     * The clean player needs no grant of its own: the rule sniffers decide per page and the user
     * turns it off with getSwitchMode.
     */
    public boolean getCleanMode() {
        return true;
    }

    /**
     * The ranking suffix is shown whenever the server rule carries one (App.searchText).
     */
    public boolean getDisplayOrNot() {
        return true;
    }

    /**
     * Update information is open to every user.
     */
    public boolean getForceUpdate() {
        return true;
    }

    /**
     * Whether the app's own engine "搜影视" is offered: true when the engine permissions last
     * received from the server list it for the user's level.
     */
    public boolean isOwnEngineOffered() {
        String cache = SPUtils.getInstance().getString("ENGINE_PERMISSIONS_CACHE", "");
        if (TextUtils.isEmpty(cache)) {
            return false;
        }
        EnginePermissionsModel model = GsonAdapter.getGson().fromJson(cache, EnginePermissionsModel.class);
        if (model == null || model.getEngines() == null) {
            return false;
        }
        for (EngineItemModel engine : model.getEngines()) {
            if ("搜影视".equals(engine.getName()) && engine.isDefault()) {
                return true;
            }
        }
        return false;
    }
}
