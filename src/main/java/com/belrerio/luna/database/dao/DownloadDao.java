/*
 * Queries and updates download records on top of BaseRepository. Reads run synchronously and turn
 * each managed row into an unmanaged copy through copyEntity. They close their instance before
 * returning, so results stay usable afterwards. Updates look a row up by its int id inside a
 * synchronous transaction, change it in place and stamp updateTime with the current time; an
 * unknown id changes nothing.
 */
package com.belrerio.luna.database.dao;

import com.belrerio.luna.database.BaseRepository;
import com.belrerio.luna.model.DownloadEntity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends BaseRepository<DownloadEntity> {

    public DownloadDao() {
        super(DownloadEntity.class);
    }

    /**
     * Realm's in() takes a boxed array, so the varargs ints are boxed first; e.g. findByStatus(1,
     * 3) returns rows whose status is 1 or 3, newest createTime first.
     */
    public List<DownloadEntity> findByStatus(int... statuses) {
        Integer[] statusArray = new Integer[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            statusArray[i] = statuses[i];
        }
        
        Realm realm = getRealm();
        try {
            RealmResults<DownloadEntity> results = realm.where(DownloadEntity.class)
                    .in("status", statusArray)
                    .sort("createTime", Sort.DESCENDING)
                    .findAll();
            
            List<DownloadEntity> list = new ArrayList<>();
            for (DownloadEntity entity : results) {
                list.add(copyEntity(entity));
            }
            return list;
        } finally {
            realm.close();
        }
    }

    /**
     * Returns a copy of the first row with this exact url, or null; no sort is applied, so when
     * several rows share a url the pick is left to Realm.
     */
    public DownloadEntity findByUrl(String url) {
        Realm realm = getRealm();
        try {
            DownloadEntity entity = realm.where(DownloadEntity.class)
                    .equalTo("url", url)
                    .findFirst();
            return entity != null ? copyEntity(entity) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * An int argument binds to this overload rather than BaseRepository's findById(Object), and is
     * copied through copyEntity instead of copyFromRealm.
     */
    public DownloadEntity findById(int id) {
        Realm realm = getRealm();
        try {
            DownloadEntity entity = realm.where(DownloadEntity.class)
                    .equalTo("id", id)
                    .findFirst();
            return entity != null ? copyEntity(entity) : null;
        } finally {
            realm.close();
        }
    }

    public void updateStatus(int id, int status) {
        Realm realm = getRealm();
        try {
            // executeTransaction commits when the lambda returns and rolls back if it throws, all
            // on the calling thread.
            realm.executeTransaction(r -> {
                DownloadEntity entity = r.where(DownloadEntity.class)
                        .equalTo("id", id)
                        .findFirst();
                if (entity != null) {
                    entity.setStatus(status);
                    entity.setUpdateTime(System.currentTimeMillis());
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Sizes are written as given; nothing here ties downloadedSize to totalSize.
     */
    public void updateProgress(int id, long downloadedSize, long totalSize) {
        Realm realm = getRealm();
        try {
            realm.executeTransaction(r -> {
                DownloadEntity entity = r.where(DownloadEntity.class)
                        .equalTo("id", id)
                        .findFirst();
                if (entity != null) {
                    entity.setDownloadedSize(downloadedSize);
                    entity.setTotalSize(totalSize);
                    entity.setUpdateTime(System.currentTimeMillis());
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Same pattern as updateStatus; only filePath and updateTime change.
     */
    public void updateFilePath(int id, String filePath) {
        Realm realm = getRealm();
        try {
            realm.executeTransaction(r -> {
                DownloadEntity entity = r.where(DownloadEntity.class)
                        .equalTo("id", id)
                        .findFirst();
                if (entity != null) {
                    entity.setFilePath(filePath);
                    entity.setUpdateTime(System.currentTimeMillis());
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Builds the unmanaged copy field by field; a field not copied here is absent from what
     * findByStatus, findByUrl and findById return.
     */
    private DownloadEntity copyEntity(DownloadEntity entity) {
        DownloadEntity copy = new DownloadEntity();
        copy.setId(entity.getId());
        copy.setFileName(entity.getFileName());
        copy.setUrl(entity.getUrl());
        copy.setFilePath(entity.getFilePath());
        copy.setTotalSize(entity.getTotalSize());
        copy.setDownloadedSize(entity.getDownloadedSize());
        copy.setStatus(entity.getStatus());
        copy.setCreateTime(entity.getCreateTime());
        copy.setUpdateTime(entity.getUpdateTime());
        copy.setSelect(entity.isSelect());
        copy.setShow(entity.isShow());
        return copy;
    }
}
