/*
 * Keeps search history strings in an in-memory list, newest first, mirrored to an MMKV store as a
 * single Gson JSON array under one key. The singleton loads the array on creation, and each change
 * rewrites the whole array, except clearAllTags, which deletes the key. Adding and moving tags are
 * skipped in incognito mode, while removing and clearing still apply. List getters return copies,
 * so callers cannot change the cache through them.
 */
package com.belrerio.luna.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.belrerio.luna.App;
import com.belrerio.luna.network.GsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 搜索标签统一管理类
 * 提供内存缓存和 MMKV 持久化存储
 */
public class SearchTagManager {
    private static final String MMKV_ID = "search_tag";
    private static final String KEY_TAG_LIST = "tag_list";

    // 单例实例
    private static volatile SearchTagManager sInstance;

    /**
     * 内存缓存标签列表
     */
    private List<String> tagList = new ArrayList<>();

    private final MMKV mmkv;

    // 私有构造
    private SearchTagManager() {
        // MMKV has to be initialized before the first getInstance call.
        mmkv = MMKV.mmkvWithID(MMKV_ID);
        loadTagList();
    }

    /**
     * 获取单例实例
     */
    public static SearchTagManager getInstance() {
        // Double-checked locking on a volatile field, so concurrent first calls create only one
        // instance.
        if (sInstance == null) {
            synchronized (SearchTagManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchTagManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 从 MMKV 加载所有标签到内存
     *
     * @return 标签列表（从新到旧）
     */
    public List<String> loadTagList() {
        // Replaces the cache with the stored contents. A missing or empty value leaves the list
        // empty.
        tagList.clear();
        String json = mmkv.decodeString(KEY_TAG_LIST, "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> list = GsonAdapter.getGson().fromJson(json, type);
            if (list != null && !list.isEmpty()) {
                tagList.addAll(list);
            }
        }
        return new ArrayList<>(tagList);
    }

    /**
     * 获取内存缓存的标签列表
     *
     * @return 标签列表
     */
    public List<String> getTagList() {
        return new ArrayList<>(tagList);
    }

    /**
     * 添加标签（自动去重，新标签在最前）
     *
     * @param tag 标签文本（搜索文本）
     */
    public void addTag(String tag) {
        // Null or empty tags are ignored, as is every tag while incognito mode is on.
        if (App.incognitoMode || TextUtils.isEmpty(tag)) return;

        // 移除重复标签
        tagList.remove(tag);

        // 添加到最前面
        tagList.add(0, tag);

        // 去重
        tagList = tagList.stream().distinct().collect(Collectors.toList());

        // 保存
        saveTagList();
    }

    /**
     * 删除指定标签
     *
     * @param tag 搜索文本
     */
    public void removeTag(String tag) {
        // Removes the first equal entry and saves even when nothing was removed.
        tagList.remove(tag);
        saveTagList();
    }

    /**
     * 将已有标签移到最前面
     *
     * @param tag 搜索文本
     */
    public void moveTagToTop(String tag) {
        if (App.incognitoMode) return;
        // Only a tag already in the list is moved; unlike addTag, an unknown tag is not inserted.
        if (tagList.remove(tag)) {
            tagList.add(0, tag);
            // 保存
            saveTagList();
        }
    }

    /**
     * 清除所有标签
     */
    public void clearAllTags() {
        tagList.clear();
        mmkv.removeValueForKey(KEY_TAG_LIST);
    }

    /**
     * 获取指定数量的标签
     *
     * @param limit 限制数量
     *
     * @return 标签列表
     */
    public List<String> getTagListWithLimit(int limit) {
        // For example, with 12 tags and limit 10, the 10 newest are returned as a copy.
        if (tagList.size() <= limit) {
            return new ArrayList<>(tagList);
        }
        return new ArrayList<>(tagList.subList(0, limit));
    }

    /**
     * 判断是否有更多标签超过指定数量
     *
     * @param count 数量
     *
     * @return 是否超过
     */
    public boolean hasMoreThan(int count) {
        return tagList.size() > count;
    }

    /**
     * 获取标签总数
     *
     * @return 标签总数
     */
    public int getTagCount() {
        return tagList.size();
    }

    /**
     * 保存标签列表到 MMKV
     */
    private void saveTagList() {
        // The whole list is serialized on every save.
        String json = GsonAdapter.getGson().toJson(tagList);
        mmkv.encode(KEY_TAG_LIST, json);
    }
}
