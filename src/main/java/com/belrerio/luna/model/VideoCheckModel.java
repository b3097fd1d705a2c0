/*
 * Mutable video-source record that serves two purposes: it is parsed from a check response and
 * also sent back as a request body. Every field has a setter so it can also be built locally.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * 视频源记录：video/check 的 data，也是 video/add 的请求体。
 */
public class VideoCheckModel {

    private String title;
    /**
     * Two levels deep, as a list of EpisodeInfo lists, so several groups of episodes travel in one
     * record; it is null until set or parsed.
     */
    private List<List<EpisodeInfo>> playList;
    private String url;
    /**
     * host, path and sourceAddress are kept beside the full url as separate fields and are
     * serialized as they are.
     */
    private String host;
    private String path;
    private String sourceAddress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<List<EpisodeInfo>> getPlayList() {
        return playList;
    }

    public void setPlayList(List<List<EpisodeInfo>> playList) {
        this.playList = playList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }
}
