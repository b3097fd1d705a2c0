/*
 * Stream helpers that sit between Retrofit and the UI. One transformer runs the work on a new
 * thread and delivers results on the Android main thread; the others unwrap NetResponse envelopes.
 * The payload of a successful envelope is either AES-encrypted text, which is decrypted with
 * App.AESKey and parsed by the shared Gson, or an already parsed object that is converted to the
 * requested class. A failed envelope becomes an ApiHttpException with the server's message and
 * code, which HttpExceptionHandler passes through unchanged. The list variants wrap their results
 * in PageResult.
 */
package com.belrerio.luna.network;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.belrerio.luna.App;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.utils.AESUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RxUtils {

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {    // compose简化线程
        // Same scheduling with no delay.
        return rxSchedulerHelper(0);
    }

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(long millis) {    // compose简化线程
        // newThread starts a fresh thread for each subscription. delay shifts each item and the
        // completion by millis (for example, 500 gives a half-second pause) before observeOn hands
        // them to the main thread; errors are not delayed.
        return (observable) -> observable.subscribeOn(Schedulers.newThread())
                .delay(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 用于AES加密数据的解析处理
     * 情况一、需要AES解密处理
     * 情况二、需要二次转型
     * 这样可以根据解密之后的类型，再次转型为需要的类型。
     * 兼容不是字符串的
     */
    public static <T> ObservableTransformer<NetResponse<T>, T> handleResult(Class<T> clazz) {
        // flatMap lets each envelope become either one value or an error.
        return httpResponse -> httpResponse.flatMap(netResponse -> {
             Object netResult = netResponse.getData();
             if (netResponse.isSuccess()) {
                 // Encrypted data must be a String. Any other type makes the cast throw
                 // ClassCastException, which the catch below emits as the stream error.
                 if (netResponse.isEncrypted()) {//一定是字符串,在再次转型成正确的类型
                    try {
                        String encryptedData = (String) netResult;
                        String decryptedData = AESUtils.decode(App.AESKey,encryptedData);
                        // The decrypted text is parsed straight into clazz, so it must be JSON
                        // matching T.
                        T modelResult = GsonAdapter.getGson().fromJson(decryptedData, clazz);
                        LogUtils.i(GsonAdapter.getGson().toJson(modelResult));
                        return Observable.just(modelResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                }
                 //进行第一次转型 T类型
                 T result = convertFromObject(netResult,clazz);
                 return Observable.just(result);
            } else {
                 // The failure keeps the server's msg and code so that HttpSubscriber receives
                 // them unchanged.
                 return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
            }
        });
    }


    /**
     * 安全类型转换工具方法
     * 支持直接类型转换或通过Gson进行间接转换
     */
    public static <T> T convertFromObject(Object source, Class<T> targetClass) {
        // On a direct match the same object is returned.
        if (targetClass.isInstance(source)) {
            return targetClass.cast(source);
        } else if (source instanceof Map) {
            // 通过Gson进行转换
            String json = GsonAdapter.getGson().toJson(source);
            return GsonAdapter.getGson().fromJson(json, targetClass);
        } else {
            // Also reached for a null source, where getClass throws NullPointerException first.
            throw new IllegalArgumentException("Unsupported type for conversion: " + source.getClass().getSimpleName());
        }
    }

    /**
     * For paged list endpoints: the items come from rows and the count from total, giving
     * PageResult(total, items).
     */
    public static <T> ObservableTransformer<NetResponse<List<T>>, PageResult<T>> handleResultRows(Class<T> clazz) {
        return httpResponse -> httpResponse.flatMap(netResponse -> {
            if (netResponse.isSuccess()) {
                int total = netResponse.getTotal();
                Object rawData = netResponse.getRows();
                if (netResponse.isEncrypted()) {
                    // Encrypted rows must be a String. Any other type is reported as an
                    // ApiHttpException with the envelope's message and code, even though the
                    // request itself succeeded.
                    if (rawData instanceof String) {
                        String encryptedData = (String) rawData;
                        String decryptedData = null;
                        try {
                            decryptedData = AESUtils.decode(App.AESKey,encryptedData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                        // The decrypted text must be a JSON array. A parse failure here is outside
                        // the try, and flatMap emits it as an error.
                        List<T> modelResult = convertList(decryptedData,clazz);
                        LogUtils.i(GsonAdapter.getGson().toJson(modelResult));
                        return Observable.just(new PageResult<>(total, modelResult));
                    } else {
                        return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
                    }
                } else {
                    // 数据未加密
                    if (rawData instanceof List) {
                        // Rows that are already parsed as a list of maps are serialized back to
                        // JSON and read again with the element type, so each entry becomes a T.
                        List<T> result = convertList(GsonAdapter.getGson().toJson(rawData),clazz);
                        return Observable.just(new PageResult<>(total, result));
                    } else {
                        return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
                    }
                }
            } else {
                return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
            }
        });
    }


    /**
     * Same flow as handleResultRows, but it reads the list from data instead of rows and never
     * looks at total.
     */
    public static <T> ObservableTransformer<NetResponse<List<T>>, PageResult<T>> handleResultData2(Class<T> clazz) {
        return httpResponse -> httpResponse.flatMap(netResponse -> {
            if (netResponse.isSuccess()) {  // 请求成功
                Object rawData = netResponse.getData();  // 提取原始数据
                if (netResponse.isEncrypted()) {  // 如果数据已加密
                    if (rawData instanceof String) {  // 检查加密数据是否为字符串
                        String encryptedData = (String) rawData;
                        String decryptedData = null;
                        try {
                            decryptedData = AESUtils.decode(App.AESKey,encryptedData);  // 解密
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                        List<T> modelResult = convertList(decryptedData,clazz);  // 根据目标类型解析
                        LogUtils.i(GsonAdapter.getGson().toJson(modelResult));
                        // Total is always 0 here; callers that need a count must use
                        // handleResultRows.
                        return Observable.just(new PageResult<>(0, modelResult));
                    } else {
                        return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
                    }
                } else {
                    // 数据未加密
                    if (rawData instanceof List) {
                        List<T> result = convertList(GsonAdapter.getGson().toJson(rawData),clazz);
                        return Observable.just(new PageResult<>(0, result));
                    } else {
                        return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
                    }
                }
            } else {
                return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
            }
        });
    }


    /**
     * Body identical to handleResultData2: the list comes from data and total is 0.
     */
    public static <T> ObservableTransformer<NetResponse<List<T>>, PageResult<T>> handleResultData(Class<T> clazz) {
        return httpResponse -> httpResponse.flatMap(netResponse -> {
            if (netResponse.isSuccess()) {  // 请求成功
                Object rawData = netResponse.getData();  // 提取原始数据
                if (netResponse.isEncrypted()) {  // 如果数据已加密
                    if (rawData instanceof String) {  // 检查加密数据是否为字符串
                        String encryptedData = (String) rawData;
                        String decryptedData = null;
                        try {
                            decryptedData = AESUtils.decode(App.AESKey,encryptedData);  // 解密
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                        List<T> modelResult = convertList(decryptedData,clazz);  // 根据目标类型解析
                        LogUtils.i(GsonAdapter.getGson().toJson(modelResult));
                        return Observable.just(new PageResult<>(0, modelResult));
                    } else {
                        return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
                    }
                } else {
                    // 数据未加密
                    if (rawData instanceof List) {
                        List<T> result = convertList(GsonAdapter.getGson().toJson(rawData),clazz);
                        return Observable.just(new PageResult<>(0, result));
                    } else {
                        return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
                    }
                }
            } else {
                return Observable.error(new ApiHttpException(netResponse.getMsg(),netResponse.getCode()));
            }
        });
    }



    // 辅助方法来从JSON字符串转换为指定类型的List
    public static <T> List<T> convertList(String json, Class<T> clazz) {
        // TypeToken builds List<clazz> at run time. Given only List.class, Gson would fill the
        // list with maps instead of T.
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();
        return GsonAdapter.getGson().fromJson(json, listType);
    }


}
