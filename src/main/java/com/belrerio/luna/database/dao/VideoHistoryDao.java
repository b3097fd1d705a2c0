/*
 * Keeps video play progress in Realm and links each record to search-visit entries, skipping all
 * writes while App.incognitoMode is set. saveVideoHistory builds an entity from the player model,
 * then one async transaction either updates the record with the same title and host or stores the
 * new one, and then retags or creates matching SearchVisitEntity rows. The delete and clear
 * methods remove linked visits in the same transaction as the history rows. The read methods
 * return detached copies, so results stay usable after the Realm is closed.
 */
package com.belrerio.luna.database.dao;

import com.belrerio.luna.App;
import com.belrerio.luna.database.BaseRepository;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.SearchVisitEntity;
import com.belrerio.luna.model.VideoHistoryEntity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 视频播放历史 Repository（支持隐身模式拦截）
 */
public class VideoHistoryDao extends BaseRepository<VideoHistoryEntity> {

    public VideoHistoryDao() {
        super(VideoHistoryEntity.class);
    }

    /**
     * 保存或更新视频播放进度（支持隐身模式）
     */
    public void saveVideoHistory(PlayerVideoModel model, long position, int episodePosition, boolean isVertical) {
        // A missing URL stops the save before any entity is built, and incognito mode skips saving
        // entirely.
        if (App.incognitoMode || model == null || model.getUrl() == null) {
            return;
        }
        VideoHistoryEntity entity = VideoHistoryEntity.fromPlayerVideoModel(model, position, episodePosition, isVertical);
        if (entity != null) {
            saveVideoHistoryWithLink(entity);
        }
    }

    /**
     * 保存视频播放历史并同步更新 SearchVisitEntity
     * 使用异步事务
     */
    private void saveVideoHistoryWithLink(VideoHistoryEntity entity) {
        // Checked again here because this private method is the point where the write is queued.
        if (entity == null || App.incognitoMode) {
            return;
        }

        // This instance is only closed by the success or error callback, so it must stay open
        // until the background transaction finishes.
        Realm realm = getRealm();
        realm.executeTransactionAsync(
            new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The transaction runs later on a background thread, so the flag is read again
                    // in case incognito mode was turned on after queueing.
                    if (App.incognitoMode) {
                        return;
                    }

                    // 判断 VideoHistoryEntity 是否已存在（根据标题和域名）
                    VideoHistoryEntity existingHistory = null;
                    String title = entity.getTitle();
                    String host = entity.getHost();
                    // Without a non-empty title and a host no lookup is done, so the entity is
                    // always stored as a new record.
                    if (title != null && !title.isEmpty() && host != null) {
                        existingHistory = realm.where(VideoHistoryEntity.class)
                                .equalTo("title", title)
                                .equalTo("host", host)
                                .findFirst();
                    }

                    String videoHistoryId;
                    // Example: the same title on the same host with a new URL updates the old
                    // record in place and keeps its id, so visits linked earlier still point to
                    // it.
                    if (existingHistory != null) {
                        // 如果VideoHistoryEntity存在，更新其信息
                        videoHistoryId = existingHistory.getId();
                        existingHistory.setUrl(entity.getUrl());
                        existingHistory.setSourceAddress(entity.getSourceAddress());
                        existingHistory.setPath(entity.getPath());
                        existingHistory.setEpisode(entity.getEpisode());
                        existingHistory.setPlayListJson(entity.getPlayListJson());
                        existingHistory.setPosition(entity.getPosition());
                        existingHistory.setPlayTimeFormatted(entity.getPlayTimeFormatted());
                        existingHistory.setEpisodePosition(entity.getEpisodePosition());
                        existingHistory.setUpdateTime(entity.getUpdateTime());
                        existingHistory.setVertical(entity.isVertical());
                    } else {
                        // 如果VideoHistoryEntity不存在，创建新的记录
                        videoHistoryId = entity.getId();
                        // Only reached when no title and host match was found.
                        realm.copyToRealmOrUpdate(entity);
                    }

                    // 查找或创建关联的 SearchVisitEntity
                    if (title != null && !title.isEmpty() && !App.incognitoMode) {
                        // 查找标题包含该标题且域名相同的 SearchVisitEntity
                        RealmResults<SearchVisitEntity> existingVisits = realm.where(SearchVisitEntity.class)
                                .contains("title", title)
                                .equalTo("domainName", entity.getHost())
                                .findAll();

                        // The title match is a substring test, so a visit titled "Show 01 - Site"
                        // is matched by the title "Show 01". Every match on that domain is
                        // retagged, not just the first.
                        if (existingVisits.size() > 0) {
                            // 更新已存在的 SearchVisitEntity 的 queryType 和 videoHistoryId
                            String queryType = entity.isVertical() ? "SHORT_VIDEO" : "VIDEO";
                            for (SearchVisitEntity existingVisit : existingVisits) {
                                existingVisit.setQueryType(queryType);
                                existingVisit.setVideoHistoryId(videoHistoryId);
                            }
                        } else {
                            // 创建新的 SearchVisitEntity
                            SearchVisitEntity searchVisit = createSearchVisitFromVideoHistory(entity);
                            // Replaces the id set by the helper with the id of the record actually
                            // stored, which differs when an existing history was updated.
                            searchVisit.setVideoHistoryId(videoHistoryId);
                            realm.copyToRealmOrUpdate(searchVisit);
                        }
                    }
                }
            },
            new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // Closes the outer instance captured when the transaction was queued. The
                    // transaction received its own Realm as a parameter.
                    realm.close();
                }
            },
            new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    realm.close();
                }
            }
        );
    }

    /**
     * 根据 VideoHistoryEntity 创建关联的 SearchVisitEntity
     */
    private SearchVisitEntity createSearchVisitFromVideoHistory(VideoHistoryEntity entity) {
        // Builds an unmanaged object. The caller persists it inside its transaction.
        SearchVisitEntity searchVisit = new SearchVisitEntity();
        searchVisit.setId(UUID.randomUUID().toString());

        // 设置日期（格式：yyyy-MM-dd）
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        searchVisit.setDateKey(dateFormat.format(new Date()));

        // 设置标题
        searchVisit.setTitle(entity.getTitle());

        // 设置URL
        searchVisit.setUrl(entity.getSourceAddress());

        // 设置来源为 VIDEO
        searchVisit.setSource("VIDEO");

        // 设置域名
        searchVisit.setDomainName(entity.getHost());

        // 设置操作描述
        searchVisit.setLogDesc("视频播放");

        // 设置时间戳
        SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        searchVisit.setTimestamp(timestampFormat.format(new Date()));

        // 设置查询类型
        String queryType = entity.isVertical() ? "SHORT_VIDEO" : "VIDEO";
        searchVisit.setQueryType(queryType);

        // 设置关联的 VideoHistoryEntity ID
        searchVisit.setVideoHistoryId(entity.getId());

        // 设置创建时间
        searchVisit.setCreateTime(System.currentTimeMillis());

        return searchVisit;
    }

    /**
     * 根据 URL 查询播放历史
     */
    public VideoHistoryEntity findByUrl(String videoUrl) {
        if (videoUrl == null) {
            return null;
        }
        // Matches only a record whose id equals the id derived from this URL.
        String id = VideoHistoryEntity.generateId(videoUrl);
        Realm realm = getRealm();
        try {
            VideoHistoryEntity entity = realm.where(VideoHistoryEntity.class)
                    .equalTo("id", id)
                    .findFirst();
            // Realm objects become invalid once their Realm is closed, so a detached copy is
            // returned instead of the managed object.
            return entity != null ? copyEntity(entity) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * 根据 ID 查询播放历史
     */
    public VideoHistoryEntity findById(String id) {
        if (id == null) {
            return null;
        }
        Realm realm = getRealm();
        try {
            VideoHistoryEntity entity = realm.where(VideoHistoryEntity.class)
                    .equalTo("id", id)
                    .findFirst();
            return entity != null ? copyEntity(entity) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * 查询所有播放历史（按更新时间降序）
     */
    public List<VideoHistoryEntity> findAllOrdered() {
        Realm realm = getRealm();
        try {
            // An empty table yields an empty list, never null.
            RealmResults<VideoHistoryEntity> results = realm.where(VideoHistoryEntity.class)
                    .sort("updateTime", Sort.DESCENDING)
                    .findAll();
            List<VideoHistoryEntity> list = new ArrayList<>();
            for (VideoHistoryEntity entity : results) {
                list.add(copyEntity(entity));
            }
            return list;
        } finally {
            realm.close();
        }
    }

    /**
     * 删除播放历史（按ID，支持级联删除关联的 SearchVisitEntity）
     */
    public void deleteByIdWithLink(String id) {
        // A null id does nothing. Otherwise the delete runs asynchronously, so the data may still
        // be present right after this returns.
        if (id == null) {
            return;
        }
        Realm realm = getRealm();
        realm.executeTransactionAsync(
            new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 删除 VideoHistoryEntity
                    VideoHistoryEntity entity = realm.where(VideoHistoryEntity.class)
                            .equalTo("id", id)
                            .findFirst();
                    // Linked visits are still deleted when the history row is already gone, which
                    // cleans up leftover links.
                    if (entity != null) {
                        entity.deleteFromRealm();
                    }

                    // 删除关联的 SearchVisitEntity
                    RealmResults<SearchVisitEntity> linkedVisits = realm.where(SearchVisitEntity.class)
                            .equalTo("videoHistoryId", id)
                            .findAll();
                    // Both deletions share one transaction, so either both apply or neither does.
                    linkedVisits.deleteAllFromRealm();
                }
            },
            new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    realm.close();
                }
            },
            new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    realm.close();
                }
            }
        );
    }

    /**
     * 根据 URL 删除播放历史
     */
    public void deleteByUrl(String videoUrl) {
        if (videoUrl == null) {
            return;
        }
        // The id is derived the same way findByUrl derives it, so this removes the record that
        // findByUrl would return.
        String id = VideoHistoryEntity.generateId(videoUrl);
        deleteByIdWithLink(id);
    }

    /**
     * 清空所有播放历史（支持级联删除关联的 SearchVisitEntity）
     */
    public void clearAll() {
        Realm realm = getRealm();
        realm.executeTransactionAsync(
            new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 获取所有 VideoHistoryEntity 的 ID
                    RealmResults<VideoHistoryEntity> allVideos = realm.where(VideoHistoryEntity.class).findAll();
                    // Ids are collected before anything is deleted, because after the final delete
                    // the history rows can no longer be read.
                    List<String> videoIds = new ArrayList<>();
                    for (VideoHistoryEntity video : allVideos) {
                        videoIds.add(video.getId());
                    }

                    // 删除所有关联的 SearchVisitEntity
                    for (String videoId : videoIds) {
                        // Runs one query per history row. Visits with no videoHistoryId, or one
                        // that matches no history, are left in place.
                        RealmResults<SearchVisitEntity> linkedVisits = realm.where(SearchVisitEntity.class)
                                .equalTo("videoHistoryId", videoId)
                                .findAll();
                        linkedVisits.deleteAllFromRealm();
                    }

                    // 清空所有 VideoHistoryEntity
                    realm.where(VideoHistoryEntity.class).findAll().deleteAllFromRealm();
                }
            },
            new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    realm.close();
                }
            },
            new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    realm.close();
                }
            }
        );
    }

    /**
     * 获取总数
     */
    public long getCount() {
        Realm realm = getRealm();
        try {
            // Counts in the database without loading or copying rows.
            return realm.where(VideoHistoryEntity.class).count();
        } finally {
            realm.close();
        }
    }

    /**
     * 复制实体（避免 Realm 对象直接操作）
     */
    private VideoHistoryEntity copyEntity(VideoHistoryEntity source) {
        VideoHistoryEntity copy = new VideoHistoryEntity();
        copy.setId(source.getId());
        copy.setTitle(source.getTitle());
        copy.setUrl(source.getUrl());
        copy.setSourceAddress(source.getSourceAddress());
        copy.setPath(source.getPath());
        copy.setEpisode(source.getEpisode());
        copy.setHost(source.getHost());
        copy.setPlayListJson(source.getPlayListJson());
        copy.setPosition(source.getPosition());
        copy.setPlayTimeFormatted(source.getPlayTimeFormatted());
        copy.setEpisodePosition(source.getEpisodePosition());
        copy.setUpdateTime(source.getUpdateTime());
        copy.setVertical(source.isVertical());
        return copy;
    }
}
