// Stand-in for iPlayer's engine base class: an engine reports its states to the one player that uses it.
package com.android.iplayer.base;

import com.android.iplayer.media.IMediaPlayer;
import com.android.iplayer.model.PlayerState;

public abstract class AbstractMediaPlayer implements IMediaPlayer {

    public interface OnStateListener {
        void onEngineState(PlayerState state, String message);
    }

    private OnStateListener mStateListener;

    public void setOnStateListener(OnStateListener listener) {
        mStateListener = listener;
    }

    protected void notifyState(PlayerState state, String message) {
        if (mStateListener != null) {
            mStateListener.onEngineState(state, message);
        }
    }
}
