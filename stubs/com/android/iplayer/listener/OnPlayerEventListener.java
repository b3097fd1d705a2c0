// Stand-in for iPlayer's player event listener: a class with no-op defaults, so callers override what they need.
package com.android.iplayer.listener;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.model.PlayerState;

public abstract class OnPlayerEventListener {

    /**
     * The engine the player should decode with; null lets the player take MediaPlayerFactory's.
     */
    public AbstractMediaPlayer createMediaPlayer() {
        return null;
    }

    public void onPlayerState(PlayerState state, String message) {
    }
}
