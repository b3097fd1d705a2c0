/*
 * Plays one page's video inside a vertical pager. It uses a stream URL passed in as an argument,
 * or else asks StreamUrlSniffer to resolve the page URL into a stream URL. It then builds a
 * VideoPlayer view and plays the stream through an ExoPlayer bridged into that view, or through
 * the VideoPlayer's own media player after ExoPlayer has failed. A main-thread watchdog, armed
 * only when sniffing starts, re-sniffs or switches engine if nothing is prepared within five
 * seconds. Any playback error drops the cached sniff result for the page and sniffs again. The
 * host drives visibility through play() and pause(), and the lifecycle callbacks pause or release
 * the players.
 */
package com.belrerio.luna.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.base.BaseController;
import com.android.iplayer.controller.GestureController;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.media.IMediaPlayer;
import com.android.iplayer.media.core.MediaPlayerFactory;
import com.android.iplayer.model.PlayerState;
import com.android.iplayer.widget.VideoPlayer;
import com.android.iplayer.widget.WidgetFactory;
import com.android.iplayer.widget.controls.ControlFunctionBarView;
import com.android.iplayer.widget.controls.ControlToolBarView;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.belrerio.luna.R;
import com.belrerio.luna.manager.StreamUrlSniffer;
import com.belrerio.luna.player.ExoPlayerBridge;
import com.belrerio.luna.utils.TimedCacheUtils;
import com.belrerio.luna.utils.Utils;
import com.belrerio.luna.utils.VideoHeaderUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

/**
 * 竖屏视频播放 Fragment，带嗅探功能
 */
public class VerticalVideoFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_VIDEO_URL = "video_url";
    private static final String ARG_VIDEO_TITLE = "video_title";
    private static final String ARG_EPISODE_TITLE = "episode_title";
    private static final String ARG_REAL_VIDEO_URL = "real_video_url";
    private static final String ARG_SEEK_POSITION = "seek_position";
    private static final String ARG_IS_VISIBLE = "is_visible";

    private int position;
    private String videoUrl;
    private String videoTitle;
    private String episodeTitle;
    /**
     * Stream URL handed in by the host; when non-empty, onViewCreated skips sniffing and prepares
     * straight away, without arming the watchdog.
     */
    private String initialRealVideoUrl;

    /**
     * Start offset in milliseconds, applied once on the first ready or start event and then zeroed
     * so later ready events do not seek again.
     */
    private long initialSeekPosition;

    /**
     * Set from the arguments, then by play() and pause(); it decides whether a newly ready player
     * starts with sound or stays paused and muted.
     */
    private boolean isVisibleToUser = false;

    
    private VideoPlayer videoPlayer;
    private FrameLayout videoContainer;
    /**
     * Stays non-null after a successful sniff, so startSniffing's guard blocks re-sniffing until
     * release() disposes it; only the error path clears it early.
     */
    private Disposable snifferSubscribe;
    /**
     * Resolved stream URL; null means not resolved yet, and preparePlayer does nothing until it is
     * set.
     */
    private String realVideoUrl;
    /**
     * True once either engine reports prepare, ready or start; the watchdog only acts while it is
     * false.
     */
    private boolean isPrepared = false;
    /**
     * Set by play() before the player is ready; the ready and start handlers treat it like
     * visibility, and it is cleared once playback starts or by pause().
     */
    private boolean isWaitingToPlay = false;

    private OnVerticalVideoListener listener;

    public void setOnVerticalVideoListener(OnVerticalVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Set on completion so that play() can restart a finished legacy-engine video with rePlay
     * instead of resuming it.
     */
    private boolean isPlayCompleted = false;

    // Watchdog for loading timeout
    private Runnable watchdogRunnable;
    /**
     * Bound to the main looper so the watchdog can touch the views and players on the UI thread.
     */
    private final Handler watchdogHandler = new Handler(Looper.getMainLooper());
    /**
     * Measured from startSniffing, so sniff time counts against the same 5000 ms budget as
     * buffering.
     */
    private static final int NO_PLAYBACK_SWITCH_MS = 5000;

    /**
     * Last state seen from either engine; play() reads it to tell a paused legacy player from one
     * that is still loading.
     */
    private com.android.iplayer.model.PlayerState currentPlayerState = com.android.iplayer.model.PlayerState.STATE_RESET;

    // ExoPlayer related
    private ExoPlayer exoPlayer;
    private ExoPlayerBridge exoPlayerBridge;
    /**
     * Engine choice, true at first. An ExoPlayer error sets it to false so the next prepare uses
     * VideoPlayer's own media player, and the watchdog sets it back to true if that engine does
     * not prepare in time.
     */
    private boolean useExoPlayer = true;

    /**
     * Callbacks to the host: the stream URL (sent only while visible), completion, the episode
     * button and the back button.
     */
    public interface OnVerticalVideoListener {
        void onVideoUrlSniffed(String videoUrl);
        void onVideoCompletion();
        void onEpisodeSelectorClick();
        void onBackClick();
    }

    /**
     * Short form: an empty stream URL forces sniffing, there is no seek, and the page starts
     * hidden.
     */
    public static VerticalVideoFragment newInstance(int position, String videoUrl, String title, String episodeTitle) {
        return newInstance(position, videoUrl, title, episodeTitle, "", 0, false);
    }

    /**
     * Everything goes into the arguments Bundle so the values survive when the system recreates
     * the fragment.
     */
    public static VerticalVideoFragment newInstance(int position, String videoUrl, String videoTitle, String episodeTitle, String realVideoUrl, long seekPosition, boolean isVisibleToUser) {
        VerticalVideoFragment fragment = new VerticalVideoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_VIDEO_URL, videoUrl);
        args.putString(ARG_VIDEO_TITLE, videoTitle);
        args.putString(ARG_EPISODE_TITLE, episodeTitle);
        args.putString(ARG_REAL_VIDEO_URL, realVideoUrl);
        args.putLong(ARG_SEEK_POSITION, seekPosition);
        args.putBoolean(ARG_IS_VISIBLE, isVisibleToUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, videoUrl stays null, and startSniffing
        // later returns at once, so nothing plays.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            videoUrl = getArguments().getString(ARG_VIDEO_URL);
            videoTitle = getArguments().getString(ARG_VIDEO_TITLE);
            episodeTitle = getArguments().getString(ARG_EPISODE_TITLE);
            initialRealVideoUrl = getArguments().getString(ARG_REAL_VIDEO_URL);
            initialSeekPosition = getArguments().getLong(ARG_SEEK_POSITION);
            isVisibleToUser = getArguments().getBoolean(ARG_IS_VISIBLE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_vertical_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // preparePlayer adds the VideoPlayer to this container lazily, and release() removes it
        // again.
        videoContainer = view.findViewById(R.id.fl_video_container);

        LogUtils.d("VerticalFragment", "onViewCreated pos: " + position + ", initialRealUrl: " + initialRealVideoUrl);
        
        // TextUtils.isEmpty covers both null and the empty string that the short newInstance
        // passes.
        if (!TextUtils.isEmpty(initialRealVideoUrl)) {
            // 如果已经有真实的视频地址，直接准备播放
            realVideoUrl = initialRealVideoUrl;
            preparePlayer();
        } else {
            // 否则开始嗅探
            startSniffing();
        }
    }

    private void startSniffing() {
        // No page URL means there is nothing to sniff.
        if (TextUtils.isEmpty(videoUrl)) return;
        // A sniff is already running or has already succeeded.
        if (snifferSubscribe != null) return;

        isPlayCompleted = false; // Reset for new start
        
        // Start watchdog: 5 seconds to transition to playback
        startWatchdog();

        LogUtils.d("VerticalFragment", "startSniffing pos: " + position + ", pageUrl: " + videoUrl);
        // AutoDispose ends the subscription on ON_DESTROY, so a result arriving after destruction
        // is never delivered to the lambdas below.
        snifferSubscribe = StreamUrlSniffer.getInstance()
                .sniff(videoUrl)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(url -> {
                    LogUtils.d("VerticalFragment", "sniff success pos: " + position + ", videoUrl: " + url);
                    // The watchdog keeps running here; it is cancelled only when a player reports
                    // ready or start.
                    this.realVideoUrl = url;
                    if (isVisibleToUser && listener != null) {
                        listener.onVideoUrlSniffed(url);
                    }
                    preparePlayer();
                }, error -> {
                    // Clearing snifferSubscribe lets a later play() try again, since play() sniffs
                    // only when both realVideoUrl and snifferSubscribe are null.
                    LogUtils.e("VerticalFragment", "嗅探失败 pos: " + position + ", url: " + videoUrl);
                    cancelWatchdog();
                    snifferSubscribe = null;
                });
    }

    /**
     * Replaces any pending watchdog, so at most one timeout is queued at a time.
     */
    private void startWatchdog() {
        cancelWatchdog();
        watchdogRunnable = () -> {
            // A detached fragment has no context, and the timeout is then ignored.
            if (getContext() != null) {
                LogUtils.w("VerticalFragment", "Watchdog timeout! pos: " + position + ", isPrepared: " + isPrepared + ", useExo: " + useExoPlayer);
                // With ExoPlayer, a timeout counts as an error: the cache is cleared and sniffing
                // starts again, which re-arms the watchdog. With the legacy engine, it resets that
                // player and retries the same stream on ExoPlayer.
                if (!isPrepared) {
                    if (useExoPlayer) {
                        handlePlaybackError();
                    } else {
                        // Fall back to ExoPlayer
                        if (videoPlayer != null) {
                            videoPlayer.onReset();
                        }
                        useExoPlayer = true;
                        preparePlayer();
                    }
                }
            }
        };
        watchdogHandler.postDelayed(watchdogRunnable, NO_PLAYBACK_SWITCH_MS);
    }

    /**
     * Safe to call repeatedly; the runnable is nulled so a second call finds nothing to remove.
     */
    private void cancelWatchdog() {
        if (watchdogRunnable != null) {
            watchdogHandler.removeCallbacks(watchdogRunnable);
            watchdogRunnable = null;
        }
    }

    /**
     * Needs an attached context, a resolved URL and a created view; if any is missing it returns
     * silently.
     */
    private void preparePlayer() {
        if (getContext() == null || realVideoUrl == null || videoContainer == null) return;

        isPlayCompleted = false; // Reset for new play

        // The VideoPlayer is built once and reused on each re-prepare until release() destroys it;
        // configurePlayer runs only at creation.
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayer(getContext());
            videoContainer.addView(videoPlayer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            // 绑定默认控制器
            WidgetFactory.bindDefaultControls(videoPlayer.initController());

            configurePlayer(videoPlayer);
        }

        LogUtils.d("VerticalFragment", "preparePlayer pos: " + position + ", url: " + realVideoUrl + ", seek: " + initialSeekPosition + ", useExo: " + useExoPlayer);
        
        // Headers are derived from both the stream URL and the page URL and are used by both
        // engines.
        Map<String, String> headers = VideoHeaderUtils.buildHeaders(realVideoUrl, videoUrl);

        if (useExoPlayer) {
            startExoPlay(realVideoUrl, headers);
        } else {
            // Legacy engine: headers are passed only when present, and sound starts muted unless
            // the page is visible.
            if (headers != null && !headers.isEmpty()) {
                videoPlayer.setDataSource(realVideoUrl, headers);
            } else {
                videoPlayer.setDataSource(realVideoUrl);
            }
            videoPlayer.setSoundMute(!isVisibleToUser);
            videoPlayer.prepareAsync();
        }
    }

    /**
     * Any earlier ExoPlayer is released first, so a re-prepare never leaves two instances
     * decoding.
     */
    private void startExoPlay(String url, Map<String, String> headers) {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }

        // 优先使用 Headers 中的 User-Agent
        String userAgent = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36";
        // Map lookup is case-sensitive, so only the exact key "User-Agent" overrides the default
        // string.
        if (headers != null && headers.containsKey("User-Agent")) {
            userAgent = headers.get("User-Agent");
        }

        // Cross-protocol redirects let an http URL redirect to https and back; all headers, the
        // User-Agent included, are sent as default request properties.
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true);

        if (headers != null && !headers.isEmpty()) {
            httpDataSourceFactory.setDefaultRequestProperties(headers);
        }

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(requireContext())
                .setDataSourceFactory(httpDataSourceFactory);

        // Configure LoadControl for faster start: start playing after 800ms of buffer
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        15000, // minBufferMs
                        30000, // maxBufferMs
                        800, // bufferForPlaybackMs
                        1200 // bufferForPlaybackAfterRebufferMs
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        exoPlayer = new ExoPlayer.Builder(requireContext())
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(loadControl)
                .build();

        // 拿到 controller
        BaseController controller = videoPlayer.getController();
        
        // 创建绑定器
        exoPlayerBridge = new ExoPlayerBridge(exoPlayer, controller, videoPlayer);

        // 将 ExoPlayer 渲染层挂载到播放器容器
        ViewGroup playerSurface = videoPlayer.findViewById(com.android.iplayer.widget.R.id.player_surface);
        // Order matters here: the bridge wraps the ExoPlayer with the existing controller, puts
        // its rendering into the player_surface view, and is then set as the controller's player,
        // so the default control UI drives ExoPlayer.
        exoPlayerBridge.attachToPlayerSurface(playerSurface);

        // 让 controller 的 player 指向 ExoPlayerBridge
        Utils.setControllerPlayerControl(controller, exoPlayerBridge);

        // 初始化监听
        exoPlayerBridge.setupExoListener();

        // 播放状态监听
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // STATE_READY fires again after every stall or seek, so the visibility decision is
                // reapplied each time, and the seek runs only while initialSeekPosition is still
                // positive.
                if (playbackState == Player.STATE_READY) {
                    // 就绪后取消看门狗
                    cancelWatchdog();

                    isPrepared = true;
                    isPlayCompleted = false;
                    currentPlayerState = PlayerState.STATE_PLAY;

                    if (initialSeekPosition > 0) {
                        exoPlayer.seekTo(initialSeekPosition);
                        initialSeekPosition = 0;
                    }
                    // Example: a hidden neighbouring page becomes ready, stays paused at volume 0,
                    // and starts only when play() is called.
                    if (isVisibleToUser || isWaitingToPlay) {
                        isWaitingToPlay = false;
                        exoPlayer.setVolume(1.0f);
                        exoPlayer.play();
                    } else {
                        exoPlayer.pause();
                        exoPlayer.setVolume(0f);
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // The host is notified through the same listener method as for the legacy
                    // engine.
                    isPlayCompleted = true;
                    currentPlayerState = PlayerState.STATE_COMPLETION;
                    if (listener != null) {
                        listener.onVideoCompletion();
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                LogUtils.e("VerticalFragment", "ExoPlayer Error pos: " + position + ", err: " + error.getMessage());
                // Switching engines before handlePlaybackError means the re-sniffed stream is
                // prepared through VideoPlayer's own media player.
                useExoPlayer = false;
                handlePlaybackError();
            }
        });

        MediaItem mediaItem = MediaItem.fromUri(url);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        
        if (isVisibleToUser) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setVolume(1.0f);
        } else {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.setVolume(0f);
        }
    }

    /**
     * Removes the cached entry whose key is the lowercase MD5 hex of the page URL, resets the
     * playback flags, and tears down both players. release() also disposes snifferSubscribe, so
     * startSniffing passes its guard and re-arms the watchdog. useExoPlayer is left as it is.
     */
    private void handlePlaybackError() {
        LogUtils.e("VerticalFragment", "Playback error, clearing cache and re-sniffing. pos: " + position);
        String pageUrl = getVideoUrl();
        if (!TextUtils.isEmpty(pageUrl)) {
            String cacheKey = EncryptUtils.encryptMD5ToString(pageUrl).toLowerCase();
            TimedCacheUtils.remove(cacheKey);
        }

        // Reset and re-sniff
        isPrepared = false;
        isPlayCompleted = false;
        realVideoUrl = null;
        currentPlayerState = com.android.iplayer.model.PlayerState.STATE_RESET;
        release();
        startSniffing();
    }

    /**
     * Runs once for each new VideoPlayer; without a controller none of the UI or the event
     * listener is set up.
     */
    private void configurePlayer(VideoPlayer videoPlayer) {
        BaseController controller = videoPlayer.getController();
        if(controller == null)
            return;

        controller.setTitle(videoTitle);

        // 禁用手势
        if(controller instanceof GestureController) {
            ((GestureController)controller).setForceDisableGesture(true);
        }

        // Only direct children of the controller are checked for the function bar and the toolbar.
        int childCount = controller.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = controller.getChildAt(i);
            if(v instanceof ControlFunctionBarView) {
                ControlFunctionBarView functionBar = (ControlFunctionBarView)v;
                // 禁用全屏
                functionBar.enableFullScreen(false);
                // 设置选集按钮信息
                functionBar.setEpisodeInfo(episodeTitle);
                // 监听选集按钮点击
                functionBar.setOnEpisodeSelectorClickListener(() -> {
                    if(listener != null) {
                        listener.onEpisodeSelectorClick();
                    }
                });
            }
            if(v instanceof ControlToolBarView) {
                ControlToolBarView toolBarView = (ControlToolBarView)v;
                toolBarView.showBack(true);
                View backIv = toolBarView.findViewById(com.android.iplayer.widget.R.id.tv_back);
                if(backIv != null) {
                    backIv.setOnClickListener(v1 -> {
                        if(listener != null) {
                            listener.onBackClick();
                        }
                    });
                }
            }
        }

        // Also keeps the player in vertical full-screen mode and stops it from taking audio focus
        // by itself.
        videoPlayer.setContinuityPlay(true);
        videoPlayer.setVerticalScreenFullScreen(true);
        // 锁定屏幕方向为竖屏，防止自动切换到横屏
        videoPlayer.setScreenOrientation(1); // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        
        // 禁止自动请求音频焦点
        videoPlayer.setInterceptTAudioFocus(false);

        // Receives state events from the legacy engine; this listener is recreated together with
        // each new VideoPlayer.
        videoPlayer.setOnPlayerActionListener(new OnPlayerEventListener() {

            private AbstractMediaPlayer mediaPlayer;

            @Override
            public AbstractMediaPlayer createMediaPlayer() {
                // The media player is created lazily on the first request and reused after that;
                // with no context it returns null.
                if (mediaPlayer == null && getContext() != null) {
                    mediaPlayer = MediaPlayerFactory.create()
                            .createPlayer(getContext());
                }
                return mediaPlayer;
            }

            @Override
            public void onPlayerState(PlayerState state, String message) {
                LogUtils.d("VerticalFragment", "pos: " + position + ", state: " + state);
                // Kept current so that play() can see STATE_PAUSE and STATE_ON_PAUSE.
                currentPlayerState = state;
                // Prepare sets isPrepared, which stops the watchdog from acting, but the watchdog
                // itself is cancelled only once playback starts.
                if(state == PlayerState.STATE_PREPARE) {
                    // 标记已准备好
                    isPrepared = true;
                    isPlayCompleted = false;
                } else if(state == PlayerState.STATE_COMPLETION) {
                    // 播放完成，通知回调
                    isPlayCompleted = true;
                    if(listener != null) {
                        listener.onVideoCompletion();
                    }
                } else if (state == PlayerState.STATE_ERROR) {
                    // useExoPlayer is already false on this engine, so the re-sniffed stream is
                    // retried here again.
                    handlePlaybackError();
                } else if (state == PlayerState.STATE_START || state == PlayerState.STATE_PLAY || state == PlayerState.STATE_ON_PLAY) {
                    // 播放开始后再取消看门狗
                    cancelWatchdog();

                    // 播放器内部可能在 prepare 完成后自动开始播放，这里强制暂停（如果当前不可见）
                    isPrepared = true;
                    isPlayCompleted = false;
                    
                    if (initialSeekPosition > 0) {
                        LogUtils.d("VerticalFragment", "pos: " + position + ", perform seekTo: " + initialSeekPosition + " in state: " + state);
                        videoPlayer.seekTo((int) initialSeekPosition);
                        initialSeekPosition = 0;
                    }

                    // Example: the engine auto-starts a page that was swiped away before it was
                    // ready, so pause() mutes it and stops it, and also sets isVisibleToUser to
                    // false.
                    if(!isVisibleToUser && !isWaitingToPlay) {
                        // Double check: if we are auto-started but not visible, pause immediately
                        LogUtils.d("VerticalFragment", "Auto-started but not visible, forcing pause for pos: " + position);
                        pause();
                    } else {
                        isWaitingToPlay = false;
                        try {
                            // Sound is unmuted on the player and on the underlying media player;
                            // any failure is swallowed.
                            VerticalVideoFragment.this.videoPlayer.setSoundMute(false);
                            VerticalVideoFragment.this.videoPlayer.setVolume(1.0f, 1.0f);
                            IMediaPlayer imp = VerticalVideoFragment.this.videoPlayer.getMediaPlayer();
                            if (imp != null) {
                                imp.setVolume(1.0f, 1.0f);
                            }
                        } catch (Throwable ignored) {}
                    }
                }
            }
        });
    }

    /**
     * Sets both flags first, so a player that becomes ready later starts itself with sound even if
     * nothing can be done right now.
     */
    public void play() {
        isVisibleToUser = true;
        isWaitingToPlay = true;
        LogUtils.d("VerticalFragment", "play called pos: " + position + ", useExo: " + useExoPlayer + ", isPrepared: " + isPrepared);
        
        // ExoPlayer.play() only sets playWhenReady, so it works even before STATE_READY; the ready
        // handler then sees isVisibleToUser and plays as well.
        if (useExoPlayer && exoPlayer != null) {
            isWaitingToPlay = false;
            exoPlayer.setVolume(1.0f);
            exoPlayer.play();
            // 显示控制 UI
            if (videoPlayer != null && videoPlayer.getController() != null) {
                videoPlayer.getController().showAllController(false);
            }
            return;
        }

        // Legacy engine: once prepared, unmute, set speed 1.0 and show the controls, then pick a
        // resume path.
        if(videoPlayer != null && isPrepared) {
            try {
                // Unmute audio when user sees this page
                videoPlayer.setSoundMute(false);
                videoPlayer.setVolume(1.0f, 1.0f);
                IMediaPlayer imp = videoPlayer.getMediaPlayer();
                if (imp != null) {
                    imp.setVolume(1.0f, 1.0f);
                }
                videoPlayer.setSpeed(1.0f);
                BaseController controller = videoPlayer.getController();
                if (controller != null) {
                    controller.showAllController(false);
                }
            } catch (Throwable ignored) {}

            // Example: a finished video restarts from the beginning with rePlay; a paused one
            // resumes; any other state leaves isWaitingToPlay set for the start handler.
            if(videoPlayer.isPlaying()) {
                isWaitingToPlay = false;
            } else if(isPlayCompleted) {
                isWaitingToPlay = false;
                isPlayCompleted = false;
                videoPlayer.rePlay();
            } else if (currentPlayerState == PlayerState.STATE_PAUSE || currentPlayerState == PlayerState.STATE_ON_PAUSE) {
                isWaitingToPlay = false;
                videoPlayer.play();
            }
        } else if (realVideoUrl == null && snifferSubscribe == null) {
            // Not loaded yet, start now
            startSniffing();
        }
    }

    /**
     * Clears visibility and any pending play, so ready or start events arriving later keep the
     * player paused and muted.
     */
    public void pause() {
        LogUtils.d("VerticalFragment", "pause called pos: " + position + ", useExo: " + useExoPlayer);
        isVisibleToUser = false;
        isWaitingToPlay = false;
        
        if (useExoPlayer && exoPlayer != null) {
            exoPlayer.setVolume(0f);
            exoPlayer.pause();
            // 隐藏所有控制 UI
            if (videoPlayer != null && videoPlayer.getController() != null) {
                videoPlayer.getController().hideAllController(false);
            }
            return;
        }

        // The legacy engine is muted at the view level and at the media player level, and its
        // controls are hidden before it is paused.
        if(videoPlayer != null) {
            videoPlayer.setSoundMute(true);
            videoPlayer.setVolume(0.0f, 0.0f);
            IMediaPlayer imp = videoPlayer.getMediaPlayer();
            if (imp != null) {
                imp.setVolume(0.0f, 0.0f);
            }
            BaseController controller = videoPlayer.getController();
            if (controller != null) {
                controller.hideAllController(false);
            }
            
            try {
                videoPlayer.onPause();
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Tears down both engines, the player view and any running sniff. initialSeekPosition and
     * useExoPlayer are kept, so a later preparation still seeks and uses the same engine.
     */
    public void release() {
        LogUtils.d("VerticalFragment", "release called pos: " + position + ", useExo: " + useExoPlayer);
        cancelWatchdog();
        if (exoPlayer != null) {
            if (exoPlayerBridge != null) {
                // The bridge's progress updates are stopped before the ExoPlayer is stopped and
                // released.
                exoPlayerBridge.stopProgressUpdates();
            }
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
            exoPlayerBridge = null;
        }
        if(videoPlayer != null) {
            // Once the view is removed and nulled, the next preparePlayer builds a fresh
            // VideoPlayer and runs configurePlayer again.
            videoPlayer.onReset();
            videoPlayer.onDestroy();
            if (videoContainer != null) {
                videoContainer.removeView(videoPlayer);
            }
            videoPlayer = null;
        }
        isPrepared = false;
        isPlayCompleted = false;
        realVideoUrl = null;
        if (snifferSubscribe != null) {
            snifferSubscribe.dispose();
            snifferSubscribe = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("VerticalFragment", "onResume called pos: " + position + ", isVisibleToUser: " + isVisibleToUser);
        // Resumes the player view first; because onPause has already called pause(),
        // isVisibleToUser is true here only if play() was called after it.
        if(videoPlayer != null) {
            videoPlayer.onResume();
            if(isVisibleToUser) {
                play();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Goes through pause(), so the page counts as hidden until the host calls play() again.
        pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats pause(), which is harmless if onPause already did it.
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The players are bound to the destroyed view; if the view is created again, onViewCreated
        // starts over from initialRealVideoUrl or from sniffing.
        release();
    }

    public int getPosition() {
        return position;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Position in milliseconds from whichever engine is active; returns 0 when no player exists.
     */
    public long getCurrentPosition() {
        if (useExoPlayer && exoPlayer != null) {
            return exoPlayer.getCurrentPosition();
        }
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Null until a stream is resolved, and again after release() or an error.
     */
    public String getRealVideoUrl() {
        return realVideoUrl;
    }
}
