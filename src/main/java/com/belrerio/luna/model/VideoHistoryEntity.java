/*
 * Realm table of per-video playback progress. fromPlayerVideoModel snapshots a player model, the
 * current position, the episode index and the orientation into one row. generateId makes the
 * primary key from the video URL, so two snapshots of the same URL carry the same key. The play
 * list is flattened to JSON with the shared Gson, and the position is formatted once at snapshot
 * time. The remaining getters and setters are plain Realm fields.
 */
package com.belrerio.luna.model;

import com.blankj.utilcode.util.EncryptUtils;
import com.belrerio.luna.network.GsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

/**
 * 视频播放历史表。id 由视频地址算出，所以同一地址总落在同一行；position 是毫秒，
 * playTimeFormatted 是它的显示文本。
 */
public class VideoHistoryEntity extends RealmObject {
    /**
     * MD5 hex of the video URL, so the key length is fixed whatever the URL length, and reading
     * the URL back requires the url field.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String url;
    private String sourceAddress;
    private String path;
    private String episode;
    private String host;
    /**
     * The player's play list as JSON text, because this row stores only flat values; reading it
     * back must use the same Gson so field names agree.
     */
    private String playListJson;
    /**
     * Playback position in milliseconds; the formatted text is not recomputed when this changes.
     */
    private long position;
    private String playTimeFormatted;
    private int episodePosition;
    /**
     * System.currentTimeMillis() at snapshot time, which gives the newest row for ordering
     * history.
     */
    private long updateTime;
    private boolean isVertical;

    /**
     * 由视频地址生成主键（MD5）
     */
    public static String generateId(String videoUrl) {
        // Deterministic: the same URL always gives the same id, while any change in the URL, even
        // in its query string, gives a different row.
        return EncryptUtils.encryptMD5ToString(videoUrl);
    }

    /**
     * Builds a detached entity that has not yet been stored; each call stamps updateTime with the
     * current time, so saving again for the same URL refreshes its recency.
     */
    public static VideoHistoryEntity fromPlayerVideoModel(PlayerVideoModel model, long position, int episodePosition, boolean isVertical) {
        VideoHistoryEntity entity = new VideoHistoryEntity();
        entity.setId(generateId(model.getUrl()));
        entity.setTitle(model.getTitle());
        entity.setUrl(model.getUrl());
        entity.setSourceAddress(model.getSourceAddress());
        entity.setPath(model.getPath());
        entity.setEpisode(model.getEpisode());
        entity.setHost(model.getHost());
        // Uses the app-wide Gson instance so the JSON matches what other readers of this field
        // expect.
        entity.setPlayListJson(GsonAdapter.getGson().toJson(model.getPlayList()));
        entity.setPosition(position);
        // Derived once here; a later setPosition leaves this text stale unless
        // setPlayTimeFormatted is also called.
        entity.setPlayTimeFormatted(formatPlayTime(position));
        entity.setEpisodePosition(episodePosition);
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setVertical(isVertical);
        return entity;
    }

    // 毫秒 -> mm:ss，满一小时为 H:mm:ss
    private static String formatPlayTime(long position) {
        // Integer division drops the sub-second part. For example, 3725000 ms gives 3725 s, which
        // is 1 hour and formats as 1:02:05, while 125000 ms gives 02:05 and 999 ms gives 00:00.
        long seconds = position / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPlayListJson() {
        return playListJson;
    }

    public void setPlayListJson(String playListJson) {
        this.playListJson = playListJson;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getPlayTimeFormatted() {
        return playTimeFormatted;
    }

    public void setPlayTimeFormatted(String playTimeFormatted) {
        this.playTimeFormatted = playTimeFormatted;
    }

    public int getEpisodePosition() {
        return episodePosition;
    }

    public void setEpisodePosition(int episodePosition) {
        this.episodePosition = episodePosition;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }
}
