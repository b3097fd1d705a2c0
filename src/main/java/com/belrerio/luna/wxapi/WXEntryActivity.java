/*
 * Receives WeChat SDK callbacks and turns them into EventBus MessageEvents. handleIntent passes
 * the launching intent, or a later one from onNewIntent, to onReq or onResp. onResp posts an event
 * chosen by response type and error code, then finishes the activity.
 */
package com.belrerio.luna.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.network.GsonAdapter;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        try {
            // handleIntent calls back into onReq or onResp on this activity; an intent it can't
            // handle closes it.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            // If an exception is thrown, it is only printed and the activity is not finished.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 1) { // 微信授权
            // The whole response is serialized to JSON, so login listeners receive every field
            // rather than just errCode.
            String authResult = GsonAdapter.getGson().toJson(resp);
            LogUtils.d("WXEntryActivity", "微信授权响应 - errCode: " + resp.errCode + ", type: " + resp.getType());
            LogUtils.d("WXEntryActivity", "微信授权响应完整数据已接收");

            handleLoginResult(resp.errCode, authResult);
        } else if (resp.getType() == 2) { // 微信分享
            LogUtils.d("WXEntryActivity", "微信分享响应");
            // 触发微信分享回调
            MessageEvent messageEvent = new MessageEvent(MessageEvent.WECHAT_SHARE_SUCCESS);
            EventBus.getDefault().post(messageEvent);
        }

        // Reached for every response type, including types that neither branch handles.
        finish();
    }

    /**
     * 处理微信登录结果
     * @param errCode 错误码
     * @param authResult 授权响应数据
     */
    private void handleLoginResult(int errCode, String authResult) {
        LogUtils.d("WXEntryActivity", "处理微信登录结果 - errCode: " + errCode);
        
        // Only ERR_OK sends the JSON. ERR_COMM, ERR_USER_CANCEL and every other code post the same
        // WECHAT_LOGIN_FAIL event with no payload, and differ only in the log line.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            // 授权成功
            LogUtils.d("WXEntryActivity", "微信登录成功");
            MessageEvent event = new MessageEvent(MessageEvent.WECHAT_LOGIN_SUCCESS, authResult);
            EventBus.getDefault().post(event);
        } else if (errCode == BaseResp.ErrCode.ERR_COMM || errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            // 用户取消或发生错误
            LogUtils.e("WXEntryActivity", "微信登录失败，用户取消或发生错误");
            MessageEvent event = new MessageEvent(MessageEvent.WECHAT_LOGIN_FAIL);
            EventBus.getDefault().post(event);
        } else {
            LogUtils.e("WXEntryActivity", "微信登录未知错误码: " + errCode);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.WECHAT_LOGIN_FAIL));
        }
    }

}
