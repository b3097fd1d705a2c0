// Stand-in for iPlayer's controller base: a layer over the video that passes the player's events to its widgets.
package com.android.iplayer.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.iplayer.interfaces.IControllerView;
import com.android.iplayer.interfaces.IPlayerControl;
import com.android.iplayer.model.PlayerState;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseController extends FrameLayout {
    /** The player this controller's own gestures drive. utils/Utils re-points it by reflection. */
    private IPlayerControl<?> mVideoPlayerControl;
    /** Holds the player that the widgets drive. utils/Utils re-points its mVideoPlayer by reflection. */
    private final ControlWrapper mControlWrapper = new ControlWrapper();
    private boolean mShowing = true;

    private static final class ControlWrapper {
        private IPlayerControl<?> mVideoPlayer;
    }

    public BaseController(Context context) {
        super(context);
    }

    /** Called by the player that takes this controller. */
    void attachPlayer(IPlayerControl<?> player) {
        mVideoPlayerControl = player;
        mControlWrapper.mVideoPlayer = player;
    }

    protected IPlayerControl<?> getVideoPlayerControl() {
        return mVideoPlayerControl;
    }

    public IPlayerControl<?> getControlPlayer() {
        return mControlWrapper.mVideoPlayer;
    }

    protected boolean isShowing() {
        return mShowing;
    }

    public void setTitle(String title) {
        for (IControllerView widget : widgets()) widget.setTitle(title);
    }

    public void showAllController(boolean anim) {
        mShowing = true;
        for (IControllerView widget : widgets()) widget.onControllerVisibility(true);
    }

    public void hideAllController(boolean anim) {
        mShowing = false;
        for (IControllerView widget : widgets()) widget.onControllerVisibility(false);
    }

    public void onPlayerState(PlayerState state, String message) {
        for (IControllerView widget : widgets()) widget.onPlayerState(state, message);
    }

    public void onProgress(long position, long duration) {
        for (IControllerView widget : widgets()) widget.onProgress(position, duration);
    }

    public void onBuffer(int percent) {
        for (IControllerView widget : widgets()) widget.onBuffer(percent);
    }

    private List<IControllerView> widgets() {
        List<IControllerView> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IControllerView) list.add((IControllerView) child);
        }
        return list;
    }
}
