/*
 * Stores browser tab records in Realm and stamps each save with the current time, so listings show
 * the most recently saved tab first. Reads return detached copies or plain values so they stay
 * valid after the Realm is closed. The listing without screenshots is paired with
 * getScreenshotByWindowId, so callers can build a list without screenshot data and load each
 * screenshot on demand. Deletion comes in a blocking form and in an async form with caller
 * callbacks.
 */
package com.belrerio.luna.database.dao;

import com.belrerio.luna.database.BaseRepository;
import com.belrerio.luna.model.WindowInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class WindowInfoDao extends BaseRepository<WindowInfo> {

    public WindowInfoDao() {
        super(WindowInfo.class);
    }

    @Override
    public void save(WindowInfo windowInfo) {
        // Changes the caller's object before storing it, so re-saving a tab moves it to the top of
        // the timestamp-descending lists.
        windowInfo.setTimestamp(System.currentTimeMillis());
        super.save(windowInfo);
    }

    /**
     * 获取标签页总数
     */
    public long count() {
        Realm realm = getRealm();
        try {
            return realm.where(WindowInfo.class).count();
        } finally {
            realm.close();
        }
    }

    /**
     * 查询所有标签页（按时间戳降序，完整版本，包含截图）
     */
    public List<WindowInfo> findAllOrdered() {
        Realm realm = getRealm();
        try {
            // Each copy carries the screenshot string, so this list is heavier than the one
            // without screenshots.
            RealmResults<WindowInfo> results = realm.where(WindowInfo.class)
                    .sort("timestamp", Sort.DESCENDING)
                    .findAll();
            List<WindowInfo> list = new ArrayList<>();
            for (WindowInfo wi : results) {
                list.add(copyEntity(wi));
            }
            return list;
        } finally {
            realm.close();
        }
    }

    /**
     * 查询所有标签页（按时间戳降序，不包含截图）
     * 复制时跳过 screenshot 字段
     */
    public List<WindowInfo> findAllOrderedWithoutScreenshots() {
        Realm realm = getRealm();
        try {
            RealmResults<WindowInfo> results = realm.where(WindowInfo.class)
                    .sort("timestamp", Sort.DESCENDING)
                    .findAll();
            List<WindowInfo> list = new ArrayList<>();
            for (WindowInfo wi : results) {
                // Screenshots are left null in the copies, so callers must not read a missing
                // screenshot as "no screenshot exists".
                list.add(copyEntityWithoutScreenshot(wi));
            }
            return list;
        } finally {
            realm.close();
        }
    }

    /**
     * 根据 windowId 查询
     */
    public WindowInfo findByWindowId(String windowId) {
        Realm realm = getRealm();
        try {
            // Returns only the first match if several rows share a windowId.
            WindowInfo wi = realm.where(WindowInfo.class)
                    .equalTo("windowId", windowId)
                    .findFirst();
            return wi != null ? copyEntity(wi) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * 根据 windowId 查询截图数据
     *
     * @param windowId 窗口ID
     * @return 截图字符串，如果不存在则返回 null
     */
    public String getScreenshotByWindowId(String windowId) {
        Realm realm = getRealm();
        try {
            WindowInfo wi = realm.where(WindowInfo.class)
                    .equalTo("windowId", windowId)
                    .findFirst();

            // 直接返回截图字段，不复制整个对象
            if (wi != null) {
                // Returns the plain string, which stays usable after the Realm is closed, unlike a
                // managed object.
                return wi.getScreenshot();
            }
            return null;
        } finally {
            realm.close();
        }
    }

    /**
     * 根据 windowId 删除
     */
    public void deleteByWindowId(String windowId) {
        Realm realm = getRealm();
        try {
            // Runs on the calling thread and blocks until the write commits. The finally block
            // still closes the Realm if the transaction throws.
            realm.executeTransaction(r -> {
                WindowInfo wi = r.where(WindowInfo.class)
                        .equalTo("windowId", windowId)
                        .findFirst();
                if (wi != null) {
                    wi.deleteFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * 根据 windowId 异步删除
     *
     * @param windowId 窗口ID
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    public void deleteByWindowIdAsync(String windowId, Realm.Transaction.OnSuccess onSuccess, Realm.Transaction.OnError onError) {
        Realm realm = getRealm();
        // The lambda's Realm is the background instance. The outer one stays open until a callback
        // closes it.
        realm.executeTransactionAsync(r -> {
            WindowInfo wi = r.where(WindowInfo.class)
                    .equalTo("windowId", windowId)
                    .findFirst();
            if (wi != null) {
                wi.deleteFromRealm();
            }
        }, () -> {
            try {
                if (onSuccess != null) {
                    // The caller's callback runs before the Realm is closed, and the finally block
                    // still closes it if the callback throws.
                    onSuccess.onSuccess();
                }
            } finally {
                realm.close();
            }
        }, error -> {
            try {
                if (onError != null) {
                    // Same order as the success path: the caller is notified first, then the
                    // instance is released.
                    onError.onError(error);
                }
            } finally {
                realm.close();
            }
        });
    }


    /**
     * 复制实体（避免 Realm 对象直接操作）
     */
    private WindowInfo copyEntity(WindowInfo source) {
        WindowInfo copy = new WindowInfo();
        copy.setScreenshot(source.getScreenshot());
        copy.setTitle(source.getTitle());
        copy.setWindowId(source.getWindowId());
        copy.setPackageName(source.getPackageName());
        copy.setUrl(source.getUrl());
        copy.setTimestamp(source.getTimestamp());
        return copy;
    }

    /**
     * 复制实体但不包含截图
     */
    private WindowInfo copyEntityWithoutScreenshot(WindowInfo source) {
        // The same copy as copyEntity but with the screenshot left null, so new fields must be
        // added to both methods.
        WindowInfo copy = new WindowInfo();
        // 跳过截图字段
        copy.setScreenshot(null);
        copy.setTitle(source.getTitle());
        copy.setWindowId(source.getWindowId());
        copy.setPackageName(source.getPackageName());
        copy.setUrl(source.getUrl());
        copy.setTimestamp(source.getTimestamp());
        return copy;
    }
}
