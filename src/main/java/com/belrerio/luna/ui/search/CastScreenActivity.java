/*
 * Lets the user pick a video source and episode, find DLNA renderers on the network, and cast the
 * chosen episode to one of them. Tapping a device builds the episode's play page address, sniffs
 * the real stream URL from it, and hands that URL to the shared cast helper. Picking an episode or
 * a source does the same once a device is connected. The helper's callbacks then drive the play,
 * pause and stop controls and the seek bar. While playback runs, a main-thread handler polls the
 * renderer's position once a second, shows it on the seek bar and saves it per episode. The first
 * successful play of an episode seeks back to any saved position.
 */
package com.belrerio.luna.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;
import com.google.gson.Gson;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.CastScreenDeviceAdapter;
import com.belrerio.luna.adapter.CastScreenEpisodeAdapter;
import com.belrerio.luna.adapter.CastScreenSourceAdapter;
import com.belrerio.luna.databinding.ActivityCastScreenBinding;
import com.belrerio.luna.manager.StreamUrlSniffer;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.VideoSourceChildModel;
import com.belrerio.luna.utils.CastScreenHelper;
import com.belrerio.luna.utils.PlayProgressManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;

public class CastScreenActivity extends AppCompatActivity {

    private static final String TAG = "CastScreenActivity";

    private ActivityCastScreenBinding binding;
    private OnDeviceRegistryListener onDeviceRegistryListener;
    /**
     * Filled and emptied by the registry listener and passed to the device adapter, which is told
     * to redraw after every change.
     */
    private final List<Device> devices = new ArrayList<>();
    private CastScreenDeviceAdapter deviceAdapter;
    private CastScreenEpisodeAdapter episodeAdapter;

    // 播放器信息
    private int videoPosition = 0;
    /**
     * Used only as the fallback name when the intent carries no videoName.
     */
    private int videoId = 0;
    private String videoName = "";
    /**
     * Base address whose scheme, host and port are joined with each episode URL in
     * ensurePlayPageUrl.
     */
    private String modelUrl;
    /**
     * May be null when the intent has no source list; both list setups check for that.
     */
    private ArrayList<VideoSourceChildModel> playerInfoList;
    /**
     * Selected source; it stays null without sources, so no episode can be chosen and device taps
     * do nothing.
     */
    private VideoSourceChildModel currentPlayerInfo;
    /**
     * Episode to cast. The sniff result plays whatever this holds when the URL arrives, not the
     * episode that started the sniff.
     */
    private EpisodeInfo currentVideoInfo;
    // URL 嗅探
    private Disposable snifferSubscription;

    // 进度更新
    private Handler progressHandler;
    /**
     * Built once in initProgressHandler and reposts itself; see startProgressUpdates and
     * stopProgressUpdates.
     */
    private Runnable progressRunnable;
    /**
     * True while a finger is on the seek bar, so polled positions do not move the thumb under it.
     */
    private boolean isUserSeeking = false;
    /**
     * Track length from the latest poll; 0 means unknown and makes onStopTrackingTouch refuse to
     * seek.
     */
    private int totalDurationSeconds = 0;
    /**
     * Gate for the polling chain rather than a copy of the renderer's state; a tick reposts itself
     * only while this is true.
     */
    private boolean isPlaying = false;
    /**
     * One-shot guard for restorePlayProgress; startCast clears it for each new cast.
     */
    private boolean hasSeekToSavedProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCastScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The adapter gets the same list object that the listener below changes.
        deviceAdapter = new CastScreenDeviceAdapter(devices);

        onDeviceRegistryListener = new OnDeviceRegistryListener() {
            @Override
            public void onDeviceAdded(@NonNull Device<?, ?, ?> device) {
                // Each new device is appended and the whole list redrawn; the spinner hides as
                // soon as any device is known.
                devices.add(device);
                deviceAdapter.notifyDataSetChanged();
                binding.loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onDeviceRemoved(@NonNull Device<?, ?, ?> device) {
                devices.remove(device);
                deviceAdapter.notifyDataSetChanged();
                // When the last device disappears, the spinner returns and a fresh search starts.
                if (devices.isEmpty()) {
                    binding.loadingProgress.setVisibility(View.VISIBLE);
                    DLNACastManager.INSTANCE.search(null);
                } else {
                    binding.loadingProgress.setVisibility(View.GONE);
                }
            }
        };

        DLNACastManager.INSTANCE.registerDeviceListener(onDeviceRegistryListener);

        // Order matters: getDataFromIntent fills playerInfoList and videoPosition,
        // initSourceRecyclerView picks the first source, and initEpisodeRecyclerView needs both to
        // choose the starting episode.
        getDataFromIntent();
        initSourceRecyclerView();
        initEpisodeRecyclerView();
        initProgressBar();
        initDeviceRecyclerView();
        initProgressHandler();

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLNACastManager.INSTANCE.search(null);
            }
        });

        binding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the cast listener reports RESUME or PAUSE
                // success or failure. The tag and icon flip at once, so the tag names the action
                // the next tap sends: 播放 resumes, any other value pauses.
                binding.ivPlay.setEnabled(false);
                if (binding.ivPlay.getTag().toString().equals("播放")) {
                    CastScreenHelper.getInstance().resume();
                    binding.ivPlay.setTag("暂停");
                    binding.ivPlay.setImageResource(R.drawable.ic_cast_screen_pause);
                } else {
                    CastScreenHelper.getInstance().pause();
                    binding.ivPlay.setTag("播放");
                    binding.ivPlay.setImageResource(R.drawable.ic_cast_screen_play);
                }
            }
        });

        binding.ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also clears the highlighted device; the controls and seek bar are reset only
                // when STOP success arrives.
                CastScreenHelper.getInstance().stop();
                deviceAdapter.clearPosition();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unbindCastService in onStop, so the binding exists only between start and
        // stop.
        DLNACastManager.INSTANCE.bindCastService(this);
    }

    /**
     * Polling and the service binding end here. The cast listener and the device listener are
     * released in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopProgressUpdates();
        DLNACastManager.INSTANCE.unbindCastService(this);
        setKeepScreenOn(false);
    }

    /**
     * 设置屏幕常亮
     * @param keepOn true 表示保持屏幕常亮，false 表示允许屏幕息屏
     */
    private void setKeepScreenOn(boolean keepOn) {
        // Switched on by PLAY and RESUME success, and off by PAUSE, STOP, disconnect and onStop.
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        // The sniff subscription ends here through AutoDispose. Clearing the handler drops every
        // pending task, including a delayed restore seek. Nulling it turns startProgressUpdates
        // and stopProgressUpdates into no-ops.
        super.onDestroy();
        stopProgressUpdates();
        CastScreenHelper.getInstance().removeOnCastListener();
        DLNACastManager.INSTANCE.unregisterListener(onDeviceRegistryListener);
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // videoPosition is matched as episode id videoPosition + 1 when the episode list is first
        // built. videoName prefixes the key under which progress is saved, so a missing name falls
        // back to the id as text.
        videoPosition = intent.getIntExtra("videoPosition", 0);
        videoId = intent.getIntExtra("videoId", 0);
        videoName = intent.getStringExtra("videoName");
        if (videoName == null) {
            videoName = String.valueOf(videoId);
        }
        modelUrl = intent.getStringExtra("modelUrl");
        playerInfoList = intent.getParcelableArrayListExtra("videoBean");
    }

    /**
     * 初始化播放源列表
     */
    private void initSourceRecyclerView() {
        // The first source is current by default; picking another rebuilds the episodes through
        // updateEpisodeRecyclerView. With no sources only a message is shown.
        binding.sourceRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        if (playerInfoList != null && !playerInfoList.isEmpty()) {
            currentPlayerInfo = playerInfoList.get(0);
            CastScreenSourceAdapter sourceAdapter = new CastScreenSourceAdapter(playerInfoList);

            sourceAdapter.setOnSourceSelectedListener(new CastScreenSourceAdapter.OnSourceSelectedListener() {
                @Override
                public void onSourceSelected(VideoSourceChildModel source) {
                    currentPlayerInfo = source;
                    updateEpisodeRecyclerView();
                }
            });

            binding.sourceRecyclerView.setAdapter(sourceAdapter);
        } else {
            Toast.makeText(this, "暂无可用播放源", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化剧集列表
     */
    private void initEpisodeRecyclerView() {
        // Builds the episode list for currentPlayerInfo, selects the starting episode and centers
        // it. It returns early, leaving episodeAdapter null, when there is no source or the source
        // has no episodes.
        binding.episodeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        if (currentPlayerInfo == null) return;

        ArrayList<EpisodeInfo> sortedVideoInfoList = sortVideoInfoById(currentPlayerInfo.getEpisodeList());
        if (sortedVideoInfoList == null || sortedVideoInfoList.isEmpty()) return;

        // Episode ids count from one: videoPosition 2 selects the episode with id 3. An id that is
        // not present falls back to index 0 of the sorted list.
        int targetPosition = videoPosition + 1;
        int selectedIndex = findTargetVideoPosition(sortedVideoInfoList, targetPosition);
        if (selectedIndex < 0) selectedIndex = 0;

        currentVideoInfo = sortedVideoInfoList.get(selectedIndex);

        episodeAdapter = new CastScreenEpisodeAdapter(sortedVideoInfoList);
        episodeAdapter.setOnItemClickListener(new CastScreenEpisodeAdapter.OnItemClickListener() {
            @Override
            public void onProjectionControlNotNull(int position, EpisodeInfo videoInfo) {
                // videoPosition becomes the clicked adapter index and takes part in the progress
                // key from then on. Without a connected device the choice is only remembered for
                // the next device tap.
                videoPosition = position;
                currentVideoInfo = videoInfo;

                scrollEpisodeToCenter(position);
                if (CastScreenHelper.getInstance().isConnected()) {
                    startCast(videoInfo);
                }
            }
        });
        binding.episodeRecyclerView.setAdapter(episodeAdapter);
        episodeAdapter.setSelectedPosition(selectedIndex);

        int finalSelectedIndex = selectedIndex;
        // Posted so the scroll runs after the list with the adapter set above has been laid out.
        binding.episodeRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollEpisodeToCenter(finalSelectedIndex);
            }
        });
    }

    /**
     * 初始化设备列表
     */
    private void initDeviceRecyclerView() {
        // Vertical device list. A tap sets the helper's device and casts the current episode.
        binding.deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        deviceAdapter.setOnDeviceClickListener(new CastScreenDeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(Device device) {
                // Taps do nothing until an episode is selected.
                if (currentVideoInfo != null) {
                    CastScreenHelper.getInstance().setDevice(device);
                    startCast(currentVideoInfo);
                }
            }
        });

        binding.deviceRecyclerView.setAdapter(deviceAdapter);
    }

    /**
     * 剧集列表横向定位到指定项并居中
     */
    private void scrollEpisodeToCenter(int position) {
        // Smooth-scrolls the episode list so the item at position sits in the middle of the list.
        // Returns quietly if no layout manager is set.
        RecyclerView rv = binding.episodeRecyclerView;
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) return;

        LinearSmoothScroller smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(this) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                        int boxEnd, int snapPreference) {
                // 把 Item 的中心对齐到 RecyclerView 的中心
                int viewCenter = (viewStart + viewEnd) / 2;
                // Example: item spanning 100 to 200 in a list spanning 0 to 1000 gives centers 150
                // and 500, so the result is 350, the shift that puts the item's center on the
                // list's center.
                int boxCenter  = (boxStart  + boxEnd) / 2;
                return boxCenter - viewCenter;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // The value is passed into calculateDtToFit, which ignores it, so centering
                // applies whatever is returned here.
                return SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * 更新剧集列表
     */
    private void updateEpisodeRecyclerView() {
        // Runs when a source is picked. If the episode list was never built because the earlier
        // source had no episodes, it is built now from the new source instead.
        if (currentPlayerInfo == null) return;
        ArrayList<EpisodeInfo> sortedVideoInfoList = sortVideoInfoById(currentPlayerInfo.getEpisodeList());
        if (sortedVideoInfoList == null || sortedVideoInfoList.isEmpty()) return;
        if (episodeAdapter == null) {
            initEpisodeRecyclerView();
            return;
        }

        // The same adapter index is kept when switching sources, limited to the last episode, so
        // the episode at that index in the new source's sorted list becomes current. Casting
        // restarts before the list shown in the adapter is replaced.
        int index = Math.max(0, Math.min(episodeAdapter.getSelectedPosition(), sortedVideoInfoList.size() - 1));
        currentVideoInfo = sortedVideoInfoList.get(index);
        if (CastScreenHelper.getInstance().isConnected()) {
            startCast(currentVideoInfo);
        }
        episodeAdapter.setList(sortedVideoInfoList);
        episodeAdapter.setSelectedPosition(index);
    }

    /**
     * Returns a new list sorted by ascending id and leaves the input list untouched; null in gives
     * null out. Collections.sort is stable, so equal ids keep their order.
     */
    private ArrayList<EpisodeInfo> sortVideoInfoById(ArrayList<EpisodeInfo> originalList) {
        if (originalList == null) return null;
        ArrayList<EpisodeInfo> sortedList = new ArrayList<>(originalList);
        Collections.sort(sortedList, new Comparator<EpisodeInfo>() {
            @Override
            public int compare(EpisodeInfo vi1, EpisodeInfo vi2) {
                return Integer.compare(vi1.getId(), vi2.getId());
            }
        });
        return sortedList;
    }

    private EpisodeInfo findTargetVideoInfo(ArrayList<EpisodeInfo> videoList, int targetId) {
        if (videoList == null) return null;
        for (EpisodeInfo videoInfo : videoList) {
            if (videoInfo.getId() == targetId) {
                return videoInfo;
            }
        }
        return null;
    }

    /**
     * Index of the first episode whose id equals targetId, or -1 when the list is null or nothing
     * matches.
     */
    private int findTargetVideoPosition(ArrayList<EpisodeInfo> videoList, int targetId) {
        if (videoList == null) return -1;
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getId() == targetId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 开始投屏
     */
    private void startCast(EpisodeInfo videoInfo) {
        // Each cast starts clean. Polling and every pending handler task are cancelled, which also
        // drops a restore seek still waiting from an earlier PLAY. The restore flag is cleared so
        // the new episode can seek to its own saved position.
        stopProgressUpdates();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        hasSeekToSavedProgress = false;
        resetProgressInfo();

        // Controls stay hidden until the helper reports PLAY success.
        binding.ivPlay.setVisibility(View.GONE);
        binding.ivStop.setVisibility(View.GONE);

        // A sniff still running for an earlier selection is disposed, so only the newest request
        // can start playback.
        if (snifferSubscription != null && !snifferSubscription.isDisposed()) {
            snifferSubscription.dispose();
            snifferSubscription = null;
        }

        String playPageUrl = ensurePlayPageUrl(modelUrl, videoInfo.getUrl());

        // AutoDispose ends the subscription at ON_DESTROY. On error the controls stay hidden and
        // the error message is shown.
        snifferSubscription = StreamUrlSniffer.getInstance()
                .sniff(playPageUrl)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        realUrl -> doProjectionControl(realUrl, currentVideoInfo),
                        throwable -> {
                            binding.ivPlay.setVisibility(View.GONE);
                            binding.ivStop.setVisibility(View.GONE);
                            Toast.makeText(this, "投屏失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                );
    }

    /**
     * Keeps only the scheme, host and port of modelUrl and appends the episode path, dropping the
     * model's own path and query. If either argument is missing, the other is returned, or the
     * empty string when both are. Example: scheme https, host h, port 8080 and episode play/3 give
     * https, ://, h, :8080 and then /play/3 with the slash added. A port of 80 or 443, or none
     * (getPort returns -1), is left out.
     */
    private static String ensurePlayPageUrl(String modelUrl, String episodeUrl) {
        if (modelUrl == null || modelUrl.isEmpty()) {
            return episodeUrl != null ? episodeUrl : "";
        }
        if (episodeUrl == null || episodeUrl.isEmpty()) {
            return modelUrl;
        }
        try {
            URL model = new URL(modelUrl);
            String protocol = model.getProtocol();
            String host = model.getHost();
            int port = model.getPort();
            String portPart = (port > 0 && port != 80 && port != 443) ? (":" + port) : "";
            String domain = protocol + "://" + host + portPart;
            String path = episodeUrl.startsWith("/") ? episodeUrl : "/" + episodeUrl;
            return domain + path;
        } catch (Exception ignored) {
        }
        // Reached only when modelUrl cannot be parsed; the two strings are then joined as they
        // are.
        return modelUrl + episodeUrl;
    }

    /**
     * 执行投屏控制
     */
    private void doProjectionControl(String url, EpisodeInfo videoInfo) {
        // Installs the helper listener that handles every connection and control result, then asks
        // the helper to play the stream URL under the episode title.
        CastScreenHelper.getInstance().setOnCastListener(new CastScreenHelper.OnCastListener() {
            @Override
            public void onConnected() {
                binding.ivPlay.setVisibility(View.VISIBLE);
                binding.ivStop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDisconnect() {
                // A lost connection clears the device highlight, stops polling, resets the bar and
                // lets the screen sleep.
                binding.ivPlay.setVisibility(View.GONE);
                binding.ivStop.setVisibility(View.GONE);
                deviceAdapter.clearPosition();
                stopProgressUpdates();
                resetProgressInfo();
                setKeepScreenOn(false);
            }

            @Override
            public void onControlSuccess(CastScreenHelper.ControlType type) {
                switch (type) {
                    case PLAY: {
                        // PLAY success shows and enables the controls and seek bar. It then queues
                        // the saved-position seek before starting the poll; the poll start removes
                        // only its own runnable, so the delayed seek survives.
                        binding.ivPlay.setVisibility(View.VISIBLE);
                        binding.ivStop.setVisibility(View.VISIBLE);
                        binding.ivPlay.setEnabled(true);
                        binding.ivPlay.setTag("暂停");
                        binding.ivPlay.setImageResource(R.drawable.ic_cast_screen_pause);
                        binding.sbProgress.setEnabled(true);

                        Toast.makeText(CastScreenActivity.this, "投屏成功", Toast.LENGTH_SHORT).show();

                        // 设置屏幕常亮
                        setKeepScreenOn(true);
                        // 开始播放，触发进度跳转
                        restorePlayProgress();
                        // 开始进度更新
                        startProgressUpdates();
                        break;
                    }
                    case RESUME:
                        // RESUME success shows the pause icon and restarts polling.
                        binding.ivPlay.setEnabled(true);
                        binding.ivPlay.setTag("暂停");
                        binding.ivPlay.setImageResource(R.drawable.ic_cast_screen_pause);
                        // 设置屏幕常亮
                        setKeepScreenOn(true);
                        // 恢复播放，开始进度更新
                        startProgressUpdates();
                        break;
                    case PAUSE:
                        // PAUSE success shows the play icon and ends the polling chain.
                        binding.ivPlay.setEnabled(true);
                        binding.ivPlay.setTag("播放");
                        binding.ivPlay.setImageResource(R.drawable.ic_cast_screen_play);
                        // 暂停播放，停止进度更新
                        stopProgressUpdates();
                        // 取消屏幕常亮
                        setKeepScreenOn(false);
                        break;
                    case STOP:
                        // STOP success hides the controls and returns the bar to its empty state.
                        binding.ivPlay.setVisibility(View.GONE);
                        binding.ivStop.setVisibility(View.GONE);
                        // 停止播放，停止进度更新并重置进度信息
                        stopProgressUpdates();
                        resetProgressInfo();
                        // 取消屏幕常亮
                        setKeepScreenOn(false);
                        break;
                }
            }

            @Override
            public void onControlFailed(CastScreenHelper.ControlType type, String message) {
                switch (type) {
                    case PLAY:
                        // A failed PLAY hides the controls again. RESUME and PAUSE failures only
                        // re-enable the button, leaving the tag and icon as the click handler set
                        // them.
                        binding.ivPlay.setVisibility(View.GONE);
                        binding.ivStop.setVisibility(View.GONE);
                        Toast.makeText(CastScreenActivity.this, "投屏失败：" + message, Toast.LENGTH_SHORT).show();
                        break;
                    case RESUME:
                        Toast.makeText(CastScreenActivity.this, "恢复播放失败：" + message, Toast.LENGTH_SHORT).show();
                        binding.ivPlay.setEnabled(true);
                        break;
                    case PAUSE:
                        Toast.makeText(CastScreenActivity.this, "暂停播放失败：" + message, Toast.LENGTH_SHORT).show();
                        binding.ivPlay.setEnabled(true);
                        break;
                    case STOP:
                        Toast.makeText(CastScreenActivity.this, "停止播放失败：" + message, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        CastScreenHelper.getInstance().play(url, videoInfo.getTitle());
    }

    /**
     * 初始化进度更新Handler
     */
    private void initProgressHandler() {
        // Runs on the main looper, so UI updates made from the tick itself stay on the UI thread.
        progressHandler = new Handler(Looper.getMainLooper());
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // A tick queries the renderer only while playing, with an episode selected and a
                // live connection.
                if (isPlaying && currentVideoInfo != null && CastScreenHelper.getInstance().isConnected()) {
                    CastScreenHelper.getInstance().getPositionInfo(new ServiceActionCallback<PositionInfo>() {
                        @Override
                        public void onSuccess(PositionInfo positionInfo) {
                            if (positionInfo != null) {
                                Log.d(TAG, "PositionInfo: " + new Gson().toJson(positionInfo));
                                updatePositionInfo(positionInfo);
                                // 保存播放进度
                                if (positionInfo.getTrackDurationSeconds() > 0) {
                                    // Elapsed seconds are saved as milliseconds, the unit that
                                    // seek and formatTime take: 95 s is saved as 95000. Nothing is
                                    // saved until the renderer reports a duration.
                                    long currentPosition = positionInfo.getTrackElapsedSeconds() * 1000;
                                    PlayProgressManager.getInstance().saveProgress(videoName + currentVideoInfo.getTitle(), videoPosition, currentPosition);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Log.e(TAG, "获取播放进度失败: " + errorMsg);
                        }
                    });
                }

                if (isPlaying) {
                    // The chain reposts every 1000 ms and ends on the first tick after isPlaying
                    // turns false.
                    progressHandler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * 初始化进度条相关逻辑
     */
    private void initProgressBar() {
        // The bar starts disabled with a placeholder max of 100. updatePositionInfo later sets the
        // max to the track length in seconds, so progress values are seconds.
        binding.sbProgress.setEnabled(false);
        binding.sbProgress.setMax(100);
        binding.sbProgress.setProgress(0);
        binding.tvCurrentTime.setText("00:00:00");
        binding.tvTotalTime.setText("00:00:00");

        binding.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, only the time label follows the thumb; no seek is sent until
                    // the finger lifts.
                    binding.tvCurrentTime.setText(formatSeconds(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isUserSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isUserSeeking = false;

                // Without a connection or a known duration, the thumb snaps back to 0 and nothing
                // is sent.
                if (!CastScreenHelper.getInstance().isConnected() || totalDurationSeconds <= 0) {
                    seekBar.setProgress(0);
                    return;
                }

                // Seconds become milliseconds; the long literal keeps the product from overflowing
                // int.
                long targetMillis = seekBar.getProgress() * 1000L;
                CastScreenHelper.getInstance().seek(
                        targetMillis,
                        new ServiceActionCallback<Unit>() {
                            @Override
                            public void onSuccess(Unit result) {
                                // A successful seek counts as playing: the control shows the pause
                                // icon and polling restarts.
                                binding.ivPlay.setTag("暂停");
                                binding.ivPlay.setImageResource(R.drawable.ic_cast_screen_pause);
                                startProgressUpdates();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                Toast.makeText(CastScreenActivity.this, "跳转失败：" + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
            }
        });
    }

    /**
     * Removing before posting keeps at most one polling chain, and the first tick runs at once.
     */
    private void startProgressUpdates() {
        isPlaying = true;
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.post(progressRunnable);
        }
    }

    /**
     * Clearing isPlaying also stops a tick already running from reposting. Only the polling
     * runnable is removed, so a delayed restore seek stays queued.
     */
    private void stopProgressUpdates() {
        isPlaying = false;
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Copies a polled position onto the bar and labels. A positive duration becomes the bar's max
     * and enables it.
     */
    private void updatePositionInfo(PositionInfo positionInfo) {
        if (positionInfo == null) {
            return;
        }

        long durationSeconds = positionInfo.getTrackDurationSeconds();
        if (durationSeconds > 0) {
            totalDurationSeconds = (int) durationSeconds;
            binding.sbProgress.setMax(totalDurationSeconds);
            binding.tvTotalTime.setText(formatSeconds(totalDurationSeconds));
            binding.sbProgress.setEnabled(true);
        }

        long elapsedSeconds = positionInfo.getTrackElapsedSeconds();
        if (!isUserSeeking) {
            // Elapsed time is capped at the bar's max: 130 s against the placeholder max of 100
            // shows 100.
            int progress = (int) Math.min(elapsedSeconds, binding.sbProgress.getMax());
            binding.sbProgress.setProgress(progress);
            binding.tvCurrentTime.setText(formatSeconds(progress));
        }
    }

    /**
     * 恢复播放进度
     */
    private void restorePlayProgress() {
        // Runs on PLAY success and at most once per startCast. The flag is set after the seek
        // succeeds or fails, or at once when nothing is saved. The lookup key is videoName plus
        // episode title together with videoPosition, the same key the poll writes.
        if (currentVideoInfo == null || hasSeekToSavedProgress) {
            return;
        }

        long savedProgress = PlayProgressManager.getInstance().getProgress(videoName + currentVideoInfo.getTitle(), videoPosition);
        if (savedProgress > 0) {
            // 延迟执行，确保播放已经开始
            progressHandler.postDelayed(new Runnable() {
                // The seek waits 2000 ms on the main handler; if another cast starts first,
                // startCast's removeCallbacksAndMessages cancels it.
                @Override
                public void run() {
                    CastScreenHelper.getInstance().seek(
                            savedProgress,
                            new ServiceActionCallback<Unit>() {
                                @Override
                                public void onSuccess(Unit result) {
                                    hasSeekToSavedProgress = true;
                                    Toast.makeText(CastScreenActivity.this, "已恢复到上次播放位置：" + formatTime(savedProgress), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    hasSeekToSavedProgress = true; // 即使失败也标记为已尝试
                                    Toast.makeText(CastScreenActivity.this, "恢复播放进度失败：" + errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                }
            }, 2000);
        } else {
            hasSeekToSavedProgress = true; // 没有保存的进度，标记为已尝试
        }
    }

    /**
     * 格式化时间
     */
    private String formatTime(long millis) {
        // Takes milliseconds and drops the hour field when it is zero: 3725000 gives 01:02:05,
        // 125000 gives 02:05.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
        }
    }

    /**
     * Takes seconds and always shows three fields. 3725 gives 01:02:05, and negative input shows
     * as 00:00:00.
     */
    private String formatSeconds(int totalSeconds) {
        int seconds = Math.max(totalSeconds, 0);
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
    }

    /**
     * Returns the bar and labels to the state initProgressBar sets up. totalDurationSeconds goes
     * back to 0, so seeks are refused until a new duration is polled. isPlaying is left to the
     * callers, which stop polling themselves.
     */
    private void resetProgressInfo() {
        totalDurationSeconds = 0;
        isUserSeeking = false;
        binding.sbProgress.setProgress(0);
        binding.sbProgress.setMax(100);
        binding.sbProgress.setEnabled(false);
        binding.tvCurrentTime.setText("00:00:00");
        binding.tvTotalTime.setText("00:00:00");
    }
}
