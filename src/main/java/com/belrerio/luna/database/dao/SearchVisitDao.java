/*
 * Stores and reads search and visit log entries. Every write is queued with
 * executeTransactionAsync on an instance opened by the calling thread. That outer instance is
 * closed only in the success or error callback, because the write finishes after the method
 * returns. Adding entries does nothing while App.incognitoMode is set. Reads are synchronous,
 * sorted by createTime newest first, and return unmanaged copies or display models built before
 * the instance closes. findByQueryType also keeps only one entry per video when asked for VIDEO
 * entries.
 */
package com.belrerio.luna.database.dao;

import com.belrerio.luna.App;
import com.belrerio.luna.database.BaseRepository;
import com.belrerio.luna.model.SearchVisitEntity;
import com.belrerio.luna.model.VisitLog;
import com.belrerio.luna.model.VisitLogList;
import com.belrerio.luna.model.VisitLogListModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchVisitDao extends BaseRepository<SearchVisitEntity> {

    public SearchVisitDao() {
        super(SearchVisitEntity.class);
    }

    /**
     * Fire-and-forget variant with no completion callback.
     */
    public void clearAll() {
        clearAll(null);
    }

    public void clearAll(Runnable onSuccess) {
        Realm realm = getRealm();
        // The outer instance is closed in the success and error callbacks, after the background
        // transaction has finished, rather than here.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // This realm is the transaction's own background instance, which shadows the outer
                // one.
                realm.where(SearchVisitEntity.class).findAll().deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
                // onSuccess runs only after the delete has committed; it is not run when the
                // delete fails.
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
            }
        });
    }

    public void addVisitList(List<SearchVisitEntity> list) {
        // Incognito mode drops the write entirely, and a null or empty list is ignored without
        // opening an instance.
        if (App.incognitoMode) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        if (!App.incognitoMode) {
            Realm realm = getRealm();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Re-checked on the background thread, so switching to incognito after the
                    // write was queued but before it ran still skips it.
                    if (App.incognitoMode) {
                        return;
                    }
                    // An entry whose id already exists overwrites the stored row rather than
                    // adding a duplicate.
                    realm.copyToRealmOrUpdate(list);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    realm.close();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    realm.close();
                }
            });
        }
    }

    /**
     * Single-entry form of addVisitList, with the same incognito checks and overwrite-by-id
     * behaviour.
     */
    public void addVisit(SearchVisitEntity entity) {
        if (App.incognitoMode) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (!App.incognitoMode) {
            Realm realm = getRealm();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (App.incognitoMode) {
                        return;
                    }
                    realm.copyToRealmOrUpdate(entity);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    realm.close();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    realm.close();
                }
            });
        }
    }

    public void deleteByIds(List<String> idList) {
        // Delegates with no completion callback.
        deleteByIds(idList, null);
    }

    /**
     * An empty or null list completes at once on the calling thread without touching the database,
     * so onSuccess still runs exactly once.
     */
    public void deleteByIds(List<String> idList, Runnable onSuccess) {
        if (idList == null || idList.isEmpty()) {
            if (onSuccess != null) {
                onSuccess.run();
            }
            return;
        }
        Realm realm = getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // All ids are deleted in one transaction, so either every found row goes or none
                // does; ids with no matching row are skipped.
                for (String id : idList) {
                    SearchVisitEntity entity = realm.where(SearchVisitEntity.class)
                            .equalTo("id", id)
                            .findFirst();
                    if (entity != null) {
                        entity.deleteFromRealm();
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
            }
        });
    }

    /**
     * A null id is ignored; the delete is asynchronous and reports neither success nor failure.
     */
    public void deleteById(String id) {
        if (id == null) {
            return;
        }
        Realm realm = getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                SearchVisitEntity entity = realm.where(SearchVisitEntity.class)
                        .equalTo("id", id)
                        .findFirst();
                if (entity != null) {
                    entity.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
            }
        });
    }

    public List<VisitLogList> findAllGroupByDate() {
        return findAllGroupByDate(null);
    }

    /**
     * Groups entries under their dateKey, newest first. The LinkedHashMap keeps keys in first-seen
     * order, which follows the createTime-descending scan, and each group keeps that order inside
     * it. For example, rows dated B, A, B in that scan yield group B then group A, with both B
     * rows in B. A null or empty queryType means no filter.
     */
    public List<VisitLogList> findAllGroupByDate(String queryType) {
        Realm realm = getRealm();
        try {
            RealmQuery<SearchVisitEntity> query = realm.where(SearchVisitEntity.class);
            if (queryType != null && !queryType.isEmpty()) {
                query = query.equalTo("queryType", queryType);
            }
            RealmResults<SearchVisitEntity> results = query
                    .sort("createTime", Sort.DESCENDING)
                    .findAll();

            Map<String, List<VisitLog>> groupMap = new LinkedHashMap<>();
            for (SearchVisitEntity entity : results) {
                String dateKey = entity.getDateKey();
                if (dateKey == null) {
                    // Rows without a dateKey are collected under this fixed label, so they still
                    // appear, all in one shared group.
                    dateKey = "未知日期";
                }
                if (!groupMap.containsKey(dateKey)) {
                    groupMap.put(dateKey, new ArrayList<>());
                }
                // The containsKey check creates each group's list once, on the key's first
                // occurrence.
                groupMap.get(dateKey).add(copyEntityToVisitLog(entity));
            }

            List<VisitLogList> resultList = new ArrayList<>();
            // Each map entry becomes one VisitLogList that holds the date key and its entries.
            for (Map.Entry<String, List<VisitLog>> entry : groupMap.entrySet()) {
                VisitLogList item = new VisitLogList();
                item.setDateKey(entry.getKey());
                item.setVisitLogList(entry.getValue());
                resultList.add(item);
            }
            return resultList;
        } finally {
            realm.close();
        }
    }

    public List<SearchVisitEntity> findByDateKey(String dateKey) {
        Realm realm = getRealm();
        try {
            RealmResults<SearchVisitEntity> results = realm.where(SearchVisitEntity.class)
                    .equalTo("dateKey", dateKey)
                    .sort("createTime", Sort.DESCENDING)
                    .findAll();
            List<SearchVisitEntity> list = new ArrayList<>();
            for (SearchVisitEntity entity : results) {
                list.add(copyEntity(entity));
            }
            return list;
        } finally {
            realm.close();
        }
    }

    /**
     * Returns every entry as an unmanaged copy, newest createTime first; an empty table yields an
     * empty list.
     */
    public List<SearchVisitEntity> findAllOrdered() {
        Realm realm = getRealm();
        try {
            RealmResults<SearchVisitEntity> results = realm.where(SearchVisitEntity.class)
                    .sort("createTime", Sort.DESCENDING)
                    .findAll();
            List<SearchVisitEntity> list = new ArrayList<>();
            for (SearchVisitEntity entity : results) {
                list.add(copyEntity(entity));
            }
            return list;
        } finally {
            realm.close();
        }
    }

    /**
     * Counts rows in the database without copying them.
     */
    public long getCount() {
        Realm realm = getRealm();
        try {
            return realm.where(SearchVisitEntity.class).count();
        } finally {
            realm.close();
        }
    }

    /**
     * Unmanaged field-by-field copy, needed because managed rows cannot be read once their
     * instance is closed.
     */
    private SearchVisitEntity copyEntity(SearchVisitEntity entity) {
        SearchVisitEntity copy = new SearchVisitEntity();
        copy.setId(entity.getId());
        copy.setDateKey(entity.getDateKey());
        copy.setTitle(entity.getTitle());
        copy.setUrl(entity.getUrl());
        copy.setSource(entity.getSource());
        copy.setDomainName(entity.getDomainName());
        copy.setLogDesc(entity.getLogDesc());
        copy.setTimestamp(entity.getTimestamp());
        copy.setQueryType(entity.getQueryType());
        copy.setThumbnailUrl(entity.getThumbnailUrl());
        copy.setCreateTime(entity.getCreateTime());
        copy.setVideoHistoryId(entity.getVideoHistoryId());
        return copy;
    }

    /**
     * Maps to the display model without dateKey or createTime; in findAllGroupByDate the enclosing
     * VisitLogList holds the date key.
     */
    private VisitLog copyEntityToVisitLog(SearchVisitEntity entity) {
        VisitLog log = new VisitLog();
        log.setId(entity.getId());
        log.setTitle(entity.getTitle());
        log.setUrl(entity.getUrl());
        log.setSource(entity.getSource());
        log.setDomainName(entity.getDomainName());
        log.setLogDesc(entity.getLogDesc());
        log.setTimestamp(entity.getTimestamp());
        log.setQueryType(entity.getQueryType());
        log.setThumbnailUrl(entity.getThumbnailUrl());
        log.setVideoHistoryId(entity.getVideoHistoryId());
        return log;
    }

    /**
     * 查询视频观看记录
     *
     * @param videoHistoryId 视频历史记录ID
     * @return 视频观看日志列表，按时间降序排列
     */
    public List<SearchVisitEntity> findByVideoHistoryId(String videoHistoryId) {
        // A null id returns an empty list without opening an instance; matching uses the exact
        // stored string.
        if (videoHistoryId == null) {
            return new ArrayList<>();
        }
        Realm realm = getRealm();
        try {
            RealmResults<SearchVisitEntity> results = realm.where(SearchVisitEntity.class)
                    .equalTo("videoHistoryId", videoHistoryId)
                    .sort("createTime", Sort.DESCENDING)
                    .findAll();
            List<SearchVisitEntity> list = new ArrayList<>();
            for (SearchVisitEntity entity : results) {
                list.add(copyEntity(entity));
            }
            return list;
        } finally {
            realm.close();
        }
    }

    /**
     * 根据 queryType 查询
     * @param queryType 搜索类型，如 VIDEO，null 或空查全部
     * @param limit 返回条数，不大于 0 表示不限制
     * @return 搜索记录列表
     */
    public List<VisitLogListModel> findByQueryType(String queryType, int limit) {
        // Deduplication applies only when queryType is exactly VIDEO. limit bounds how many
        // entries are added, not how many are scanned, so skipped duplicates do not count. For
        // example, with limit 2 and newest-first rows for videos v1, v1, v2, the result is v1 then
        // v2.
        Realm realm = getRealm();
        try {
            RealmQuery<SearchVisitEntity> query = realm.where(SearchVisitEntity.class);
            if (queryType != null && !queryType.isEmpty()) {
                query = query.equalTo("queryType", queryType);
            }
            RealmResults<SearchVisitEntity> results = query
                    .sort("createTime", Sort.DESCENDING)
                    .findAll();

            List<VisitLogListModel> resultList = new ArrayList<>();
            // 记录已添加的 videoHistoryId，用于VIDEO类型去重
            Set<String> addedVideoHistoryIds = new HashSet<>();

            int count = 0;
            for (SearchVisitEntity entity : results) {
                // A limit of zero or below never stops the loop, so every matching row is
                // returned.
                if (limit > 0 && count >= limit) break;

                // VIDEO类型下，同一视频只展示最新一条（videoHistoryId去重）
                if ("VIDEO".equals(queryType)) {
                    // Rows with a null or empty videoHistoryId are never deduplicated; each one is
                    // kept.
                    String videoHistoryId = entity.getVideoHistoryId();
                    if (videoHistoryId != null && !videoHistoryId.isEmpty()) {
                        if (addedVideoHistoryIds.contains(videoHistoryId)) {
                            continue; // 已添加过，跳过
                        }
                        addedVideoHistoryIds.add(videoHistoryId);
                    }
                }

                SearchVisitEntity copyEntity = copyEntity(entity);
                resultList.add(copyEntity.toVisitLogListModel());
                count++;
            }

            return resultList;
        } finally {
            realm.close();
        }
    }
}
