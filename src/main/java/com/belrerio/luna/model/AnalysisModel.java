/*
 * Holds only the video source address that a parse request returns.
 */
package com.belrerio.luna.model;

/**
 * 视频解析详情（browser-server/analysis/detailByUrl*）。
 */
public class AnalysisModel {

    private String videoSource;

    public String getVideoSource() {
        return videoSource;
    }
}
