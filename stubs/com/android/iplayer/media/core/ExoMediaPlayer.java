// Stand-in for iPlayer's decoding engine: media3 ExoPlayer decodes and renders; this maps its events to PlayerState.
package com.android.iplayer.media.core;

import android.content.Context;
import android.view.TextureView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.model.PlayerState;

import java.util.Map;

public class ExoMediaPlayer extends AbstractMediaPlayer {
    private final Context mContext;
    /** One ExoPlayer per source; null before setDataSource and after release. */
    private ExoPlayer mPlayer;
    /** Whether the current source has been ready once: the first READY is the start, later ones resume. */
    private boolean mStarted;

    public ExoMediaPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        release();
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (headers != null) {
            if (headers.containsKey("User-Agent")) {
                http.setUserAgent(headers.get("User-Agent"));
            }
            http.setDefaultRequestProperties(headers);
        }
        mPlayer = new ExoPlayer.Builder(mContext)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(mContext, http)))
                .build();
        mStarted = false;
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    notifyState(PlayerState.STATE_BUFFER, "缓冲中");
                } else if (playbackState == Player.STATE_READY) {
                    if (!mStarted) {
                        mStarted = true;
                        notifyState(PlayerState.STATE_START, "首帧渲染");
                    } else if (mPlayer.getPlayWhenReady()) {
                        notifyState(PlayerState.STATE_PLAY, "恢复播放");
                    } else {
                        notifyState(PlayerState.STATE_PAUSE, "暂停播放");
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    notifyState(PlayerState.STATE_COMPLETION, "播放完成");
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                notifyState(PlayerState.STATE_ERROR, error.getMessage() != null ? error.getMessage() : "播放错误");
            }
        });
        mPlayer.setMediaItem(MediaItem.fromUri(path));
    }

    @Override
    public void setTextureView(TextureView view) {
        if (mPlayer != null) mPlayer.setVideoTextureView(view);
    }

    @Override
    public void prepareAsync() {
        if (mPlayer == null) return;
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();
    }

    @Override
    public void start() {
        if (mPlayer != null) mPlayer.play();
    }

    @Override
    public void pause() {
        if (mPlayer != null) mPlayer.pause();
    }

    @Override
    public void seekTo(long msec) {
        if (mPlayer != null) mPlayer.seekTo(msec);
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        // ExoPlayer gives a negative value (C.TIME_UNSET) while the duration is unknown.
        return mPlayer != null ? Math.max(mPlayer.getDuration(), 0L) : 0L;
    }

    @Override
    public int getBufferPercentage() {
        return mPlayer != null ? mPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public int getVideoWidth() {
        Format format = videoFormat();
        return format != null ? Math.max(format.width, 0) : mPlayer != null ? mPlayer.getVideoSize().width : 0;
    }

    @Override
    public int getVideoHeight() {
        Format format = videoFormat();
        return format != null ? Math.max(format.height, 0) : mPlayer != null ? mPlayer.getVideoSize().height : 0;
    }

    /** The video track as the container describes it, when no decoder reports a size (none is held here); else null. */
    private Format videoFormat() {
        if (mPlayer == null || mPlayer.getVideoSize().width > 0) return null;
        for (Tracks.Group group : mPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_VIDEO) return group.getTrackFormat(0);
        }
        return null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has one volume for both channels.
        if (mPlayer != null) mPlayer.setVolume(Math.max(leftVolume, rightVolume));
    }

    @Override
    public void setSpeed(float speed) {
        if (mPlayer != null) mPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void setLooping(boolean looping) {
        if (mPlayer != null) mPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }
}
