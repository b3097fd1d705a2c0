// Stand-in for iPlayer's decoder interface: what a player asks of the engine that decodes and renders its video.
package com.android.iplayer.media;

import android.view.TextureView;

import java.util.Map;

public interface IMediaPlayer {

    /** Replaces whatever the engine held; headers may be null. */
    void setDataSource(String path, Map<String, String> headers);

    void setTextureView(TextureView view);

    /** Loads the source and starts playing once ready. */
    void prepareAsync();

    void start();

    void pause();

    void seekTo(long msec);

    /** Frees the decoder; a later setDataSource makes the engine usable again. */
    void release();

    boolean isPlaying();

    long getCurrentPosition();

    /** 0 while unknown. */
    long getDuration();

    int getBufferPercentage();

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(float leftVolume, float rightVolume);

    void setSpeed(float speed);

    void setLooping(boolean looping);
}
