/*
 * Turns maps and objects into JSON request bodies with the shared Gson, AES-encoding the JSON
 * under App.AESKey when one is set. The small builder collects key/value pairs into a map and
 * sends them the same way through toBody.
 */
package com.belrerio.luna.network;

import android.text.TextUtils;

import com.belrerio.luna.App;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyBuilder {

    private final Map<String,Object> map=new HashMap<>();

    public static BodyBuilder Builder(){
        return new BodyBuilder();
    }

    private BodyBuilder(){

    }

    /**
     * HashMap rules apply: a repeated key overwrites the earlier value, and key order in the JSON
     * is not guaranteed.
     */
    public BodyBuilder put(String key,Object object){
        map.put(key,object);
        return this;
    }

    public RequestBody toBody(){
        return mapToRequestBody(map);
    }

    public static RequestBody objToRequestBody(Object obj){
        String json = GsonAdapter.getGson().toJson(obj);
        return jsonToRequestBody(json);
    }

    public static RequestBody jsonToRequestBody(String json){
        // Without a key the body goes out as plain JSON and an event is posted
        if (TextUtils.isEmpty(App.AESKey)) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SECRET_KEY));
            return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        }
        try {
            // The key is read on every call, so bodies built before and after it is set differ in
            // shape.
            json = AESUtils.encode(App.AESKey, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encoded text becomes the only field of a new object, for example
        // {"encryptedData":"<cipher text>"}.
        JSONObject object = new JSONObject();
        try {
            object.put("encryptedData", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), object.toString());
    }

    public static RequestBody mapToRequestBody(Map<String, Object> map) {
        String json = GsonAdapter.getGson().toJson(map);
        return jsonToRequestBody(json);
    }

    /**
     * Chosen for anything not statically typed as Map<String,Object>, including Lists and
     * Map<String,String>.
     */
    public static RequestBody mapToRequestBody(Object object) {
        String json = GsonAdapter.getGson().toJson(object);
        return jsonToRequestBody(json);
    }

}
