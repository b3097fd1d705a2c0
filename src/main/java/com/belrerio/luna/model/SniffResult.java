/*
 * Pairs a PlayerVideoModel with a flag that marks the result as an update; the constructor sets
 * both and the setters can replace them.
 */
package com.belrerio.luna.model;

public class SniffResult {
    private PlayerVideoModel videoModel;
    private boolean isUpdate;

    public SniffResult(PlayerVideoModel videoModel, boolean isUpdate) {
        this.videoModel = videoModel;
        this.isUpdate = isUpdate;
    }

    public PlayerVideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(PlayerVideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
