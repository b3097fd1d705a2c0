package com.belrerio.luna.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrerio.luna.network.model.NetResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter over the shared Gson (JSON bodies both ways).
 * NetResponse declares data as Object, so Gson alone leaves a map or a list there. For a
 * NetResponse&lt;T&gt; whose data is a JSON object or array, data is read once more as T, so callers
 * may use getData() as T directly; RxUtils accepts that too (it converts maps and typed values
 * alike). A string data, which is what an encrypted payload is, stays the String RxUtils decrypts.
 */
public final class GsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Field DATA_FIELD = dataField();

    private final Gson gson;

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Type dataType = type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == NetResponse.class
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
        return body -> {
            try {
                JsonElement json = JsonParser.parseReader(body.charStream());
                Object value = gson.fromJson(json, type);
                if (dataType != null && value != null) {
                    JsonElement data = ((JsonObject) json).get("data");
                    if (data != null && (data.isJsonObject() || data.isJsonArray())) {
                        DATA_FIELD.set(value, gson.fromJson(data, dataType));
                    }
                }
                return value;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
    }

    private static Field dataField() {
        try {
            Field field = NetResponse.class.getDeclaredField("data");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
