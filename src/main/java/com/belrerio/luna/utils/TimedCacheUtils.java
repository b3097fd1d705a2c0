/*
 * Stores values in the default MMKV instance with an optional expiry, keeping up to three entries
 * per key. These are the value itself, an absolute expiry time in epoch milliseconds under key
 * plus EXPIRE_SUFFIX, and, for Parcelable values, the class name under key plus
 * PARCELABLE_CLASS_SUFFIX. Writers set or clear the expiry entry. Every reader first calls
 * checkExpired, which deletes all three entries once the deadline has passed so the getter returns
 * its default or null. Expiry is therefore lazy: stale data stays stored until a read or remove
 * touches the key.
 */
package com.belrerio.luna.utils;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.belrerio.luna.network.GsonAdapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * TimedCacheUtils 是基于 MMKV 的带过期机制的数据缓存工具类，
 * 可以直接使用 put 和 get 方法来存储和读取不同类型的数据，而不需要手动进行编码和解码。
 */
public class TimedCacheUtils {
    private static final MMKV mmkv = MMKV.defaultMMKV();
    private static final String EXPIRE_SUFFIX = "_#_EXPIRE_TIME";
    /**
     * getParcelable deserializes with the Class argument it receives, not with the class name
     * stored under this suffix.
     */
    private static final String PARCELABLE_CLASS_SUFFIX = "_#_PARCELABLE_CLASS";

    // 写入缓存（-1 代表永不过期）
    public static void put(String key, Object value, int expireSeconds) {
        // Only the listed boxed types and Parcelable are accepted. Any other type throws
        // IllegalArgumentException before anything is written. An empty key or a null value is
        // ignored without notice.
        if (TextUtils.isEmpty(key) || value == null) return;

        // 存储数据
        if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (Double) value);
        } else if (value instanceof Parcelable) {
            // Parcelable values are saved as Gson JSON rather than through Parcel, so they
            // round-trip only as far as Gson can map their fields.
            String json = GsonAdapter.getGson().toJson(value);
            mmkv.encode(key, json);
            // 记录 Class 名字，方便取出时反序列化
            mmkv.encode(key + PARCELABLE_CLASS_SUFFIX, value.getClass().getName());
        } else {
            throw new IllegalArgumentException("MMKVTimedCache 不支持该数据类型，请转换为 String 或 Parcelable");
        }

        // 处理过期时间
        String expireKey = key + EXPIRE_SUFFIX;
        // A value of -1 removes any earlier expiry, so the value never expires. Any other count
        // becomes an absolute deadline: 60 gives now plus 60,000 ms. A count of 0 or below puts
        // the deadline at or before now, so the next later read drops the entry. Multiplying by
        // 1000L widens to long, so 3,000,000 seconds yields 3,000,000,000 ms instead of
        // overflowing int.
        if (expireSeconds == -1) {
            mmkv.removeValueForKey(expireKey);
        } else {
            long expireTime = System.currentTimeMillis() + expireSeconds * 1000L;
            mmkv.encode(expireKey, expireTime);
        }
    }

    // ================== 获取基础类型 ==================

    public static String getString(String key, String defaultValue) {
        // Each getter returns defaultValue for an expired key and, through MMKV's default
        // argument, for an absent one.
        if (checkExpired(key)) return defaultValue;
        return mmkv.decodeString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        if (checkExpired(key)) return defaultValue;
        return mmkv.decodeInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (checkExpired(key)) return defaultValue;
        return mmkv.decodeBool(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        if (checkExpired(key)) return defaultValue;
        return mmkv.decodeLong(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        if (checkExpired(key)) return defaultValue;
        return mmkv.decodeFloat(key, defaultValue);
    }

    /**
     * 写入 List (支持 POJO 对象列表)
     *
     * @param key           键
     * @param value         List 数据
     * @param expireSeconds 过期时间 (秒)
     */
    public static <T> void putList(String key, List<T> value, int expireSeconds) {
        // Uses the same expiry rules as put. The list is always stored as Gson JSON whatever its
        // element type, and no class-name entry is written.
        if (TextUtils.isEmpty(key) || value == null) return;

        // 1. 将 List 转为 JSON 字符串存入 MMKV
        String json = GsonAdapter.getGson().toJson(value);
        mmkv.encode(key, json);

        // 2. 处理过期时间
        String expireKey = key + EXPIRE_SUFFIX;
        if (expireSeconds == -1) {
            mmkv.removeValueForKey(expireKey);
        } else {
            long expireTime = System.currentTimeMillis() + expireSeconds * 1000L;
            mmkv.encode(expireKey, expireTime);
        }
    }

    /**
     * 读取 List
     *
     * @param key   键
     * @param clazz List 中元素的 Class 类型 (例如: User.class)
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        // Returns null when the key has expired, is missing, holds an empty string, or holds JSON
        // that cannot be parsed as a list of clazz.
        if (checkExpired(key)) return null;

        // 1. 取出存储的 JSON 字符串
        String json = mmkv.decodeString(key, null);
        if (TextUtils.isEmpty(json)) return null;

        try {
            // 2. 构建 List<T> 的 Type 类型
            // Gson 无法直接通过 List.class 知道里面是什么 T，必须通过 ParameterizedType 保留泛型信息
            Type type = TypeToken.getParameterized(List.class, clazz).getType();

            // 3. 反序列化
            return GsonAdapter.getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ================== 获取 Parcelable ==================

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        // Uses the same null outcomes as getList, but deserializes a single object of clazz from
        // the stored JSON.
        if (checkExpired(key)) return null;

        String json = mmkv.decodeString(key, null);
        if (TextUtils.isEmpty(json)) return null;

        try {
            return GsonAdapter.getGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // --- 内部过期检查逻辑 ---
    private static boolean checkExpired(String key) {
        String expireKey = key + EXPIRE_SUFFIX;
        if (!mmkv.containsKey(expireKey)) {
            return false; // 未记录过期时间，表示永不过期，或根本不是用 TimedCache 存的数据
        }

        long expireTime = mmkv.decodeLong(expireKey, 0);
        // The strict greater-than keeps the value readable at exactly the deadline millisecond. A
        // key with no expiry entry, including one written to MMKV without this class, never counts
        // as expired.
        if (System.currentTimeMillis() > expireTime) {
            // 已过期，清理数据
            mmkv.removeValueForKey(key);
            mmkv.removeValueForKey(expireKey);
            mmkv.removeValueForKey(key + PARCELABLE_CLASS_SUFFIX);
            return true; // 已过期，返回 true
        }
        return false; // 没过期，返回 false
    }

    // ================== 删除与清空 ==================

    public static void remove(String key) {
        // Clears the value, its expiry and its class-name entry together, so no metadata outlives
        // the value.
        mmkv.removeValueForKey(key);
        mmkv.removeValueForKey(key + EXPIRE_SUFFIX);
        mmkv.removeValueForKey(key + PARCELABLE_CLASS_SUFFIX);
    }

    public static void clearAll() {
        // Wipes the whole default MMKV instance, including entries that other code stored there
        // without this class.
        mmkv.clearAll();
    }
}
