/*
 * Upgrades the stored Realm schema from oldVersion toward the current version. The checks run in
 * ascending order, and each step except the last increments oldVersion, so one call chains every
 * pending step. For example, a database stored at version 5 runs the 5, 6 and 7 steps in turn. The
 * DAOs query several of these fields by name, such as id, createTime, queryType and
 * videoHistoryId, so names added here must stay in step with them.
 */
package com.belrerio.luna.database;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class DatabaseMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Creates the WindowInfo table keyed on windowId, so a write with an existing windowId
        // replaces that row.
        if (oldVersion == 1) {
            schema.create("WindowInfo")
                    .addField("screenshot", String.class)
                    .addField("title", String.class)
                    .addField("windowId", String.class)
                    .addField("packageName", String.class)
                    .addField("url", String.class)
                    .addPrimaryKey("windowId");
            // Advancing the local version lets the following check run in the same call.
            oldVersion++;
        }

        if (oldVersion == 2) {
            RealmObjectSchema downloadSchema = schema.get("DownloadEntity");
            // Without a DownloadEntity table there is nothing to extend, yet the version still
            // advances.
            if (downloadSchema != null) {
                downloadSchema.addField("taskId", String.class);
            }
            oldVersion++;
        }

        // 版本3 -> 版本4: 添加 SearchVisitEntity 表
        if (oldVersion == 3) {
            // Its primary key id is what copyToRealmOrUpdate and the id lookups in SearchVisitDao
            // match on.
            RealmObjectSchema searchVisitSchema = schema.create("SearchVisitEntity")
                    .addField("id", String.class)
                    .addField("dateKey", String.class)
                    .addField("title", String.class)
                    .addField("url", String.class)
                    .addField("source", String.class)
                    .addField("domainName", String.class)
                    .addField("logDesc", String.class)
                    .addField("timestamp", String.class)
                    .addField("queryType", String.class)
                    .addField("thumbnailUrl", String.class)
                    .addField("createTime", long.class)
                    .addPrimaryKey("id");
            oldVersion++;
        }

        // 版本4 -> 版本5: 添加 VideoHistoryEntity 表
        if (oldVersion == 4) {
            // Keyed on id; position and updateTime are stored as long and episodePosition as int.
            RealmObjectSchema videoSchema = schema.create("VideoHistoryEntity")
                    .addField("id", String.class)
                    .addField("title", String.class)
                    .addField("url", String.class)
                    .addField("sourceAddress", String.class)
                    .addField("path", String.class)
                    .addField("episode", String.class)
                    .addField("host", String.class)
                    .addField("playListJson", String.class)
                    .addField("position", long.class)
                    .addField("episodePosition", int.class)
                    .addField("updateTime", long.class)
                    .addPrimaryKey("id");
            oldVersion++;
        }

        // 版本5 -> 版本6: SearchVisitEntity 添加 videoHistoryId 字段（视频观看日志关联 VideoHistoryEntity）
        if (oldVersion == 5) {
            RealmObjectSchema searchVisitSchema = schema.get("SearchVisitEntity");
            // Existing visit rows get videoHistoryId as null, which findByQueryType treats as
            // having no video link and never deduplicates.
            if (searchVisitSchema != null) {
                searchVisitSchema.addField("videoHistoryId", String.class);
            }
            oldVersion++;
        }

        // Version 6 to 7: VideoHistoryEntity gains the boolean isVertical, which existing rows
        // receive as false.
        if(oldVersion == 6){
            RealmObjectSchema videoHistoryEntity = schema.get("VideoHistoryEntity");
            if(videoHistoryEntity!=null){
                videoHistoryEntity.addField("isVertical",boolean.class);
            }
            oldVersion++;
        }

        // Last step, reaching SCHEMA_VERSION 8: WindowInfo.timestamp (the window list sorts on it)
        // and VideoHistoryEntity.playTimeFormatted. A new step after it needs an increment here.
        if (oldVersion == 7) {
            schema.get("WindowInfo").addField("timestamp", long.class);
            schema.get("VideoHistoryEntity").addField("playTimeFormatted", String.class);
        }
    }
}
