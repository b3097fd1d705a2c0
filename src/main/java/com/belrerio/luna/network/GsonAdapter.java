package com.belrerio.luna.network;

import com.google.gson.Gson;

/**
 * The one Gson the app shares: Retrofit's converter, the AES payloads in RxUtils, request bodies
 * and the JSON kept in SP/MMKV all go through it, so they agree on field names.
 */
public class GsonAdapter {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
