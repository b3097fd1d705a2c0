/*
 * Tests the request and response path that ApiImpl calls take to the stub API server. The key
 * handshake sets App.version and App.AESKey. With a key set, answers come in a NetResponse
 * envelope with encrypted data that RxUtils.handleResult decodes, and BodyBuilder encrypts
 * outgoing bodies. Without a key both go plain. ParaInterceptor adds the device, key-version and
 * token headers. A 401 drops the token, and a connected VPN fails calls before they are sent. The
 * static App fields and the BaseConfig token are shared, so a test sets them (for instance through
 * handshake) before its calls.
 */
package com.belrerio.luna.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.EnginePermissionsModel;
import com.belrerio.luna.model.HotTypeModel;
import com.belrerio.luna.model.RuleModel;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.utils.AESUtils;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import stubserver.StubServers;

/** The envelope, the AES session, the headers and the interceptors that every request of the app goes through. */
public class NetworkPlumbingTest extends AppTestBase {
    /**
     * The app's ApiImpl from HttpRequest, pointed at the stub servers.
     */
    private final ApiImpl api = HttpRequest.getApiImpl();

    /** The key handshake's version, with the key that the server keeps for it. */
    private static void handshake() {
        // The first two characters of the handshake's msg are the key version, e.g. "7k"; the key
        // is then read from the stub store for that version, not derived from the msg here.
        App.version = HttpRequest.getApiImpl().getCurrentKey().blockingFirst().getMsg().substring(0, 2);
        App.AESKey = StubServers.store().aesKeys.get(App.version);
    }

    /** What a caller's HttpSubscriber gets for a failed call. */
    private static ApiHttpException failure(Observable<?> call) {
        // A one-element array lets the lambda keep the error; blockingSubscribe returns only after
        // the call ends, so error[0] is set on failure and stays null on success.
        Throwable[] error = new Throwable[1];
        call.blockingSubscribe(value -> { }, e -> error[0] = e);
        // processException turns the raw Throwable into the ApiHttpException with the error code
        // and message that callers see.
        return HttpExceptionHandler.processException(error[0]);
    }

    private static String text(okhttp3.RequestBody body) throws Exception {
        // Writing the body into an okio Buffer gives exactly the bytes that would be sent, read
        // back as UTF-8.
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void encryptedAnswersAreReadWithTheSessionKeyAndAWrongKeyFailsTheCall() {
        handshake();
        // Without handleResult the envelope is seen raw: it is flagged as encrypted and its data
        // is still the ciphertext string.
        NetResponse<RuleModel> raw = api.getRule(new HashMap<>()).blockingFirst();
        assertTrue(raw.isEncrypted());
        // Generic types are erased at runtime, so the declared RuleModel does not stop the field
        // from holding a String; the cast to Object lets the check ask what it really holds.
        assertTrue((Object) raw.getData() instanceof String);
        RuleModel rule = api.getRule(new HashMap<>()).compose(RxUtils.handleResult(RuleModel.class)).blockingFirst();
        assertFalse(rule.getSniff_match_rule().isEmpty());

        // A ten-character key that is not the session's: both handleResult and handleResultData2
        // now deliver an error and no value.
        App.AESKey = "0123456789";
        List<Object> got = new ArrayList<>();
        api.getRule(new HashMap<>()).compose(RxUtils.handleResult(RuleModel.class)).blockingSubscribe(got::add, got::add);
        api.getHotTypeList().compose(RxUtils.handleResultData2(HotTypeModel.class)).blockingSubscribe(got::add, got::add);
        // Values and errors go into the same list, and each blocking call ends before the next
        // starts, so index 0 belongs to getRule and index 1 to getHotTypeList.
        assertTrue(got.get(0) instanceof Throwable);
        assertTrue(got.get(1) instanceof Throwable);
    }

    @Test
    public void withoutAKeyDataComesPlainAndTypedAndAnErrorCodeReachesTheCaller() {
        // No handshake in this test, so the data comes unencrypted and Gson types it straight into
        // EnginePermissionsModel.
        NetResponse<EnginePermissionsModel> raw = api.getEnginePermissions(null).blockingFirst();
        assertFalse(raw.isEncrypted());
        assertEquals("0", raw.getData().getUserLevel());

        Map<String, Object> login = new HashMap<>();
        login.put("loginType", "SMS_CODE");
        login.put("memberPhone", "13800000009");
        login.put("code", "000000");
        // The stub refuses code 000000 for this phone; the envelope's code "500" and its message
        // reach the caller unchanged.
        ApiHttpException e = failure(api.login(login).compose(RxUtils.handleResult(UserInfo.class)));
        assertEquals("500", e.getErrorCode());
        assertEquals("验证码错误或已过期", e.getMessage());
    }

    @Test
    public void bodiesGoOutEncryptedWithTheKeyAndPlainWithoutOneAskingForAKey() throws Exception {
        // Collects the MessageEvent codes posted from here on.
        List<Integer> events = events();
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", "d1");
        // With no key the map is sent as plain JSON, and building the body posts UPDATE_SECRET_KEY
        // to ask for a key.
        assertEquals("{\"deviceId\":\"d1\"}", text(BodyBuilder.mapToRequestBody(map)));
        assertEquals(List.of(MessageEvent.UPDATE_SECRET_KEY), events);

        handshake();
        // With a key the body becomes a JSON object whose encryptedData decodes under App.AESKey
        // to the same plain JSON.
        JSONObject sent = new JSONObject(text(BodyBuilder.mapToRequestBody(map)));
        assertEquals("{\"deviceId\":\"d1\"}", AESUtils.decode(App.AESKey, sent.getString("encryptedData")));
        // Still one event: building a body when a key is set asks for nothing.
        assertEquals(1, events.size());
    }

    @Test
    public void everyRequestCarriesTheDeviceAndKeyVersionAndTheTokenOnceThereIsOne() throws Exception {
        App.deviceId = "d1";
        App.version = "7k";
        List<Request> seen = new ArrayList<>();
        // ParaInterceptor runs first; the second interceptor records the request as
        // ParaInterceptor left it and answers an empty 200 itself, so nothing goes on the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ParaInterceptor()).addInterceptor(chain -> {
            seen.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        Request request = new Request.Builder().url("http://api.sample-host.example/prod-api/x").build();
        client.newCall(request).execute();
        // The token is set between the two calls: the first has no Authorization header, the
        // second carries "t1" exactly as stored.
        BaseConfig.getInstance().setToken("t1");
        client.newCall(request).execute();

        assertNull(seen.get(0).header("Authorization"));
        assertEquals("t1", seen.get(1).header("Authorization"));
        assertEquals("d1", seen.get(1).header("Deviceid"));
        assertEquals("7k", seen.get(1).header("X-Key-Version"));
        assertEquals("Android", seen.get(1).header("clientType"));
    }

    @Test
    public void anExpiredTokenIsDroppedAndItsLossAnnouncedOnce() {
        List<Integer> events = events();
        BaseConfig.getInstance().setToken("stale");
        // The stub answers 401 for an unknown token; the app then clears the stored token to ""
        // and posts token_is_lose.
        assertEquals("401", api.getUserInfo().blockingFirst().getCode());
        assertEquals("", BaseConfig.getInstance().getToken());
        // The second call, now without a token, adds no event: the loss is announced once.
        api.getUserInfo().blockingFirst();
        assertEquals(List.of(MessageEvent.token_is_lose), events);
    }

    @Test
    public void aVpnAnswersEveryCallWithForbiddenBeforeItLeavesTheDevice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric now reports a connected VPN; the call fails with NETWORK_ERROR, and aesKeys
        // stays empty, showing no handshake reached the stub.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(HttpExceptionHandler.NETWORK_ERROR, failure(api.getCurrentKey()).getErrorCode());
        assertTrue(StubServers.store().aesKeys.isEmpty());
        // Once the VPN is reported disconnected, the same call reaches the stub and gets "200".
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("200", api.getCurrentKey().blockingFirst().getCode());
    }
}
