/*
 * Wraps the WeChat Open SDK for two actions: starting an OAuth login request and sharing a web
 * page link with the app icon as its thumbnail. Each public entry stores a fresh IWXAPI in the
 * shared static field and checks that WeChat is installed, showing a toast and returning if it is
 * not. It then registers the app ID and sends the request.
 */
package com.belrerio.luna.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belrerio.luna.R;

import java.io.ByteArrayOutputStream;

public class WeChatUtils {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Overwritten by every login or share call, so it holds the instance from the most recent
     * call.
     */
    private static IWXAPI iwxapi;

    public static void login(Context context) {
        // Uses a fixed state value. WeChat echoes state back in the auth response, so callers that
        // must match a response to their own request need the other overload.
        login(context, "luna_app");
    }

    public static void login(Context context, String state) {
        iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToastLong("尚未安装微信，请安装微信后重试!");
            return;
        }
        iwxapi.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile, not only the openid.
        req.scope = "snsapi_userinfo";
        req.state = state;
        iwxapi.sendReq(req);
    }

    public static void shareText(Context context, String shareUrl, String title, String description, int scene) {
        iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToastLong("尚未安装微信，请安装微信后重试!");
            return;
        }
        iwxapi.registerApp(WX_APP_ID);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = bitmapToByteArray(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // scene is passed through unchanged, and the SDK's scene constants choose the share
        // target.
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, e.g. type "webpage" at 1234 ms gives
        // "webpage1234". A null type gives the digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] bitmapToByteArray(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        // Scales to 100x100 regardless of aspect ratio. PNG is lossless, so the quality argument
        // 80 has no effect. A null bitmap leaves thumbData null.
        Bitmap thumbnail = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.PNG, 80, output);
        return output.toByteArray();
    }
}
