// Stand-in for iPlayer's player view: a video surface (R.id.player_surface) under a controller, played by an engine.
package com.android.iplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.iplayer.interfaces.IPlayerControl;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.media.IMediaPlayer;
import com.android.iplayer.media.core.MediaPlayerFactory;
import com.android.iplayer.model.PlayerState;
import com.android.iplayer.widget.R;

import java.io.File;
import java.util.Map;

/**
 * Each prepareAsync asks for an engine (the listener's createMediaPlayer, else MediaPlayerFactory's)
 * and hands it the source and a new TextureView in the surface. States go to the controller first, then to the listener;
 * position and buffer go to the controller while an engine is held. Floating windows, screen
 * rotation, audio focus, retries and timeouts are not modelled: those calls do nothing.
 */
public class BasePlayer extends FrameLayout implements IPlayerControl<BaseController>, AbstractMediaPlayer.OnStateListener {
    private final FrameLayout mSurface;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseController mController;
    private OnPlayerEventListener mListener;
    private AbstractMediaPlayer mMediaPlayer;
    private String mDataSource;
    private Map<String, String> mHeaders;
    /** A seek asked for while no engine is held; applied by the next prepareAsync. */
    private long mPendingSeek;
    private boolean mSoundMute;
    private boolean mLoop;
    private float mSpeed = 1f;
    private boolean mPausedByLifecycle;
    private int mProgressInterval = 500;
    /** 1 while full screen, 0 otherwise (ExoPlayerBridge reads it by reflection). */
    private int mScreenOrientation;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;
    private Context mParentContext;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null) return;
            if (mController != null) {
                mController.onProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                mController.onBuffer(mMediaPlayer.getBufferPercentage());
            }
            mHandler.postDelayed(this, mProgressInterval);
        }
    };

    public BasePlayer(Context context) {
        this(context, null);
    }

    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurface = new FrameLayout(context);
        mSurface.setId(R.id.player_surface);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void onEngineState(PlayerState state, String message) {
        dispatch(state, message);
    }

    private void dispatch(PlayerState state, String message) {
        if (mController != null) mController.onPlayerState(state, message);
        if (mListener != null) mListener.onPlayerState(state, message);
    }

    private void releaseEngine() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnStateListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void setDataSource(String path) {
        setDataSource(path, null);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        mDataSource = path;
        mHeaders = headers;
    }

    @Override
    public void setDataSource(AssetFileDescriptor descriptor) {
        // Not modelled: the stand-in plays paths and URLs only.
    }

    @Override
    public void setDataSource(File file) {
        setDataSource(Uri.fromFile(file).toString());
    }

    @Override
    public void prepareAsync() {
        if (mDataSource == null) return;
        releaseEngine();
        AbstractMediaPlayer engine = mListener != null ? mListener.createMediaPlayer() : null;
        mMediaPlayer = engine != null ? engine : MediaPlayerFactory.create().createPlayer(getContext());
        mMediaPlayer.setOnStateListener(this);
        TextureView textureView = new TextureView(getContext());
        mSurface.removeAllViews();
        mSurface.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mMediaPlayer.setDataSource(mDataSource, mHeaders);
        mMediaPlayer.setTextureView(textureView);
        mMediaPlayer.setVolume(mSoundMute ? 0f : 1f, mSoundMute ? 0f : 1f);
        mMediaPlayer.setSpeed(mSpeed);
        mMediaPlayer.setLooping(mLoop);
        if (mPendingSeek > 0) mMediaPlayer.seekTo(mPendingSeek);
        mPendingSeek = 0;
        mPausedByLifecycle = false;
        dispatch(PlayerState.STATE_PREPARE, "开始准备");
        mMediaPlayer.prepareAsync();
        mHandler.post(mProgressRunnable);
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0L;
    }

    @Override
    public void seekTo(long time) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(time);
        } else {
            mPendingSeek = time;
        }
    }

    @Override
    public void seekTo(long time, boolean smooth) {
        seekTo(time);
    }

    @Override
    public int getBuffer() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferPercentage() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isWorking() {
        return mMediaPlayer != null;
    }

    @Override
    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void play() {
        if (mMediaPlayer == null) return;
        mPausedByLifecycle = false;
        mMediaPlayer.start();
        dispatch(PlayerState.STATE_PLAY, "开始播放");
    }

    @Override
    public void pause() {
        if (mMediaPlayer == null) return;
        mMediaPlayer.pause();
        dispatch(PlayerState.STATE_PAUSE, "暂停播放");
    }

    @Override
    public void onStop() {
        onReset();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    /** Resumes only what onPause paused. */
    @Override
    public void onResume() {
        if (mMediaPlayer == null || !mPausedByLifecycle) return;
        mPausedByLifecycle = false;
        mMediaPlayer.start();
        dispatch(PlayerState.STATE_ON_PLAY, "恢复播放");
    }

    @Override
    public void onPause() {
        if (!isPlaying()) return;
        mPausedByLifecycle = true;
        mMediaPlayer.pause();
        dispatch(PlayerState.STATE_ON_PAUSE, "暂停播放");
    }

    /** Drops the engine and whatever the surface shows; the data source stays for the next prepareAsync. */
    @Override
    public void onReset() {
        releaseEngine();
        mPendingSeek = 0;
        mPausedByLifecycle = false;
        mSurface.removeAllViews();
        dispatch(PlayerState.STATE_RESET, "重置");
    }

    @Override
    public void onDestroy() {
        releaseEngine();
    }

    @Override
    public void onCompletion() {
        mHandler.removeCallbacks(mProgressRunnable);
    }

    @Override
    public BaseController getController() {
        return mController;
    }

    /** The controller goes over the surface and drives this player. */
    @Override
    public void setController(BaseController controller) {
        if (mController != null) removeView(mController);
        mController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.attachPlayer(this);
        }
    }

    @Override
    public void setInterceptTAudioFocus(boolean interceptTAudioFocus) {
    }

    @Override
    public void setLandscapeWindowTranslucent(boolean idLandscapeWindowTranslucent) {
    }

    @Override
    public Context getParentContext() {
        return mParentContext;
    }

    @Override
    public void setParentContext(Context mContext) {
        mParentContext = mContext;
    }

    @Override
    public void setContinuityPlay(boolean continuityPlay) {
    }

    /** true when the back press is not the player's: in full screen it leaves full screen instead. */
    @Override
    public boolean isBackPressed() {
        if (mScreenOrientation == 1) {
            quitFullScreen();
            return false;
        }
        return true;
    }

    @Override
    public void setOnPlayerActionListener(OnPlayerEventListener mOnPlayerEventListener) {
        mListener = mOnPlayerEventListener;
    }

    public void setVerticalScreenFullScreen(boolean verticalFullScreen) {
    }

    public void setScreenOrientation(int screenOrientation) {
    }

    @Override
    public void startFullScreen() {
        startFullScreen(0);
    }

    /** Moves the player over the activity's content, at full size; the screen is not rotated. */
    @Override
    public void startFullScreen(int fullscreenMode) {
        Activity activity = activity();
        if (mScreenOrientation == 1 || activity == null || !(getParent() instanceof ViewGroup)) return;
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScreenOrientation = 1;
    }

    public void startFullScreenPortrait() {
        startFullScreen(0);
    }

    @Override
    public void quitFullScreen() {
        if (mScreenOrientation != 1) return;
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.addView(this, mNormalIndex, mNormalParams);
        mScreenOrientation = 0;
    }

    @Override
    public void toggleFullScreen() {
        if (mScreenOrientation == 1) {
            quitFullScreen();
        } else {
            startFullScreen();
        }
    }

    @Override
    public void shutFullScreenOrientation() {
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    // Floating and picture-in-picture windows are not modelled.
    @Override
    public void startWindow() {
    }

    @Override
    public void startWindow(boolean allowOrientationChange) {
    }

    @Override
    public void startWindow(float videoViewportWidthPer, int windowMode) {
    }

    @Override
    public void startWindow(float videoViewportWidthPer, int windowMode, boolean allowScrollVideo) {
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer) {
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, boolean allowScrollVideo) {
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio) {
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, boolean allowScrollVideo) {
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode) {
    }

    @Override
    public void startWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode, boolean allowScrollVideo) {
    }

    @Override
    public void quitWindow() {
    }

    @Override
    public void enterPipWindow() {
    }

    @Override
    public void quitPipWindow() {
    }

    @Override
    public void toggleWindow() {
    }

    @Override
    public boolean startGlobalWindow() {
        return false;
    }

    @Override
    public boolean startGlobalWindow(boolean allowOrientationChange) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(float videoViewportWidthPer, int windowMode) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(float videoViewportWidthPer, int windowMode, boolean allowScrollVideo) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, boolean allowScrollVideo) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, boolean allowScrollVideo) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode) {
        return false;
    }

    @Override
    public boolean startGlobalWindow(int startMarginLeftDP, int startMarginTopDP, float videoViewportWidthPer, float videoViewportHeightPer, float videoAspectRatio, int windowMode, boolean allowScrollVideo) {
        return false;
    }

    @Override
    public void quitGlobalWindow() {
    }

    @Override
    public void toggleGlobalWindow() {
    }

    @Override
    public void playOrPause() {
        togglePlay();
    }

    @Override
    public void playOrPause(Object action) {
        togglePlay();
    }

    /** Plays the source again from the start, on a fresh engine. */
    @Override
    public void rePlay() {
        mPendingSeek = 0;
        prepareAsync();
    }

    @Override
    public void startPlay() {
        if (mMediaPlayer != null) {
            play();
        } else {
            prepareAsync();
        }
    }

    @Override
    public void onRelease() {
        releaseEngine();
    }

    @Override
    public void onRecover() {
        prepareAsync();
    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(loop);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null) mMediaPlayer.setSpeed(speed);
    }

    @Override
    public boolean setSoundMute(boolean soundMute) {
        mSoundMute = soundMute;
        setVolume(soundMute ? 0f : 1f, soundMute ? 0f : 1f);
        return soundMute;
    }

    @Override
    public boolean isSoundMute() {
        return mSoundMute;
    }

    @Override
    public boolean toggleMute() {
        return setSoundMute(!mSoundMute);
    }

    @Override
    public boolean setMirror(boolean mirror) {
        mSurface.setScaleX(mirror ? -1f : 1f);
        return mirror;
    }

    @Override
    public boolean toggleMirror() {
        return setMirror(mSurface.getScaleX() > 0);
    }

    /**
     * The zoom mode is ignored in this stub, so the picture keeps the engine's own scaling in a
     * TextureView that fills the surface, unlike iPlayer, which scales the picture to the chosen
     * mode.
     */
    @Override
    public void setZoomModel(int zoomModel) {
    }

    @Override
    public void setRetryCount(int retryCount) {
    }

    @Override
    public void setDegree(int degree) {
        mSurface.setRotation(degree);
    }

    @Override
    public void setAutoChangeOrientation(boolean autoChangeOrientation) {
    }

    @Override
    public void setMobileNetwork(boolean mobileNetwork) {
    }

    @Override
    public void setTimeout(int timeout, int retry) {
    }

    @Override
    public void setProgressCallBackSpaceTime(int time) {
        mProgressInterval = time;
    }

    @Override
    public void setPlayCompletionRestoreDirection(boolean restore) {
    }
}
