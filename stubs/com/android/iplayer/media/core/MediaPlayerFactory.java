// Stand-in for iPlayer's engine factory: its engine hands decoding and rendering on to media3 ExoPlayer.
package com.android.iplayer.media.core;

import android.content.Context;

import com.android.iplayer.base.AbstractMediaPlayer;

public final class MediaPlayerFactory {

    public static MediaPlayerFactory create() {
        return new MediaPlayerFactory();
    }

    public AbstractMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
