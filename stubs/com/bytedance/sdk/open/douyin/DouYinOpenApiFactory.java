// Stand-in for the Douyin Open SDK: with a Douyin account (system property stub.douyin.account) it plays the Douyin app, which grants the authorization and answers the app's DouYinEntryActivity with a code from stubserver.SignIn.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import stubserver.SignIn;

public class DouYinOpenApiFactory {
    private static final String EXTRA_TYPE = "douyin.resp.type";
    private static final String EXTRA_ERROR_CODE = "douyin.resp.errorCode";
    private static final String EXTRA_AUTH_CODE = "douyin.resp.authCode";

    /** The stand-in's authorization needs no client key, so the config is not kept. */
    public static void initConfig(DouYinOpenSDKConfig sdkConfig) {
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 2) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
                handler.onResp(response);
                return true;
            }

            /** False when no Douyin app (account) is there; else the "app" answers through DouYinEntryActivity. */
            @Override
            public boolean authorize(Authorization.Request request) {
                String account = System.getProperty("stub.douyin.account");
                if (account == null || account.isEmpty()) {
                    return false;
                }
                Intent answer = new Intent()
                        .setClassName(activity, activity.getPackageName() + ".douyinapi.DouYinEntryActivity")
                        .putExtra(EXTRA_TYPE, 2)
                        .putExtra(EXTRA_ERROR_CODE, 0)
                        .putExtra(EXTRA_AUTH_CODE, SignIn.issue("douyin", account));
                activity.startActivity(answer);
                return true;
            }
        };
    }
}
