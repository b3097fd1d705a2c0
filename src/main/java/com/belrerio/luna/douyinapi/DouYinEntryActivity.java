/*
 * Entry activity that receives Douyin Open SDK callbacks: onCreate hands the launching intent to
 * DouYinOpenApi, which calls back onResp or onErrorIntent on this handler. A successful
 * authorization response is posted on EventBus as a TIKTOK_INFO event carrying the auth code; a
 * failed one shows a toast. Both onResp and onErrorIntent end with finish().
 */
package com.belrerio.luna.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 2 are handled and cast to Authorization.Response; any other type
        // just closes the activity.
        if (baseResp.getType() == 2) {
            // 授权
            Authorization.Response response = (Authorization.Response) baseResp;
            if(baseResp.isSuccess()){
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TIKTOK_INFO, response.authCode));
            }else {
                ToastUtils.showToastLong("授权失败");
            }
        }
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
        finish();
    }
}
