/*
 * Adapts a Media3 ExoPlayer to the IPlayerControl interface: playback, seek, speed and volume
 * calls go to the ExoPlayer, while window, fullscreen, context and back-press calls are forwarded
 * to the wrapped BasePlayer. attachToPlayerSurface puts a TextureView inside an
 * AspectRatioFrameLayout in the given container, and setupExoListener maps ExoPlayer state, size
 * and error callbacks onto controller.onPlayerState. setupExoListener also starts a main-thread
 * loop that pushes position, duration and buffer percentage to the controller every 500 ms until
 * onCompletion, onDestroy or onRelease removes it; rePlay starts it again. Size callbacks only
 * take effect once attachToPlayerSurface has built the layout, so attaching comes before the
 * listener matters.
 */
package com.belrerio.luna.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.android.iplayer.base.BaseController;
import com.android.iplayer.base.BasePlayer;
import com.android.iplayer.interfaces.IPlayerControl;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.model.PlayerState;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * 将 Media3 ExoPlayer 适配为 IPlayerControl，供 BaseController 使用。
 */
public class ExoPlayerBridge implements IPlayerControl<BaseController> {
    /**
     * Set once in the constructor; every method still checks it for null before use.
     */
    private final ExoPlayer exoPlayer;
    /**
     * Receives state, progress and buffer callbacks; setController does not replace it, so
     * getController keeps returning this constructor instance.
     */
    private final BaseController controller;
    /**
     * Target of the window, fullscreen, context and back-press forwards; each forward is skipped
     * when it is null.
     */
    private final BasePlayer realPlayer;
    /**
     * Bound to the main looper, so progressRunnable always runs on the main thread no matter which
     * thread starts it.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling tick: it reports position and duration, then buffer percentage, and posts
     * itself again after PROGRESS_INTERVAL, so it runs until stopProgressUpdates removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer == null || controller == null) {
                return;
            }
            // An idle or ended player reports nothing but the loop stays alive, so reports resume
            // once playback restarts without a new post.
            if (exoPlayer.getPlaybackState() == Player.STATE_IDLE || exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                progressHandler.postDelayed(this, PROGRESS_INTERVAL);
                return;
            }
            long position = exoPlayer.getCurrentPosition();
            long duration = exoPlayer.getDuration();
            // ExoPlayer returns a negative duration while it is unknown; clamping to 0 keeps the
            // controller from ever seeing a negative total.
            if (duration < 0) {
                duration = 0L;
            }
            controller.onProgress(position, duration);
            controller.onBuffer(exoPlayer.getBufferedPercentage());
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * Delay between progress ticks in milliseconds; the runnable above can use it because it is a
     * static constant.
     */
    private static final long PROGRESS_INTERVAL = 500L;
    /**
     * Created by the first attachToPlayerSurface call and reused on later calls; null until then.
     */
    private TextureView textureView;
    private AspectRatioFrameLayout aspectRatioFrameLayout;
    /**
     * Set by setOnPlayerActionListener and read only by onPlayerState; the ExoPlayer listener
     * reports to controller, not to this.
     */
    private com.android.iplayer.listener.OnPlayerEventListener externalListener;

    public ExoPlayerBridge(ExoPlayer exoPlayer, BaseController controller, BasePlayer realPlayer) {
        this.exoPlayer = exoPlayer;
        this.controller = controller;
        this.realPlayer = realPlayer;

    }

    /**
     * The first call builds a centered wrap-content AspectRatioFrameLayout holding a full-size
     * TextureView; later calls detach that same layout from its old parent so it can move to a new
     * container, because a View may have only one parent.
     */
    public void attachToPlayerSurface(android.view.ViewGroup playerContainer) {
        if (null == playerContainer) return;
        Context context = playerContainer.getContext();
        if (null == aspectRatioFrameLayout) {
            aspectRatioFrameLayout = new AspectRatioFrameLayout(context);
            FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            wrapParams.gravity = Gravity.CENTER;
            aspectRatioFrameLayout.setLayoutParams(wrapParams);
            aspectRatioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            textureView = new TextureView(context);
            textureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            aspectRatioFrameLayout.addView(textureView);
        } else {
            android.view.ViewParent parent = aspectRatioFrameLayout.getParent();
            if (parent instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) parent).removeView(aspectRatioFrameLayout);
            }
        }
        // Clears whatever the container held, leaving the video layout as its only child.
        playerContainer.removeAllViews();
        playerContainer.addView(aspectRatioFrameLayout);
        // Binding on every call keeps ExoPlayer drawing into the same TextureView after the layout
        // moves.
        exoPlayer.setVideoTextureView(textureView);
    }

    /**
     * Each call registers another Player.Listener, so every call adds one more set of state
     * callbacks; it also restarts the progress loop.
     */
    public void setupExoListener() {
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (controller == null) {
                    return;
                }
                // READY maps to START, ENDED to COMPLETION and BUFFERING to BUFFER; IDLE is not
                // forwarded.
                if (playbackState == Player.STATE_READY) {
                    controller.onPlayerState(PlayerState.STATE_START, "首帧渲染");
                } else if (playbackState == Player.STATE_ENDED) {
                    controller.onPlayerState(PlayerState.STATE_COMPLETION, "播放完成");
                } else if (playbackState == Player.STATE_BUFFERING) {
                    controller.onPlayerState(PlayerState.STATE_BUFFER, "缓冲中");
                }
            }

            @Override
            public void onVideoSizeChanged(androidx.media3.common.VideoSize videoSize) {
                // Size changes are dropped until attachToPlayerSurface has created the layout.
                if (null == aspectRatioFrameLayout) return;
                if (videoSize == null || videoSize.height == 0) return;
                float videoWidth = videoSize.width > 0 ? videoSize.width : 0;
                float videoHeight = videoSize.height > 0 ? videoSize.height : 0;
                if (videoWidth == 0 || videoHeight == 0) return;
                // A non-positive pixel ratio is treated as square pixels (1).
                final float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio > 0 ? videoSize.pixelWidthHeightRatio : 1f;
                // Example: 1440x1080 with pixel ratio 4/3 gives 1.333 * 1440 / 1080 ≈ 1.78, so the
                // frame is laid out at 16:9 and fitted inside the container.
                float aspectRatio = pixelWidthHeightRatio * videoWidth / videoHeight;
                if (aspectRatio <= 0) aspectRatio = 16f / 9f;
                aspectRatioFrameLayout.setAspectRatio(aspectRatio);
            }

            @Override
            public void onPlayerError(androidx.media3.common.PlaybackException error) {
                if (controller != null) {
                    // Uses the exception message when present, otherwise a fixed text.
                    controller.onPlayerState(PlayerState.STATE_ERROR, (error.getMessage() != null ? error.getMessage() : "播放错误"));
                }
            }
        });
        startProgressUpdates();
    }

    private void startProgressUpdates() {
        // Removing before posting keeps one queued instance of the loop, so repeated starts do not
        // add extra ticks per interval.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    public void stopProgressUpdates() {
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        // Unlike the progress loop, this passes an unknown (negative) duration through without
        // clamping.
        return exoPlayer != null ? exoPlayer.getDuration() : 0L;
    }

    @Override
    public void seekTo(long time) {
        if (exoPlayer != null) {
            exoPlayer.seekTo(time);
        }
    }

    @Override
    public void seekTo(long time, boolean smooth) {
        if (exoPlayer != null) {
            exoPlayer.seekTo(time);
        }
    }

    @Override
    public int getBuffer() {
        return exoPlayer != null ? exoPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public boolean isPlaying() {
        if (exoPlayer == null) {
            return false;
        }
        // Playing means play-when-ready is set and the player is READY or BUFFERING; a paused
        // READY player or an ENDED one returns false.
        return exoPlayer.getPlayWhenReady() &&
                (exoPlayer.getPlaybackState() == Player.STATE_READY ||
                        exoPlayer.getPlaybackState() == Player.STATE_BUFFERING);
    }

    @Override
    public boolean isWorking() {
        if (exoPlayer == null) {
            return false;
        }
        int state = exoPlayer.getPlaybackState();
        // True in BUFFERING or READY whether paused or not; false in IDLE or ENDED.
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    @Override
    public void togglePlay() {
        if (exoPlayer == null) {
            return;
        }
        // Branches on play-when-ready rather than isPlaying, so a buffering player that is meant
        // to play gets paused; each branch also reports PAUSE or PLAY to the controller.
        if (exoPlayer.getPlayWhenReady()) {
            exoPlayer.pause();
            notifyPause();
        } else {
            exoPlayer.play();
            notifyPlay();
        }
    }

    @Override
    public void play() {
        if (exoPlayer != null) {
            exoPlayer.play();
            // STATE_PLAY is reported right after play is requested, before ExoPlayer reaches
            // READY.
            notifyPlay();
        }
    }

    @Override
    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.pause();
            notifyPause();
        }
    }

    private void notifyPause() {
        if (controller != null) {
            controller.onPlayerState(PlayerState.STATE_PAUSE, "暂停播放");
        }
    }

    private void notifyPlay() {
        if (controller != null) {
            controller.onPlayerState(PlayerState.STATE_PLAY, "恢复播放");
        }
    }

    @Override
    public void onStop() {
        if (exoPlayer != null) {
            // Stops playback but keeps the media items, unlike onReset.
            exoPlayer.stop();
        }
    }

    @Override
    public int getVideoWidth() {
        if (exoPlayer == null) {
            return 0;
        }
        androidx.media3.common.Format videoFormat = exoPlayer.getVideoFormat();
        return videoFormat != null ? videoFormat.width : 0;
    }

    @Override
    public int getVideoHeight() {
        if (exoPlayer == null) {
            return 0;
        }
        androidx.media3.common.Format videoFormat = exoPlayer.getVideoFormat();
        return videoFormat != null ? videoFormat.height : 0;
    }

    // Lifecycle related
    @Override
    public void onResume() {
        // Lifecycle resume and pause call ExoPlayer directly and, unlike play and pause, send no
        // state to the controller.
        if (exoPlayer != null) {
            exoPlayer.play();
        }
    }

    @Override
    public void onPause() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public void onReset() {
        if (exoPlayer != null) {
            // Stopping and then clearing the playlist means playback needs new media items before
            // it can start again.
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the loop before release means no later tick touches the released player;
        // onRelease follows the same order.
        stopProgressUpdates();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    @Override
    public void onCompletion() {
        // The progress loop restarts through setupExoListener or rePlay.
        stopProgressUpdates();
    }

    @Override
    public BaseController getController() {
        return controller;
    }

    @Override
    public void setController(BaseController controller) {
        // 将控制器交给 BasePlayer
        if (realPlayer != null) {
            // The controller field here stays the one from the constructor, so callbacks from this
            // bridge still go to that instance.
            realPlayer.setController(controller);
        }
    }

    @Override
    public void setInterceptTAudioFocus(boolean interceptTAudioFocus) {
        // 空实现
    }

    @Override
    public void setDataSource(String path) {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
    }

    @Override
    public void setDataSource(AssetFileDescriptor descriptor) {

    }

    @Override
    public void setDataSource(File file) {

    }

    @Override
    public void prepareAsync() {

    }

    @Override
    public void setLandscapeWindowTranslucent(boolean idLandscapeWindowTranslucent) {
    }

    @Override
    public Context getParentContext() {
        // Returns null when there is no realPlayer.
        return realPlayer != null ? realPlayer.getParentContext() : null;
    }

    @Override
    public void setParentContext(Context mContext) {
        if (realPlayer != null) {
            realPlayer.setParentContext(mContext);
        }
    }

    @Override
    public void setContinuityPlay(boolean continuityPlay) {
        if (realPlayer != null) {
            realPlayer.setContinuityPlay(continuityPlay);
        }
    }

    @Override
    public boolean isBackPressed() {
        return realPlayer != null && realPlayer.isBackPressed();
    }

    @Override
    public void setOnPlayerActionListener(OnPlayerEventListener mOnPlayerEventListener) {
        this.externalListener = mOnPlayerEventListener;
    }

    /**
     * Relays a state only to the external listener; nothing in this class calls it from the
     * ExoPlayer callbacks.
     */
    public void onPlayerState(PlayerState state, String msg) {
        if (externalListener != null) {
            externalListener.onPlayerState(state, msg);
        }
    }

    @Override
    public void startFullScreen() {
        if (realPlayer != null) realPlayer.startFullScreen();
    }

    @Override
    public void startFullScreen(int fullscreenMode) {
        if (realPlayer != null) {
            realPlayer.startFullScreen(fullscreenMode);
        }
    }

    @Override
    public void quitFullScreen() {
        if (realPlayer != null) realPlayer.quitFullScreen();
    }

    @Override
    public void toggleFullScreen() {
        if (realPlayer == null) return;
        // orientation 1: quit fullscreen; otherwise pick landscape or portrait by video size
        int screenOrientation = getRealPlayerScreenOrientation();
        // Example: a 1920x1080 format enters landscape fullscreen; with no video format both sizes
        // are 0, so 0 > 0 fails and portrait fullscreen is used.
        if (screenOrientation == 1) {
            realPlayer.quitFullScreen();
        } else if(getVideoWidth()>getVideoHeight()){
            realPlayer.startFullScreen();
        } else {
            realPlayer.startFullScreenPortrait();
        }
    }

    // reads BasePlayer's private mScreenOrientation, walking up the class hierarchy
    private int getRealPlayerScreenOrientation() {
        // A null realPlayer, or no class in the chain yielding the field, gives 0, which
        // toggleFullScreen treats as not fullscreen.
        if (realPlayer == null) return 0;
        Class<?> cls = realPlayer.getClass();
        while (cls != null) {
            try {
                // getDeclaredField sees only fields declared on that exact class, so the loop
                // climbs superclasses until one has it.
                Field f = cls.getDeclaredField("mScreenOrientation");
                f.setAccessible(true);
                // A null or non-Integer value throws inside the try, which the catch treats like a
                // missing field and moves up a class.
                return (Integer) f.get(realPlayer);
            } catch (Exception e) {
                cls = cls.getSuperclass();
            }
        }
        return 0;
    }

    @Override
    public void shutFullScreenOrientation() {
    }

    @Override
    public void startWindow() {
        if (realPlayer != null) realPlayer.startWindow();
    }

    @Override
    public void startWindow(boolean allowOrientationChange) {
        if (realPlayer != null) {
            realPlayer.startWindow(allowOrientationChange);
        }
    }

    @Override
    public void startWindow(float videoViewportWidthPer, int windowMode) {
        if (realPlayer != null) {
            realPlayer.startWindow(videoViewportWidthPer, windowMode);
        }
    }

    @Override
    public void startWindow(float videoViewportWidthPer, int windowMode, boolean allowScrollVideo) {
        if (realPlayer != null) {
            realPlayer.startWindow(videoViewportWidthPer, windowMode, allowScrollVideo);
        }
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer) {
        if (realPlayer != null) {
            realPlayer.startWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer);
        }
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, boolean allowScrollVideo) {
        if (realPlayer != null) {
            realPlayer.startWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, allowScrollVideo);
        }
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio) {
        if (realPlayer != null) {
            realPlayer.startWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio);
        }
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, boolean allowScrollVideo) {
        if (realPlayer != null) {
            realPlayer.startWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio, allowScrollVideo);
        }
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode) {
        if (realPlayer != null) {
            realPlayer.startWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio, windowMode);
        }
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode, boolean allowScrollVideo) {
        if (realPlayer != null) {
            realPlayer.startWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio, windowMode, allowScrollVideo);
        }
    }

    @Override
    public void quitWindow() {
        if (realPlayer != null) realPlayer.quitWindow();
    }

    @Override
    public void enterPipWindow() {
        if (realPlayer != null) realPlayer.enterPipWindow();
    }

    @Override
    public void quitPipWindow() {
        if (realPlayer != null) realPlayer.quitPipWindow();
    }

    @Override
    public void toggleWindow() {
        if (realPlayer != null) realPlayer.toggleWindow();
    }

    @Override
    public boolean startGlobalWindow() {
        return realPlayer != null && realPlayer.startGlobalWindow();
    }

    @Override
    public boolean startGlobalWindow(boolean allowOrientationChange) {
        return realPlayer != null && realPlayer.startGlobalWindow(allowOrientationChange);
    }

    @Override
    public boolean startGlobalWindow(float videoViewportWidthPer, int windowMode) {
        return realPlayer != null && realPlayer.startGlobalWindow(videoViewportWidthPer, windowMode);
    }

    public boolean startGlobalWindow(float videoViewportWidthPer) {
        // Shortcut that passes windowMode 0 to realPlayer.
        return realPlayer != null && realPlayer.startGlobalWindow(videoViewportWidthPer, 0);
    }

    public boolean startGlobalWindow(float videoViewportWidthPer, boolean allowScrollVideo) {
        // Same shortcut with windowMode 0, also forwarding allowScrollVideo.
        return realPlayer != null && realPlayer.startGlobalWindow(videoViewportWidthPer, 0, allowScrollVideo);
    }

    @Override
    public boolean startGlobalWindow(float videoViewportWidthPer, int windowMode, boolean allowScrollVideo) {
        return realPlayer != null && realPlayer.startGlobalWindow(videoViewportWidthPer, windowMode, allowScrollVideo);
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer) {
        return realPlayer != null && realPlayer.startGlobalWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer);
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, boolean allowScrollVideo) {
        return realPlayer != null && realPlayer.startGlobalWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, allowScrollVideo);
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio) {
        return realPlayer != null && realPlayer.startGlobalWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio);
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, boolean allowScrollVideo) {
        return realPlayer != null && realPlayer.startGlobalWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio, allowScrollVideo);
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode) {
        return realPlayer != null && realPlayer.startGlobalWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio, windowMode);
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode, boolean allowScrollVideo) {
        return realPlayer != null && realPlayer.startGlobalWindow(startMarginLeftDP, startMarginTopDP, videoViewportWidthPer, videoViewportHeightPer, videoAspectRatio, windowMode, allowScrollVideo);
    }

    @Override
    public void quitGlobalWindow() {
        if (realPlayer != null) realPlayer.quitGlobalWindow();
    }

    @Override
    public void toggleGlobalWindow() {
        if (realPlayer != null) realPlayer.toggleGlobalWindow();
    }

    @Override
    public void playOrPause() {
        togglePlay();
    }

    @Override
    public void playOrPause(Object action) {
        // action is ignored
        togglePlay();
    }

    @Override
    public void rePlay() {
        if (exoPlayer != null) {
            // Seeking to 0 and restarting the loop undoes the stop done by onCompletion; no state
            // is sent to the controller here.
            exoPlayer.seekTo(0);
            exoPlayer.play();
            startProgressUpdates();
        }
    }

    @Override
    public void startPlay() {
        // Plays without notifying the controller, unlike play().
        if (exoPlayer != null) exoPlayer.play();
    }

    @Override
    public void onRelease() {
        // Same order as onDestroy: stop the loop, then release the player.
        stopProgressUpdates();
        if (exoPlayer != null) exoPlayer.release();
    }

    @Override
    public void onRecover() {
        // no-op
    }

    @Override
    public void setLoop(boolean loop) {
        if (exoPlayer != null) {
            // With REPEAT_MODE_ONE ExoPlayer restarts the item instead of reaching ENDED, so no
            // COMPLETION state is reported while looping.
            exoPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setSpeed(float speed) {
        if (exoPlayer != null) {
            // Passed straight to ExoPlayer, which requires a speed greater than zero.
            exoPlayer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public boolean setSoundMute(boolean soundMute) {
        if (exoPlayer != null) {
            // Mute sets volume 0 and unmute sets 1, so any earlier level is lost; the requested
            // flag is returned even when there is no player.
            exoPlayer.setVolume(soundMute ? 0f : 1f);
        }
        return soundMute;
    }

    @Override
    public boolean isSoundMute() {
        // Mute is read as a volume of exactly 0.
        return exoPlayer != null && exoPlayer.getVolume() == 0f;
    }

    @Override
    public boolean toggleMute() {
        if (exoPlayer == null) return false;
        float vol = exoPlayer.getVolume();
        // Any non-zero volume, for example 0.5, becomes 0 and 0 becomes 1; the result is the new
        // mute state read back from the player.
        exoPlayer.setVolume(vol == 0f ? 1f : 0f);
        return exoPlayer.getVolume() == 0f;
    }

    @Override
    public boolean setMirror(boolean mirror) {
        // Not implemented for Media3
        return false;
    }

    @Override
    public boolean toggleMirror() {
        // Not implemented for Media3
        return false;
    }

    @Override
    public void setZoomModel(int zoomModel) {
        // Not implemented for Media3
    }

    @Override
    public void setRetryCount(int retryCount) {
        // Not implemented for Media3
    }

    @Override
    public void setDegree(int degree) {
        // Not implemented for Media3
    }

    @Override
    public void setAutoChangeOrientation(boolean autoChangeOrientation) {
        // Not implemented for Media3
    }

    @Override
    public void setMobileNetwork(boolean mobileNetwork) {
        // Not implemented for Media3
    }

    @Override
    public void setTimeout(int timeout, int retry) {
        // Not implemented for Media3
    }

    @Override
    public void setProgressCallBackSpaceTime(int time) {
        // Not implemented for Media3
    }

    @Override
    public void setPlayCompletionRestoreDirection(boolean restore) {
        // Not implemented for Media3
    }
}
