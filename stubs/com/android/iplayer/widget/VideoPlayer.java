// Stand-in for iPlayer's video player view: the base player with iPlayer's default controller.
package com.android.iplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.iplayer.base.BasePlayer;
import com.android.iplayer.controller.VideoController;

public class VideoPlayer extends BasePlayer {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts a new, empty VideoController over the video and returns it for its widgets. */
    public VideoController initController() {
        VideoController controller = new VideoController(getContext());
        setController(controller);
        return controller;
    }
}
