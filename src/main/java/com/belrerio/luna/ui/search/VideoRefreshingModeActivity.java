/*
 * Plays one episode of a title whose play-page URL must first be sniffed into a real stream URL.
 * The stream goes to the iplayer VideoPlayer first; failures fall back to an ExoPlayer core, then
 * a fresh sniff from the source site, then the next data source. Episode and source lists are
 * built from the PlayerVideoModel passed in the intent, and selectEpisodeInfo, selectEpisodeList,
 * currentEpisodePosition, post_url and the model's episode, path and source address are kept in
 * step whenever the selection changes. Two timers on one main-looper Handler drive the fallback
 * chain, and player callbacks cancel them once playback starts. A vertical full-screen mode swaps
 * the inline player for a ViewPager2 of per-episode fragments and hands the position and stream
 * URL back on exit.
 */
package com.belrerio.luna.ui.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.android.iplayer.base.BaseController;
import com.android.iplayer.controller.VideoController;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.model.PlayerState;
import com.android.iplayer.widget.VideoPlayer;
import com.android.iplayer.widget.controls.ControWindowView;
import com.android.iplayer.widget.controls.ControlCompletionView;
import com.android.iplayer.widget.controls.ControlFunctionBarView;
import com.android.iplayer.widget.controls.ControlGestureView;
import com.android.iplayer.widget.controls.ControlLoadingView;
import com.android.iplayer.widget.controls.ControlStatusView;
import com.android.iplayer.widget.controls.ControlToolBarView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.EpisodesAdapter;
import com.belrerio.luna.adapter.VerticalVideoPagerAdapter;
import com.belrerio.luna.adapter.VideoSourceAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.database.dao.VideoHistoryDao;
import com.belrerio.luna.databinding.ActivityVideoRefreshingModeBinding;
import com.belrerio.luna.dialog.EpisodeSelectorDialog;
import com.belrerio.luna.dialog.LightModeDialog;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.manager.StreamUrlSniffer;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.VideoSourceChildModel;
import com.belrerio.luna.model.VideoSourceMode;
import com.belrerio.luna.model.VisitLogListModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.utils.PlayProgressManager;
import com.belrerio.luna.utils.Utils;
import com.belrerio.luna.utils.VideoHeaderUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds all playback state for one title on one screen; the fields below are shared by the click
 * handlers, lifecycle callbacks, sniff subscriptions and posted runnables, so any new path that
 * changes the episode must update the same set of fields the existing paths do.
 */
public class VideoRefreshingModeActivity extends BaseActivity<ActivityVideoRefreshingModeBinding> {

    /**
     * Filled once when the class loads, one compiled Pattern per entry of App.movieRegexList in
     * the same order; a malformed expression there surfaces as an ExceptionInInitializerError the
     * first time the class is used.
     */
    private static final Pattern[] PLAY_URL_PATTERNS = new Pattern[App.movieRegexList.length];
    static {
        for (int i = 0; i < App.movieRegexList.length; i++) {
            PLAY_URL_PATTERNS[i] = Pattern.compile(App.movieRegexList[i]);
        }
    }

    /**
     * Points at binding.videoPlayer from configureVideoPlayerController until onDestroy nulls it,
     * which is why most playback methods check it for null.
     */
    private VideoPlayer currentPlayer;
    /**
     * Created only when the add button is tapped while no login token is stored.
     */
    private LoginDialog loginDialog;
    /**
     * The web play-page URL of the current episode, not the stream URL; it is what the sniffer
     * receives, and every episode or source change rebuilds it through ensurePlayPageUrl and
     * copies it into the model.
     */
    private String post_url;
    /**
     * This and the following fixed strings are copied into the single visit record that
     * searchVisit sends.
     */
    private final String queryType = "video";
    private final String thumbnailUrl = "";
    private final String title = "";
    private final String source = "";
    private final String domainName = "";
    private final String logDesc = "";
    private final String episodeNow = "";
    /**
     * Created in initViews alongside videoHistoryDao.
     */
    private SearchVisitDao searchVisitDao;

    // 补充数据源 , 影视集播放页数
    private final VideoSourceMode videoSourceMode = new VideoSourceMode();
    /**
     * One entry per row of model.getPlayList(); the checked flag marks the active source, and
     * switchToNextSource treats the first checked entry as the current one. Cleared at the start
     * of every initializeVideoSources call.
     */
    private final ArrayList<VideoSourceChildModel> videoSourceChildModelList = new ArrayList<>();
    /**
     * Episode list of the active source and the list shown by the episode grid; indexes into it
     * are what currentEpisodePosition holds.
     */
    private List<EpisodeInfo> selectEpisodeList;

    /**
     * Parsed from the "videoData" extra in initViews and replaced wholesale by updateVideoData.
     */
    private PlayerVideoModel model = null;
    /**
     * Set only after a markUrl request reports success; from then on neither player path schedules
     * another markUrl.
     */
    private boolean isUploading = false;
    private final EpisodesAdapter adapter = new EpisodesAdapter();
    private final VideoSourceAdapter sourceAdapter = new VideoSourceAdapter();
    /**
     * Writes the history record in saveVideoHistory, which runs on destroy and before model
     * replacement.
     */
    private VideoHistoryDao videoHistoryDao;
    /**
     * The chosen entry inside selectEpisodeList. Source changes re-pick it by matching
     * model.getEpisode() against titles, then by the old index, then fall back to the first entry.
     */
    private EpisodeInfo selectEpisodeInfo;

    // 是否正在播放
    private boolean isPlaying = false;
    // 是否在前台
    private boolean isForeground = false;

    // 添加控制功能条变量
    private ControlFunctionBarView functionBarView;
    // 添加加载控制器变量
    private ControlLoadingView loadingView;

    // 竖屏全屏模式
    private boolean isVerticalFullScreen = false;
    /**
     * Built lazily on entering vertical mode and dropped on exit, so each entry gets a fresh pager
     * adapter state.
     */
    private VerticalVideoPagerAdapter verticalAdapter;

    // 当前集数位置
    private int currentEpisodePosition = 0;

    // 标记是否已恢复播放进度，避免重复恢复
    private boolean hasSeekToSavedProgress = false;

    // 标记是否已从源站重新嗅探，避免无限递归
    private boolean hasRetriedFromSource = false;

    // 标记是否正在进行源站嗅探（用于防止播放错误递归）
    private boolean isSourceSniffInProgress = false;

    /**
     * Last stream URL handed to a player or reported by a vertical fragment, cleared when a new
     * page sniff starts; the Exo fallback and the watchdog reuse it without sniffing again.
     */
    private String currentPlayUrl;

    /**
     * The in-flight page sniff; disposing it before a new sniff stops a late result for an older
     * episode from starting playback.
     */
    private io.reactivex.rxjava3.disposables.Disposable snifferSubscribe;

    // 播放超时相关
    private static final int PLAYBACK_TIMEOUT_MS = 20_000;
    /**
     * Delay of the no-playback watchdog armed when a sniff starts; it counts sniff time as well as
     * player start-up.
     */
    private static final int NO_PLAYBACK_SWITCH_MS = 5_000;
    /**
     * Shared by the 20 s timeout and the 5 s watchdog, so each cancel method removes only its own
     * runnable by reference.
     */
    private final android.os.Handler playbackTimeoutHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * A non-null value means a timer is pending; each runnable nulls its field when it runs, and
     * the cancel methods null it when they remove it.
     */
    private Runnable playbackTimeoutRunnable;
    private Runnable noPlaybackWatchdogRunnable;

    // ExoPlayer内核切换相关
    private androidx.media3.exoplayer.ExoPlayer exoPlayer;
    /**
     * Connects exoPlayer to the iplayer controller and surface so the same controls drive
     * whichever core is playing.
     */
    private com.belrerio.luna.player.ExoPlayerBridge exoPlayerBridge;
    /**
     * Tells pause, resume, progress saving, history and release which core is active;
     * stopAndReleasePlayer and startPlayWithUrl clear it.
     */
    private boolean useExoPlayer = false;
    /**
     * Limits the Exo 403 retry without Referer/Origin to one attempt per stream URL;
     * startPlayWithUrl resets it for each new URL.
     */
    private boolean hasRetriedExoWithoutReferer = false;

    /**
     * Joins title and episode with a colon, e.g. "Show" and "Ep 3" give "Show:Ep 3"; an empty
     * episode gives just the title, or "" when the title is null.
     */
    private String getFormattedTitle() {
        if (model == null) return "";
        String title = model.getTitle();
        String episode = model.getEpisode();
        String formattedTitle;
        if (!TextUtils.isEmpty(episode)) {
            formattedTitle = title + ":" + episode;
        } else {
            formattedTitle = title != null ? title : "";
        }
        return formattedTitle;
    }

    /** 根据当前 model 更新标题展示（一致性：title = 名称+集数，集数在功能条单独展示） */
    private void updateTitle() {
        // Skips work once the activity is finishing, since posted runnables and event callbacks
        // can arrive late; unlike getFormattedTitle, the lines below need a non-null model.
        if (isFinishing() || isDestroyed()) return;
        String formattedTitle = getFormattedTitle();
        binding.txtTitle.setText(formattedTitle);
        binding.txtWebsite.setText(model.getSourceAddress());
        if (functionBarView != null) {
            functionBarView.setEpisodeInfo(model.getEpisode());
        }
    }

    @Override
    protected ActivityVideoRefreshingModeBinding createBinding(LayoutInflater inflater) {
        return ActivityVideoRefreshingModeBinding.inflate(inflater);
    }

    /**
     * initViews reads the incognito setting, registers for EventBus, parses the model, sets up
     * both lists, the player and the vertical pager, installs the episode and source click
     * handlers, and finally lets initializeVideoSources choose the starting episode.
     */
    @Override

    protected void initViews() {
        // Stored in the global App.incognitoMode and read again in onResume; searchVisit sends
        // nothing while it is true.
        App.incognitoMode = SPUtils.getInstance().getBoolean("Incognito_Mode", false);
        // Registration has to be matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        videoHistoryDao = new VideoHistoryDao();
        searchVisitDao = new SearchVisitDao();

        // 添加状态栏高度间距
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Top padding equal to the system status bar height keeps both the page content and the
        // vertical pager below the bar.
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        binding.llMainContent.setPadding(binding.llMainContent.getPaddingLeft(), statusBarHeight, binding.llMainContent.getPaddingRight(), binding.llMainContent.getPaddingBottom());
        binding.vpVerticalVideo.setPadding(binding.vpVerticalVideo.getPaddingLeft(), statusBarHeight, binding.vpVerticalVideo.getPaddingRight(), binding.vpVerticalVideo.getPaddingBottom());
        String data = getExtraString("videoData");
        // The following lines dereference model directly, so the "videoData" extra must be present
        // and decode to a PlayerVideoModel.
        model = GsonAdapter.getGson().fromJson(data, PlayerVideoModel.class);
        binding.tbTitle.setText(model.getHost());

        // 设置集数列表
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        // The initial five columns are replaced by updateGridLayoutSpanCount once the episode
        // titles are known.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);

        // 设置数据源列表
        binding.recyclerViewSource.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Data sources scroll horizontally as a single row of tabs.
        binding.recyclerViewSource.setNestedScrollingEnabled(false);
        binding.recyclerViewSource.setHasFixedSize(true);
        binding.recyclerViewSource.setAdapter(sourceAdapter);

        // 设置播放器高度为16:9比例
        ViewGroup.LayoutParams params = binding.videoPlayer.getLayoutParams();
        // Height follows from width at 16:9 with integer division, e.g. 1080 px wide gives 1080 *
        // 9 / 16 = 607 px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int playerHeight = screenWidth * 9 / 16; // 16:9比例
        params.height = playerHeight;

        // Sets currentPlayer and creates functionBarView and loadingView, which
        // initializeVideoSources, initData and every playback path rely on.
        configureVideoPlayerController(binding.videoPlayer);

        // 设置竖屏视频ViewPager2
        binding.vpVerticalVideo.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change is forwarded; onVerticalPageSelected ignores it unless
                // vertical mode is active.
                onVerticalPageSelected(position);
            }
        });

        // Episode tap: clears every checked flag, checks the tapped entry, rebuilds post_url from
        // the model's base URL, resets the progress-restore flag, tears down whichever core is
        // playing and starts a new sniff.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            selectEpisodeInfo = (EpisodeInfo) adapter1.getItem(position);
            // 设置选中状态
            for (int i = 0; i < adapter1.getData().size(); i++) {
                EpisodeInfo selectorBean = (EpisodeInfo) adapter1.getItem(i);
                selectorBean.setChecked(false);
            }
            selectEpisodeInfo.setChecked(true); // 当前选中
            // 更新集数URL
            post_url = ensurePlayPageUrl(model.getUrl(), selectEpisodeInfo.getUrl());
            // Episode title and source address are updated before playVideo so the title bar and
            // later history records describe the new episode.
            model.setEpisode(selectEpisodeInfo.getTitle());
            model.setSourceAddress(post_url);
            currentEpisodePosition = position; // 记录当前集数位置
            hasSeekToSavedProgress = false; // 重置恢复标志，准备恢复新集数的进度
            // Releasing first keeps an Exo instance from playing the old episode while the new
            // page is sniffed.
            stopAndReleasePlayer();
            playVideo();
            adapter1.notifyDataSetChanged();
        });

        // Source tab: checks the tapped source and keeps the current episode by title, else falls
        // back to the first episode of the new source. For example, playing "Ep 5" and switching
        // to a source whose titles stop at "Ep 4" selects that source's first entry.
        sourceAdapter.setOnItemClickListener((adapter12, view, position) -> {
            VideoSourceChildModel item = (VideoSourceChildModel) adapter12.getItem(position);
            // 设置选中状态
            for (int i = 0; i < adapter12.getData().size(); i++) {
                VideoSourceChildModel selectorBean = (VideoSourceChildModel) adapter12.getItem(i);
                selectorBean.setChecked(false);
            }
            selectEpisodeInfo = null;
            item.setChecked(true); // 当前选中
            for (EpisodeInfo episodeInfo : item.getEpisodeList()) {
                // Title matching uses model.getEpisode(), so the model's episode must be non-null
                // here.
                if (model.getEpisode().equals(episodeInfo.getTitle())) {
                    selectEpisodeInfo = episodeInfo;
                    episodeInfo.setChecked(true);
                } else {
                    episodeInfo.setChecked(false);
                }
            }
            if (selectEpisodeInfo == null && item.getEpisodeList().size() > 0) {
                EpisodeInfo firstOne = item.getEpisodeList().get(0);
                firstOne.setChecked(true);
                selectEpisodeInfo = firstOne;
            }
            // 更新集数URL
            model.setEpisode(selectEpisodeInfo.getTitle());
            // Path and source address both receive the rebuilt page URL; markUrl later reads the
            // path.
            post_url = ensurePlayPageUrl(model.getUrl(), selectEpisodeInfo.getUrl());
            model.setSourceAddress(post_url);
            model.setPath(post_url);
            model.setEpisode(selectEpisodeInfo.getTitle());
            // Position of the chosen entry inside the new source's list, used for progress keys
            // and the next-episode preload.
            currentEpisodePosition = item.getEpisodeList().indexOf(selectEpisodeInfo); // 记录当前集数位置
            hasSeekToSavedProgress = false; // 重置恢复标志，准备恢复新播放源的进度
            stopAndReleasePlayer();
            playVideo();

            List<EpisodeInfo> dataSource = item.getEpisodeList();
            selectEpisodeList = dataSource;
            // The cast holds because initializeVideoSources builds every episode list as an
            // ArrayList.
            adapter.setNewInstance((ArrayList<EpisodeInfo>) dataSource);
            sourceAdapter.notifyDataSetChanged();
            
            // 数据源列表更新后，重新计算并设置 GridLayoutManager 的列数
            updateGridLayoutSpanCount();
        });

        // Initial page URL; initializeVideoSources overwrites it when a saved position or the
        // first-episode fallback picks a different episode.
        post_url = model.getSourceAddress();
        initializeVideoSources();
    }

    /**
     * Rebuilds the source list from model.getPlayList(). Each episode is copied into a new
     * EpisodeInfo with a 1-based id and marked checked when its URL equals model.getPath(). The
     * first checked source becomes the active list, else source 0, and the episode is chosen from
     * the saved position, then the path match, then the first entry.
     */
    private void initializeVideoSources() {
        videoSourceMode.setTitle(model.getTitle());
        // 清空之前的数据源，避免累积
        videoSourceChildModelList.clear();
        List<List<EpisodeInfo>> playList = model.getPlayList();
        // With no play list the method returns after clearing the source list, leaving the
        // previous selection and both adapters as they were.
        if (playList == null) {
            return;
        }
        selectEpisodeList = null;
        selectEpisodeInfo = null;
        for (int i = 0; i < playList.size(); i++) {
            VideoSourceChildModel videoSourceChildModel = new VideoSourceChildModel();
            List<EpisodeInfo> episodeInfoList = playList.get(i);
            ArrayList<EpisodeInfo> selectorList = new ArrayList<>();
            // Becomes true when any episode URL in this row equals the model's path; several rows
            // can be checked this way, and the first one wins below.
            boolean isPlay = false;
            String path = model.getPath();
            if (episodeInfoList != null) {
                for (int j = 0; j < episodeInfoList.size(); j++) {
                    EpisodeInfo infoListDTO = episodeInfoList.get(j);
                    // Copies are made so checked flags and ids never touch the lists inside the
                    // model.
                    EpisodeInfo infoBean = new EpisodeInfo(infoListDTO.getUrl(), infoListDTO.getTitle());
                    // The 1-based id is what enterVerticalFullScreen compares first when locating
                    // the current page.
                    infoBean.setId(j + 1);
                    if ((path != null && path.equals(infoListDTO.getUrl()))) {
                        infoBean.setChecked(true);
                        // If several rows contain the path, the model keeps the title from the
                        // last match.
                        model.setEpisode(infoListDTO.getTitle());
                        isPlay = true;
                    }
                    selectorList.add(infoBean);
                }
            }
            videoSourceChildModel.setEpisodeList(selectorList);
            // Labels use a 1-based index, so the first row gets the label prefix followed by 1.
            videoSourceChildModel.setTitle("数据源" + (i + 1));
            videoSourceChildModel.setChecked(isPlay);
            videoSourceChildModelList.add(videoSourceChildModel);
        }

        // 优先检查是否有选中的集数
        for (VideoSourceChildModel videoBean : videoSourceChildModelList) {
            if (videoBean.isChecked()) {
                selectEpisodeList = videoBean.getEpisodeList();
                break;
            }
        }

        // No row matched the path, so the first source is marked active.
        if (selectEpisodeList == null && videoSourceChildModelList.size() > 0) {
            VideoSourceChildModel videoBean = videoSourceChildModelList.get(0);
            videoBean.setChecked(true);
            selectEpisodeList = videoBean.getEpisodeList();
        }
        // An empty list lets the code below iterate and take sizes without null checks.
        if (selectEpisodeList == null) {
            selectEpisodeList = new ArrayList<>();
        }

        for (EpisodeInfo episodeInfo : selectEpisodeList) {
            if (episodeInfo.isChecked()) {
                selectEpisodeInfo = episodeInfo;
                break;
            }
        }
        
        // 检查是否有保存的集数位置
        int savedEpisodePosition = PlayProgressManager.getInstance().getEpisodePosition(model.getTitle());
        // A saved position for this title wins over the path match when it lies within 0..size-1,
        // e.g. saved 3 in a 10-episode list selects index 3 and rebuilds post_url from it; any
        // other value is ignored.
        if (savedEpisodePosition >= 0 && savedEpisodePosition < selectEpisodeList.size()) {
            // 使用保存的集数位置
            if (selectEpisodeInfo != null) {
                selectEpisodeInfo.setChecked(false);
            }
            selectEpisodeInfo = selectEpisodeList.get(savedEpisodePosition);
            selectEpisodeInfo.setChecked(true);
            currentEpisodePosition = savedEpisodePosition;
            model.setEpisode(selectEpisodeInfo.getTitle());
            post_url = ensurePlayPageUrl(model.getUrl(), selectEpisodeInfo.getUrl());
            model.setSourceAddress(post_url);
            model.setPath(post_url);
        } else if (selectEpisodeInfo == null && selectEpisodeList.size() > 0) {
            EpisodeInfo firstEpisode = selectEpisodeList.get(0);
            firstEpisode.setChecked(true);
            model.setEpisode(firstEpisode.getTitle());
            post_url = ensurePlayPageUrl(model.getUrl(), firstEpisode.getUrl());
            model.setSourceAddress(post_url);
            selectEpisodeInfo = firstEpisode;
            model.setPath(post_url);
            currentEpisodePosition = 0;
        } else if (selectEpisodeInfo != null && selectEpisodeList != null) {
            // 更新当前集数位置为选中集数的位置
            currentEpisodePosition = selectEpisodeList.indexOf(selectEpisodeInfo);
            // When the object lookup misses, the episode is matched by title or URL; if nothing
            // matches, the position falls back to 0.
            if (currentEpisodePosition < 0) {
                // 如果找不到，按标题或地址匹配
                for (int i = 0; i < selectEpisodeList.size(); i++) {
                    EpisodeInfo ep = selectEpisodeList.get(i);
                    if (TextUtils.equals(ep.getTitle(), selectEpisodeInfo.getTitle()) ||
                            TextUtils.equals(ep.getUrl(), selectEpisodeInfo.getUrl())) {
                        currentEpisodePosition = i;
                        selectEpisodeInfo = ep;
                        ep.setChecked(true);
                        break;
                    }
                }
            }
            if (currentEpisodePosition < 0) {
                currentEpisodePosition = 0;
            }
        }

        // 初始化时更新标题（使用新的格式：影视名:第几集）
        updateTitle();

        // Both adapters and the grid are refreshed only after the selection is final, so the first
        // frame already shows the right checked entries.
        videoSourceMode.setSourceList(videoSourceChildModelList);
        sourceAdapter.setNewInstance(videoSourceChildModelList);
        adapter.setNewInstance(selectEpisodeList);
        
        // 根据集数最长的数字动态计算列数并设置到 GridLayoutManager
        updateGridLayoutSpanCount();
    }

    /**
     * 根据集数最长的数字动态计算 GridLayoutManager 的列数
     */
    private void updateGridLayoutSpanCount() {
        // With no episodes the existing layout manager is kept.
        if (selectEpisodeList == null || selectEpisodeList.isEmpty()) {
            return;
        }
        
        // 计算行的宽度（减去左右 padding 共 30px）
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // Worked example: 1080 px wide at density 3 gives a 1050 px line; a 90 px title gives an
        // item of 90 + 48 + 24 = 162 px, plus 30 px spacing, so 1050 / 192 = 5 columns.
        int lineWidth = screenWidth - 30;
        
        // 找出集数中最长的标题
        String longestTitle = "";
        int maxLength = 0;
        for (EpisodeInfo episode : selectEpisodeList) {
            String title = episode.getTitle();
            // The longest title is chosen by character count, not measured width; on ties the
            // first one is kept.
            if (title != null && title.length() > maxLength) {
                maxLength = title.length();
                longestTitle = title;
            }
        }
        
        // 创建 TextPaint 来测量文本宽度（12sp 字体大小）
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(12 * density); // 12sp 转换为像素
        
        // 测量最长标题的宽度
        int textWidth = (int) textPaint.measureText(longestTitle);
        
        // 加上 TextView 的 padding（左右各 8dp）和 margin（左右各 4dp）
        int itemWidth = textWidth + (int) (8 * density * 2) + (int) (4 * density * 2);
        
        // 每列之间的间距（10dp）
        int spaceBetweenItems = (int) (density * 10);
        
        // 计算一行能容纳的列数
        int spanCount = lineWidth / (itemWidth + spaceBetweenItems);
        
        // 确保至少显示 2 列，最多 6 列
        spanCount = Math.max(2, Math.min(6, spanCount));
        
        // 更新 GridLayoutManager 的列数
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    /**
     * Shows the preparing state right away and starts the first sniff for the episode chosen in
     * initViews.
     */
    @Override
    protected void initData() {
        if (loadingView != null) {
            loadingView.onPlayerState(PlayerState.STATE_PREPARE, "");
        }
        playVideo();
    }

    @Override
    protected void initListener() {
        // All three views route through onViewClicked.
        binding.ivClose.setOnClickListener(this);
        binding.txtAdd.setOnClickListener(this);
        binding.ivOriginalWebpage.setOnClickListener(this);
    }

    /**
     * Close notifies the web page and finishes; add either asks for login or collects the URL; the
     * original-webpage button goes through onBackPressed.
     */
    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            notifyWebViewGoBack();
        } else if (id == R.id.txt_add) {
            if (TextUtils.isEmpty(BaseConfig.getInstance().getToken())) {// 未登录
                loginDialog = new LoginDialog();
                loginDialog.show(getSupportFragmentManager(), loginDialog.getTag());
            } else {
                collectUrl();
            }
        } else if (id == R.id.iv_original_webpage) {
            onBackPressed();
        }
    }

    /**
     * 收藏地址
     */
    private void collectUrl() {
        // Sends the title and the current page address as the collected URL with an empty icon;
        // only a success response shows a toast, and errors get no feedback.
        Map<String, Object> map = new HashMap<>();
        map.put("title", model.getTitle());
        map.put("collectUrl", model.getSourceAddress());
        map.put("iconUrl", "");
        HttpRequest.getApiImpl()
                .collectUrl(map)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse netResponse) {
                        if (netResponse.isSuccess()) {
                            showToastShort("加入成功");
                        }

                    }

                    @Override
                    protected void onError(ApiHttpException e) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back key-down so the close path runs; repeated key events fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            notifyWebViewGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackPressed() {
        // Vertical mode is left first; a later back press is needed to leave the page.
        if (isVerticalFullScreen) {
            // 竖屏全屏模式下，返回键退出竖向全屏
            exitVerticalFullScreen();
            return;
        }
        
        // The parent context is cleared first, and the activity finishes only when
        // currentPlayer.isBackPressed() returns true; without a player it finishes directly.
        if (currentPlayer != null) {
            currentPlayer.setParentContext(null);
            if (currentPlayer.isBackPressed()) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 通知H5播放页面回退
     */
    private void notifyWebViewGoBack() {
        // In vertical mode the first back only exits that mode; otherwise VIDEO_CLOSE_GO_BACK is
        // posted for other subscribers before this page finishes.
        if (isVerticalFullScreen) {
            // 竖屏全屏模式下，先退出竖向全屏
            exitVerticalFullScreen();
            return;
        }
        
        // 发送消息通知播放页面H5回退
        EventBus.getDefault().post(new MessageEvent(MessageEvent.VIDEO_CLOSE_GO_BACK));
        // finish当前播放页面
        finish();
    }

    /**
     * In incognito mode nothing is sent; otherwise one record with the fixed fields and the
     * current post_url goes to the watch-history API, and the response is ignored either way.
     */
    private void searchVisit() {
        if (App.incognitoMode) {
            return;
        }
        List<VisitLogListModel> list = new ArrayList<>();
        VisitLogListModel visitLogListModel = new VisitLogListModel();
        visitLogListModel.setQueryType(queryType);
        visitLogListModel.setTitle(title);
        visitLogListModel.setThumbnailUrl(thumbnailUrl);
        visitLogListModel.setUrl(post_url);
        visitLogListModel.setLogDesc(logDesc);
        visitLogListModel.setSource(source);
        visitLogListModel.setDomainName(domainName);
        visitLogListModel.setEpisodeNow(episodeNow);
        list.add(visitLogListModel);

        //同步浏览历史
        HttpRequest.getApiImpl()
                .watchHistory(list)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse netResponse) {
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    /**
     * History is saved first because it reads the position from players that are released below;
     * the timers are cancelled so no pending runnable fires into released players.
     */
    @Override
    protected void onDestroy() {
        // 携带播放数据返回
        saveVideoHistory();
        EventBus.getDefault().unregister(this);
        cancelPlaybackTimeout();
        cancelNoPlaybackWatchdog();

        // 释放iplayer播放器资源
        if (currentPlayer != null) {
            currentPlayer.onDestroy();
            currentPlayer = null;
        }

        // 释放exoplayer资源
        if (useExoPlayer || exoPlayer != null) {
            if (exoPlayerBridge != null) {
                exoPlayerBridge.stopProgressUpdates();
                exoPlayerBridge = null;
            }
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            useExoPlayer = false;
        }

        super.onDestroy();
    }

    /**
     * 保存视频播放历史
     */
    private void saveVideoHistory() {
        // Reads position and size from whichever core is active. A video counts as vertical only
        // when height exceeds width and the width is known, e.g. 720x1280 is vertical while 0x0 is
        // not.
        if (model == null || model.getUrl() == null) {
            return;
        }

        long currentPosition = 0;
        int videoWidth = 0;
        int videoHeight = 0;

        // 根据当前正在使用的播放器获取播放进度和视频尺寸
        if (useExoPlayer && exoPlayer != null) {
            currentPosition = exoPlayer.getCurrentPosition();
            Format format = exoPlayer.getVideoFormat();
            if (format != null) {
                videoWidth = format.width;
                videoHeight = format.height;
            }
        } else if (currentPlayer != null) {
            // 获取播放进度
            currentPosition = currentPlayer.getCurrentPosition();
            // 获取视频尺寸
            videoWidth = currentPlayer.getVideoWidth();
            videoHeight = currentPlayer.getVideoHeight();
        }

        // 判断是否为竖向视频：高度大于宽度（竖屏视频）
        boolean isVerticalVideo = videoHeight > videoWidth && videoWidth > 0;

        // 保存历史记录，包含集数信息
        videoHistoryDao.saveVideoHistory(model, currentPosition, currentEpisodePosition, isVerticalVideo);

        // 通知更新浏览历史
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_MINE_FRAGMENT, null));
    }

    /**
     * EventBus消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only UPDATE_VIDEO_DATA carrying a PlayerVideoModel is handled; anything else is ignored.
        if (event.getEventType() == MessageEvent.UPDATE_VIDEO_DATA) {
            Object data = event.getData();
            if (data instanceof PlayerVideoModel) {
                PlayerVideoModel newVideoData = (PlayerVideoModel) data;
                updateVideoData(newVideoData);
            }
        }
    }

    /**
     * 更新视频数据
     */
    private void updateVideoData(PlayerVideoModel newVideoData) {
        // Ignores data without a play list, saves history for the old model, carries the current
        // episode title into the new model and rebuilds the lists. Playback is not restarted; only
        // the selection, post_url and labels may change.
        if (newVideoData == null || newVideoData.getPlayList() == null || newVideoData.getPlayList().isEmpty()) {
            return;
        }

        // 保存旧数据的播放进度
        saveVideoHistory();

        // 获取当前播放的集数标题和集数位置（用于在新数据中查找）
        int oldEpisodePosition = currentEpisodePosition;
        String currentEpisodeTitle = null;
        if (selectEpisodeInfo != null) {
            currentEpisodeTitle = selectEpisodeInfo.getTitle();
        } else if (model != null && !TextUtils.isEmpty(model.getEpisode())) {
            currentEpisodeTitle = model.getEpisode();
        }

        // 更新 model 数据
        model = newVideoData;
        if (!TextUtils.isEmpty(currentEpisodeTitle)) {
            model.setEpisode(currentEpisodeTitle);
        }

        // 重新初始化视频源列表
        initializeVideoSources();

        // 检查初始化后的集数位置是否与之前保存的位置一致
        // 如果不一致（比如少了一集导致位置变化了），需要重新查找集数
        if (oldEpisodePosition >= 0 && oldEpisodePosition != currentEpisodePosition) {
            // 集数位置发生了变化，需要重新查找当前播放的集数
            if (selectEpisodeList != null && oldEpisodePosition < selectEpisodeList.size() && currentEpisodeTitle != null) {
                // 尝试按标题在新数据中查找对应的集数
                for (int i = 0; i < selectEpisodeList.size(); i++) {
                    EpisodeInfo episode = selectEpisodeList.get(i);
                    if (currentEpisodeTitle.equals(episode.getTitle())) {
                        // 找到了匹配的集数，更新集数位置和checked状态
                        if (selectEpisodeInfo != null) {
                            selectEpisodeInfo.setChecked(false);
                        }
                        episode.setChecked(true);
                        selectEpisodeInfo = episode;
                        currentEpisodePosition = i;
                        // 更新URL和路径
                        post_url = ensurePlayPageUrl(model.getUrl(), episode.getUrl());
                        model.setSourceAddress(post_url);
                        model.setPath(post_url);
                        model.setEpisode(episode.getTitle());
                        // 更新集数列表UI
                        adapter.notifyDataSetChanged();
                        // 更新标题
                        updateTitle();
                        break;
                    }
                }
            }
        }
    }

    /**
     * In vertical mode the fragment at currentEpisodePosition is asked to play; otherwise the
     * active core resumes, and Exo also turns screen-keep-on back on.
     */
    @Override
    protected void onResume() {
        App.incognitoMode = SPUtils.getInstance().getBoolean("Incognito_Mode", false);
        isForeground = true;
        if (isVerticalFullScreen) {
            // 竖屏模式下恢复当前播放的 Fragment
            VerticalVideoFragment currentFragment = findFragmentByPosition(currentEpisodePosition);
            if (currentFragment != null) {
                LogUtils.d("VideoRefreshingMode", "onResume: resuming vertical fragment at pos " + currentEpisodePosition);
                currentFragment.play();
            }
        } else {
            if (useExoPlayer && exoPlayer != null) {
                exoPlayer.play();
                setKeepScreenOn(true);
            } else if (currentPlayer != null) {
                currentPlayer.onResume();
            }
        }
        super.onResume();
    }

    /**
     * In vertical mode nothing is paused here; the progress and episode position are saved in both
     * modes.
     */
    @Override
    protected void onPause() {
        isForeground = false;
        // 非竖屏模式下暂停当前播放器
        if (!isVerticalFullScreen) {
            if (useExoPlayer && exoPlayer != null) {
                exoPlayer.pause();
                setKeepScreenOn(false);
            } else if (currentPlayer != null) {
                currentPlayer.onPause();
            }
        }
        savePlayProgress();
        super.onPause();
    }

    /**
     * 保存播放进度
     */
    private void savePlayProgress() {
        // Key is title plus episode title, e.g. "Show" and "Ep 3" give "ShowEp 3", stored together
        // with currentEpisodePosition.
        if (model == null || selectEpisodeInfo == null) {
            return;
        }
        
        long currentPosition = 0;
        long totalDuration = 0;
        
        if (useExoPlayer && exoPlayer != null) {
            currentPosition = exoPlayer.getCurrentPosition();
            totalDuration = exoPlayer.getDuration();
        } else if (currentPlayer != null) {
            currentPosition = currentPlayer.getCurrentPosition();
            totalDuration = currentPlayer.getDuration();
        } else {
            return;
        }
        
        // Saved only while 0 < position < duration, so an unstarted episode or an unknown duration
        // (ExoPlayer reports C.TIME_UNSET, a negative value) leaves the old entry alone; the
        // episode position below is saved regardless.
        if (currentPosition > 0 && totalDuration > 0 && currentPosition < totalDuration) {
            String key = model.getTitle() + selectEpisodeInfo.getTitle();
            PlayProgressManager.getInstance().saveProgress(key, currentEpisodePosition, currentPosition);
        }
        
        // 保存当前集数位置
        PlayProgressManager.getInstance().saveEpisodePosition(model.getTitle(), currentEpisodePosition);
    }

    /**
     * 恢复播放进度
     */
    private void restorePlayProgress() {
        // Runs at most once per episode: hasSeekToSavedProgress is reset by every episode-change
        // path and set here, and the player callbacks call this on each start or ready state.
        if (model == null || selectEpisodeInfo == null || hasSeekToSavedProgress) {
            return;
        }
        
        String key = model.getTitle() + selectEpisodeInfo.getTitle();
        long savedProgress = PlayProgressManager.getInstance().getProgress(key, currentEpisodePosition);
        
        // The seek is posted one second later and goes to whichever core is active at that moment;
        // with nothing saved, the flag is set at once so later ready states skip the lookup.
        if (savedProgress > 0) {
            // 延迟一下再恢复，确保播放器已准备好
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) return;
                    
                    if (useExoPlayer && exoPlayer != null) {
                        exoPlayer.seekTo(savedProgress);
                    } else if (currentPlayer != null) {
                        currentPlayer.seekTo(savedProgress);
                    }
                    hasSeekToSavedProgress = true;
                    showToastShort("已恢复到上次播放位置");
                }
            }, 1000);
        } else {
            hasSeekToSavedProgress = true;
        }
    }

    /**
     * Starts playback of post_url from scratch: resets the per-episode retry state, disposes any
     * earlier sniff, refreshes the title, arms the 5 s watchdog and sniffs. Success hands the
     * stream URL to iplayer; failure cancels the watchdog and moves to the next source.
     */
    private void playVideo() {
        isPlaying = false;
        hasRetriedFromSource = false;
        currentPlayUrl = null;
        
        if (snifferSubscribe != null && !snifferSubscribe.isDisposed()) {
            snifferSubscribe.dispose();
            snifferSubscribe = null;
        }

        // Episode and title are captured before the asynchronous sniff so the player is labelled
        // with the episode that was requested.
        final String playEpisode = model.getEpisode();
        final String playTitle = model.getTitle();
        updateTitle();
        startNoPlaybackWatchdog();

        // AutoDispose ends the sniff at ON_DESTROY so no result reaches a destroyed activity.
        snifferSubscribe = StreamUrlSniffer.getInstance().sniff(post_url)
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(video_source -> {
                    LogUtils.d("VideoRefreshingMode", "嗅探成功, 源页: " + post_url + ", 视频源: " + video_source);
                    startPlayWithUrl(video_source, playEpisode, playTitle);
                }, throwable -> {
                    cancelNoPlaybackWatchdog();
                    switchToNextSource();
                });
    }

    /**
     * Fresh starts begin at position 0; only exitVerticalFullScreen passes a non-zero seek
     * position.
     */
    private void startPlayWithUrl(String video_source, String episode, String title) {
        startPlayWithUrl(video_source, episode, title, 0);
    }

    /**
     * Plays a stream URL on iplayer. It records the URL for fallbacks, stops Exo without releasing
     * it, resets iplayer, sets headers and seek, prepares, then arms the 20 s timeout, a 5 s
     * markUrl upload, a one-time dialog and the next-episode preload.
     */
    private void startPlayWithUrl(String video_source, String episode, String title, long seekPos) {
        currentPlayUrl = video_source;
        hasRetriedExoWithoutReferer = false; // 每段URL重置
        LogUtils.d("VideoRefreshingMode", "startPlayWithUrl 开始播放, 视频源: " + video_source + ", seek: " + seekPos);
        // After onDestroy nulls currentPlayer a late sniff result ends here; currentPlayUrl is
        // still recorded above.
        if (binding == null || currentPlayer == null) {
            LogUtils.e("VideoRefreshingMode", "startPlayWithUrl 取消, binding或player为空");
            return;
        }
        if (!TextUtils.isEmpty(episode)) {
            // The player title becomes "name:episode", e.g. "Show:Ep 3".
            title = title + ":" + episode;
        }

        useExoPlayer = false;
        // 停止exoplayer播放
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
        currentPlayer.onReset();
        currentPlayer.setSpeed(1.0f);
        BaseController controller = currentPlayer.getController();
        controller.setTitle(title);
        // When VideoHeaderUtils returns no headers, the overload without headers is used.
        Map<String, String> headers = buildPlayHeaders(video_source, false);
        if (headers != null && !headers.isEmpty()) {
            currentPlayer.setDataSource(video_source, headers);
        } else {
            currentPlayer.setDataSource(video_source);
        }
        if (seekPos > 0) {
            currentPlayer.seekTo((int)seekPos);
        }
        // When called from playVideo, the 5 s watchdog already counts from the start of sniffing,
        // so unless iplayer reaches STATE_START within 5 s of the sniff starting, the watchdog
        // switches to Exo before the timeout below can fire.
        currentPlayer.prepareAsync();
        // 取消上一次的播放超时
        cancelPlaybackTimeout();
        // 已从源站重试过则不再设超时，避免进入「超时→源站→超时→源站」死循环
        if (!hasRetriedFromSource) {
            playbackTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                    // Cleared before onPlayError so the field no longer refers to a runnable that
                    // has already run.
                    playbackTimeoutRunnable = null;
                    LogUtils.d("VideoRefreshingMode", "播放超时(20s)，先尝试 Exo 再源站嗅探");
                    onPlayError();
                }
            };
            playbackTimeoutHandler.postDelayed(playbackTimeoutRunnable, PLAYBACK_TIMEOUT_MS);
        }

        // 正在播放的视频也向服务器发送记录
        if (!isUploading) {
            // Dimensions are read five seconds later, giving a resolution like "1280*720" or "0*0"
            // if the size is still unknown; isUploading is checked when scheduling, not when the
            // runnable runs.
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    int width = currentPlayer.getVideoWidth();
                    int height = currentPlayer.getVideoHeight();
                    String resolution = width + "*" + height;
                    markUrl(resolution, video_source);
                }
            }, 5000);
        }

        // 首次开启时显示光线模式弹窗（延迟300毫秒后显示）
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                // 检查是否首次显示
                if (SPUtils.getInstance().getBoolean("light_mode_dialog_first", true)) {
                    // The flag is written before the dialog is shown, so when both core paths post
                    // this runnable only the first one shows it.
                    SPUtils.getInstance().put("light_mode_dialog_first", false);
                    LightModeDialog lightModeDialog = new LightModeDialog();
                    lightModeDialog.show(getSupportFragmentManager(), "LightModeDialog");
                }
            }
        }, 300);

        // 预加载下一集
        preloadNextEpisode();
    }

    /** 取消播放超时 */
    private void cancelPlaybackTimeout() {
        // Safe to call repeatedly; it removes only the runnable the field still points at.
        if (playbackTimeoutRunnable != null) {
            playbackTimeoutHandler.removeCallbacks(playbackTimeoutRunnable);
            playbackTimeoutRunnable = null;
        }
    }

    /** 取消长时间未检测到播放 watchdog */
    private void cancelNoPlaybackWatchdog() {
        if (noPlaybackWatchdogRunnable != null) {
            playbackTimeoutHandler.removeCallbacks(noPlaybackWatchdogRunnable);
            noPlaybackWatchdogRunnable = null;
        }
    }

    /** 启动长时间未检测到播放 watchdog：5秒未开始播放则切换 Exo 内核，再无效则切源 */
    private void startNoPlaybackWatchdog() {
        // When the watchdog fires with iplayer active and a stream URL known, Exo takes over.
        // Otherwise, with Exo already active or the sniff still running after 5 s, the sniff is
        // disposed, the timeout cancelled and the next source tried. switchToExoWithCurrentUrl
        // does not re-arm this watchdog, so on Exo only the 20 s timeout remains.
        cancelNoPlaybackWatchdog();
        noPlaybackWatchdogRunnable = new Runnable() {
            @Override
            public void run() {
                noPlaybackWatchdogRunnable = null;
                if (isFinishing() || isDestroyed()) return;
                if (!useExoPlayer && currentPlayUrl != null) {
                    LogUtils.d("VideoRefreshingMode", "长时间未播放(5s)，iplayer 响应慢，尝试切换 Exo 内核");
                    switchToExoWithCurrentUrl();
                } else {
                    LogUtils.d("VideoRefreshingMode", "长时间未检测到播放(5s)，且切换内核无效，切换到下一数据源");
                    if (snifferSubscribe != null && !snifferSubscribe.isDisposed()) {
                        snifferSubscribe.dispose();
                        snifferSubscribe = null;
                    }
                    cancelPlaybackTimeout();
                    isSourceSniffInProgress = false;
                    switchToNextSource();
                }
            }
        };
        playbackTimeoutHandler.postDelayed(noPlaybackWatchdogRunnable, NO_PLAYBACK_SWITCH_MS);
    }

    /** 播放出错：先切换 Exo 内核，再从源站重新嗅探，最后切换到下一数据源 */
    private void onPlayError() {
        // Trace: iplayer fails and Exo takes over; Exo fails and the page is sniffed again from
        // the source site; the new URL plays on iplayer, fails and goes to Exo again; the next
        // failure finds hasRetriedFromSource set and moves to the next source.
        cancelPlaybackTimeout();
        if (isSourceSniffInProgress) {
            return;
        }
        LogUtils.e("VideoRefreshingMode", "播放失败 STATE_ERROR, post_url: " + post_url + ", useExoPlayer: " + useExoPlayer + ", hasRetriedFromSource: " + hasRetriedFromSource);

        // A null currentPlayUrl means no stream was found yet, so the core switch is skipped.
        if (!useExoPlayer && currentPlayUrl != null) {
            LogUtils.d("VideoRefreshingMode", "iplayer 播放失败，切换 Exo 内核重试, url: " + currentPlayUrl);
            switchToExoWithCurrentUrl();
            return;
        }

        if (hasRetriedFromSource) {
            LogUtils.d("VideoRefreshingMode", "已重试过，切换到下一个播放源");
            switchToNextSource();
        } else {
            retryWithSourceSniff();
        }
    }

    /** 用当前已嗅探到的 URL 用 ExoPlayer 重试播放 */
    private void switchToExoWithCurrentUrl() {
        // Reuses the sniffed URL without sniffing again; the title is built as "name:episode" from
        // the model and selectEpisodeInfo.
        if (currentPlayUrl == null || binding == null || currentPlayer == null) return;
        String title = (model != null ? model.getTitle() : "") + (selectEpisodeInfo != null ? ":" + selectEpisodeInfo.getTitle() : "");
        Map<String, String> headers = buildPlayHeaders(currentPlayUrl, true);
        startExoPlay(currentPlayUrl, headers, title);
    }

    /**
     * 从源站重新嗅探
     */
    private void retryWithSourceSniff() {
        // The flags are set before anything else so onPlayError ignores errors from the players
        // released below and the next failure skips this stage.
        hasRetriedFromSource = true;
        isSourceSniffInProgress = true;
        currentPlayUrl = null;
        LogUtils.d("VideoRefreshingMode", "开始从源站重新嗅探, post_url: " + post_url);
        
        final String playEpisode = model.getEpisode();
        final String playTitle = model.getTitle();
        
        stopAndReleasePlayer();
        
        if (snifferSubscribe != null && !snifferSubscribe.isDisposed()) {
            snifferSubscribe.dispose();
            snifferSubscribe = null;
        }

        // The watchdog guards the re-sniff too: if no URL arrives within 5 s, it clears
        // isSourceSniffInProgress and switches source.
        startNoPlaybackWatchdog();
        snifferSubscribe = StreamUrlSniffer.getInstance().sniffFromSource(post_url)
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String videoSource) throws Throwable {
                        // The new URL plays on iplayer without a 20 s timeout because
                        // hasRetriedFromSource is now true.
                        isSourceSniffInProgress = false;
                        LogUtils.d("VideoRefreshingMode", "源站嗅探成功, 新视频源: " + videoSource);
                        startPlayWithUrl(videoSource, playEpisode, playTitle);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        isSourceSniffInProgress = false;
                        cancelNoPlaybackWatchdog();
                        LogUtils.e("VideoRefreshingMode", "源站嗅探失败, post_url: " + post_url + ", 错误: " + (throwable != null ? throwable.getMessage() : "null"));
                        switchToNextSource();
                    }
                });
    }

    /**
     * 构建播放所需请求头
     */
    private Map<String, String> buildPlayHeaders(String streamUrl, boolean includeReferer) {
        // A null stream URL gives null headers; otherwise VideoHeaderUtils builds them from the
        // stream URL and the current page URL.
        if (streamUrl == null) {
            return null;
        }
        return VideoHeaderUtils.buildHeaders(streamUrl, post_url);
    }

    /** 供对齐浏览器排查：将实际发往 ctyunxs 的请求头打日志（Cookie 只记录长度，其余完整） */
    private void logCtyunxsHeadersForCompare(String streamUrl, Map<String, String> headers) {
        // Lists every header as key=value but records only the length of a Cookie value; the URL
        // is cut to 120 characters plus "...". startExoPlay calls it only for URLs containing a
        // particular host substring.
        if (headers == null) return;
        StringBuilder sb = new StringBuilder("ctyunxs 请求头(用于与浏览器对比): ");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            if ("Cookie".equalsIgnoreCase(k) && v != null) {
                sb.append(k).append("=[len=").append(v.length()).append("]; ");
            } else {
                sb.append(k).append("=").append(v != null ? v : "").append("; ");
            }
        }
        LogUtils.d("VideoRefreshingMode", sb.toString());
        LogUtils.d("VideoRefreshingMode", "ctyunxs URL(前120字符): " + (streamUrl != null && streamUrl.length() > 120 ? streamUrl.substring(0, 120) + "..." : streamUrl));
    }

    /**
     * 确保播放页 URL 为完整地址（含协议和域名）。
     * post_url 可能只存路径（如 /play/...），用 baseUrl 的 origin 补全。
     */
    private String ensurePlayPageUrl(String baseUrl, String postUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return postUrl != null ? postUrl : "";
        }
        if (postUrl == null || postUrl.isEmpty()) {
            return baseUrl;
        }
        try {
            URL base = new URL(baseUrl);
            int port = base.getPort();
            String origin = base.getProtocol() + "://" + base.getHost()
                    + (port > 0 && port != 80 && port != 443 ? ":" + port : "");
            String path = postUrl.startsWith("/") ? postUrl : "/" + postUrl;
            return origin + path;
        } catch (Exception e) {
            return baseUrl + postUrl;
        }
    }

    /** 构造不带 Referer/Origin 的请求头，用于 Exo 403 时重试 */
    private Map<String, String> buildPlayHeadersWithoutReferer(String streamUrl) {
        // Works on a copy, so the map from buildPlayHeaders is left unchanged; only the exact-case
        // keys "Referer" and "Origin" are removed, and a null header map becomes a map holding
        // just the fixed User-Agent.
        Map<String, String> h = buildPlayHeaders(streamUrl, true);
        if (h != null) {
            Map<String, String> copy = new java.util.HashMap<>(h);
            copy.remove("Referer");
            copy.remove("Origin");
            return copy;
        }
        Map<String, String> copy = new java.util.HashMap<>();
        copy.put("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36");
        return copy;
    }

    /** 切换内核时开启/关闭屏幕常亮 */
    private void setKeepScreenOn(boolean keepOn) {
        // Sets the flag on the player view and on the window; the window flag is kept while
        // vertical mode is active because its fragments are still playing.
        if (binding != null && binding.videoPlayer != null) {
            binding.videoPlayer.setKeepScreenOn(keepOn);
        }
        if (keepOn) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            if (!isVerticalFullScreen) {
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Plays a stream URL on ExoPlayer rendered inside iplayer's surface. It releases any earlier
     * Exo instance, builds an HTTP data source with the headers and a tuned load control, binds
     * the bridge to the iplayer controller, and installs a listener that ends the timers on ready,
     * advances on end and handles errors.
     */
    private void startExoPlay(String video_source, Map<String, String> headers, String title) {
        // The flag is set first so lifecycle methods and history treat Exo as active from here on.
        useExoPlayer = true;
        // exo 切换时开启屏幕常亮
        setKeepScreenOn(true);
        binding.videoPlayer.setVisibility(View.VISIBLE);
        // iplayer is reset so its own playback stops while Exo renders into its surface container.
        currentPlayer.onReset();
        if (loadingView != null) {
            loadingView.onPlayerState(PlayerState.STATE_PREPARE, "");
        }
        // A previous instance exists on the 403 retry and on repeated switches; it is released
        // before a new one is built.
        if (exoPlayer != null) {
            if (exoPlayerBridge != null) {
                exoPlayerBridge.stopProgressUpdates();
            }
            exoPlayer.release();
            exoPlayer = null;
        }
        exoPlayerBridge = null;

        // 设置请求头，未提供 UA 时使用默认 UA
        String ua = (headers != null && headers.containsKey("User-Agent"))
                ? headers.get("User-Agent")
                : "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36";
        // User-Agent comes from the headers if present, else the fixed fallback string; redirects
        // between http and https are followed.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(ua)
                .setAllowCrossProtocolRedirects(true);
        if (headers != null && !headers.isEmpty()) {
            dataSourceFactory.setDefaultRequestProperties(headers);
            if (video_source != null && video_source.contains("ctyunxs")) {
                logCtyunxsHeadersForCompare(video_source, headers);
            }
        }

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this)
                .setDataSourceFactory(dataSourceFactory);

        // Buffers 30 to 50 s of media, starts after 1 s buffered and resumes after 1.5 s following
        // a rebuffer, with time thresholds taking priority over size.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(30_000, 50_000, 1_000, 1_500)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        exoPlayer = new androidx.media3.exoplayer.ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(loadControl)
                .build();

        BaseController controller = currentPlayer.getController();
        exoPlayerBridge = new com.belrerio.luna.player.ExoPlayerBridge(exoPlayer, controller, currentPlayer);
        android.view.ViewGroup surface = currentPlayer.findViewById(com.android.iplayer.widget.R.id.player_surface);
        exoPlayerBridge.attachToPlayerSurface(surface);
        // The controller is pointed at the bridge now and once more after pending main-thread work
        // has run.
        Utils.setControllerPlayerControl(controller, exoPlayerBridge);
        if (binding.videoPlayer != null) {
            binding.videoPlayer.post(new Runnable() {
                @Override
                public void run() {
                    Utils.setControllerPlayerControl(controller, exoPlayerBridge);
                }
            });
        }
        exoPlayerBridge.setupExoListener();

        exoPlayer.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Ready also fires after seeks and rebuffers; restorePlayProgress ignores repeats
                // through its flag.
                if (playbackState == androidx.media3.common.Player.STATE_READY) {
                    cancelPlaybackTimeout();
                    cancelNoPlaybackWatchdog();
                    if (loadingView != null) {
                        loadingView.onPlayerState(PlayerState.STATE_PLAY, "");
                    }
                    restorePlayProgress();
                } else if (playbackState == androidx.media3.common.Player.STATE_ENDED) {
                    playNextEpisode();
                }
            }

            @Override
            public void onPlayerError(androidx.media3.common.PlaybackException error) {
                LogUtils.e("VideoRefreshingMode", "ExoPlayer 播放错误: " + error.getMessage());
                if (loadingView != null) {
                    loadingView.onPlayerState(PlayerState.STATE_ERROR, "");
                }
                // 403 时先尝试去掉 Referer/Origin 重试
                Throwable cause = error.getCause();
                // Only an HTTP status error qualifies: a 403 gets one retry with Referer and
                // Origin removed through a nested startExoPlay, which releases this instance; any
                // other code or failure goes to onPlayError.
                if (cause instanceof androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException) {
                    int code = ((androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                    if (video_source != null && video_source.contains("ctyunxs")) {
                        LogUtils.e("VideoRefreshingMode", "ctyunxs 校验失败 HTTP " + code + "，请用浏览器对比请求头。详见 logcat 上方打印的「ctyunxs 请求头」与 docs/ctyunxs-校验排查.md");
                    }
                    if (code == 403 && !hasRetriedExoWithoutReferer && video_source != null) {
                        hasRetriedExoWithoutReferer = true;
                        LogUtils.d("VideoRefreshingMode", "Exo 403，尝试去掉 Referer 重试");
                        Map<String, String> noRef = buildPlayHeadersWithoutReferer(video_source);
                        startExoPlay(video_source, noRef, title);
                        return;
                    }
                }
                onPlayError();
            }
        });

        exoPlayer.setMediaItem(MediaItem.fromUri(video_source));
        exoPlayer.prepare();
        // When the switch happens in the background, Exo prepares without playing; onResume later
        // calls play().
        exoPlayer.setPlayWhenReady(isForeground);
        controller.setTitle(title);

        // With Exo active, a timeout leads onPlayError to the source re-sniff stage, unless that
        // stage has already run.
        cancelPlaybackTimeout();
        // 已从源站重试过则不再设超时，避免 Exo 也超时后再次源站嗅探导致死循环
        if (!hasRetriedFromSource) {
            playbackTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    playbackTimeoutRunnable = null;
                    LogUtils.d("VideoRefreshingMode", "Exo 播放超时(20s)，尝试源站嗅探");
                    onPlayError();
                }
            };
            playbackTimeoutHandler.postDelayed(playbackTimeoutRunnable, PLAYBACK_TIMEOUT_MS);
        }

        if (!isUploading) {
            // Same delayed upload as the iplayer path, but the size comes from Exo's video format,
            // and "0*0" is used when the format is unknown.
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) return;
                    int width = 0, height = 0;
                    Format fmt = exoPlayer != null ? exoPlayer.getVideoFormat() : null;
                    if (fmt != null) {
                        width = fmt.width;
                        height = fmt.height;
                    }
                    String resolution = width + "*" + height;
                    markUrl(resolution, video_source);
                }
            }, 5000);
        }

        // 首次开启时显示光线模式弹窗（延迟300毫秒后显示）
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                // 检查是否首次显示
                if (SPUtils.getInstance().getBoolean("light_mode_dialog_first", true)) {
                    SPUtils.getInstance().put("light_mode_dialog_first", false);
                    LightModeDialog lightModeDialog = new LightModeDialog();
                    lightModeDialog.show(getSupportFragmentManager(), "LightModeDialog");
                }
            }
        }, 300);

        // 预加载下一集
        preloadNextEpisode();
    }

    /**
     * Releases Exo completely and hands the controller back to iplayer, then resets iplayer and
     * shows the preparing state; every manual or automatic episode change calls it before
     * playVideo.
     */
    private void stopAndReleasePlayer() {
        if (useExoPlayer) {
            if (exoPlayerBridge != null) {
                exoPlayerBridge.stopProgressUpdates();
                BaseController controller = currentPlayer != null ? currentPlayer.getController() : null;
                if (controller != null) {
                    Utils.setControllerPlayerControl(controller, currentPlayer);
                }
                exoPlayerBridge = null;
            }
            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
            }
            useExoPlayer = false;
            binding.videoPlayer.setVisibility(View.VISIBLE);
        }
        if (binding != null && currentPlayer != null) {
            currentPlayer.onReset();
        }
        if (loadingView != null) {
            loadingView.onPlayerState(PlayerState.STATE_PREPARE, "");
        }
    }

    /**
     * 标记视频,正在播放的视频也向服务器发送记录
     *
     * @param resolution  分辨率 如: 500*300
     * @param videoSource 真实的视频地址
     */
    private void markUrl(String resolution, String videoSource) {
        String matchedFeature = "";
        String path = model.getPath();
        if (!TextUtils.isEmpty(path) && path.contains("://")) {
            path = android.net.Uri.parse(path).getPath();
        }
        if (!TextUtils.isEmpty(path) && path.split("/").length > 1) {
            matchedFeature = path.split("/")[1];
        }
        Map<String, String> map = new HashMap<>();
        map.put("originalUrl", post_url);
        map.put("websiteType", selectEpisodeList != null && selectEpisodeList.size() > 1 ? "TV" : "MOVIE");
        map.put("resolution", resolution);
        map.put("matchedFeature", matchedFeature);
        // 视频真实地址
        map.put("videoSource", videoSource);

        HttpRequest.getApiImpl()
                .markUrl(map)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse netResponse) {
                        if (netResponse.isSuccess()) {
                            // Once one upload succeeds, later plays on this screen skip markUrl.
                            isUploading = true;
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    /**
     * 自动切换到下一个数据源
     */
    private void switchToNextSource() {
        // Moves to the source after the first checked one without wrapping, so with one source, or
        // already on the last, it does nothing and playback stays stopped. The episode is picked
        // by title, then by the same index as before, then the first, and the page is sniffed
        // again.
        cancelNoPlaybackWatchdog();
        if (videoSourceChildModelList == null || videoSourceChildModelList.size() <= 1) {
            return;
        }

        int currentIndex = -1;
        for (int i = 0; i < videoSourceChildModelList.size(); i++) {
            if (videoSourceChildModelList.get(i).isChecked()) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex < 0) {
            currentIndex = 0;
        }

        // 已是最后一个数据源则不再切换
        if (currentIndex >= videoSourceChildModelList.size() - 1) {
            return;
        }

        int nextIndex = currentIndex + 1;

        VideoSourceChildModel nextSource = videoSourceChildModelList.get(nextIndex);
        VideoSourceChildModel currentSource = videoSourceChildModelList.get(currentIndex);

        // Index of the current episode in the old source, used when the new source names its
        // episodes differently; -1 when there is no selection.
        int oldEpisodePosition = selectEpisodeInfo != null && currentSource.getEpisodeList() != null
                ? currentSource.getEpisodeList().indexOf(selectEpisodeInfo) : -1;

        for (int i = 0; i < videoSourceChildModelList.size(); i++) {
            videoSourceChildModelList.get(i).setChecked(i == nextIndex);
        }

        selectEpisodeInfo = null;
        for (EpisodeInfo episodeInfo : nextSource.getEpisodeList()) {
            if (model.getEpisode().equals(episodeInfo.getTitle())) {
                selectEpisodeInfo = episodeInfo;
                episodeInfo.setChecked(true);
            } else {
                episodeInfo.setChecked(false);
            }
        }
        // Example: "Ep 7" at index 6 in the old source and no matching title in the next one
        // selects the next source's index 6, provided that list has at least seven entries.
        if (selectEpisodeInfo == null && oldEpisodePosition >= 0 && oldEpisodePosition < nextSource.getEpisodeList().size()) {
            selectEpisodeInfo = nextSource.getEpisodeList().get(oldEpisodePosition);
            selectEpisodeInfo.setChecked(true);
            for (EpisodeInfo episodeInfo : nextSource.getEpisodeList()) {
                episodeInfo.setChecked(episodeInfo == selectEpisodeInfo);
            }
        }
        if (selectEpisodeInfo == null && nextSource.getEpisodeList().size() > 0) {
            EpisodeInfo firstOne = nextSource.getEpisodeList().get(0);
            firstOne.setChecked(true);
            selectEpisodeInfo = firstOne;
        }

        model.setEpisode(selectEpisodeInfo.getTitle());
        post_url = ensurePlayPageUrl(model.getUrl(), selectEpisodeInfo.getUrl());
        model.setSourceAddress(post_url);
        model.setPath(post_url);
        model.setEpisode(selectEpisodeInfo.getTitle());
        currentEpisodePosition = nextSource.getEpisodeList().indexOf(selectEpisodeInfo);
        hasSeekToSavedProgress = false;

        selectEpisodeList = nextSource.getEpisodeList();
        adapter.setNewInstance(nextSource.getEpisodeList());

        sourceAdapter.notifyDataSetChanged();

        playVideo();
    }

    /**
     * 自动播放下一集
     */
    private void playNextEpisode() {
        // Called on iplayer completion and Exo end; it stops at the last episode without wrapping,
        // and does nothing when the current entry is not in the list.
        if (selectEpisodeList == null || selectEpisodeInfo == null) {
            return;
        }

        // An index of -1 or the last index ends auto-play here.
        int currentIndex = selectEpisodeList.indexOf(selectEpisodeInfo);
        if (currentIndex == -1 || currentIndex >= selectEpisodeList.size() - 1) {
            return;
        }

        // 播放下一集
        int nextIndex = currentIndex + 1;
        selectEpisodeInfo.setChecked(false);
        selectEpisodeInfo = selectEpisodeList.get(nextIndex);
        selectEpisodeInfo.setChecked(true);
        model.setEpisode(selectEpisodeInfo.getTitle());
        post_url = ensurePlayPageUrl(model.getUrl(), selectEpisodeInfo.getUrl());
        model.setPath(post_url);
        model.setEpisode(selectEpisodeInfo.getTitle());
        model.setSourceAddress(post_url);
        currentEpisodePosition = nextIndex; // 更新集数位置

        hasSeekToSavedProgress = false; // 重置恢复标志，准备恢复新集的进度
        adapter.notifyDataSetChanged();
        stopAndReleasePlayer();
        playVideo();
    }

    /**
     * 显示选集弹窗
     */
    private void showEpisodeSelectorDialog() {
        // The dialog works on the shared source and episode lists. Choosing a source only changes
        // the selection and the grid, without touching post_url or playback; choosing an episode
        // plays it, or in vertical mode moves the pager.
        EpisodeSelectorDialog dialog = new EpisodeSelectorDialog();
        dialog.setData(videoSourceChildModelList, selectEpisodeList);

        // 竖屏模式使用深色背景
        if (isVerticalFullScreen) {
            dialog.setUseDarkBackground(true);
        }

        dialog.setOnEpisodeSelectedListener(new EpisodeSelectorDialog.OnEpisodeSelectedListener() {
            @Override
            public void onSourceSelected(VideoSourceChildModel source, int position) {
                // 更新数据源选中状态
                for (int i = 0; i < videoSourceChildModelList.size(); i++) {
                    videoSourceChildModelList.get(i).setChecked(i == position);
                }
                sourceAdapter.notifyDataSetChanged();

                // 更新当前数据源的集数列表（用于选集弹窗）
                selectEpisodeList = source.getEpisodeList();
                selectEpisodeInfo = null;

                // 按标题匹配当前集数并重置其余集数的选中状态
                for (EpisodeInfo episodeInfo : selectEpisodeList) {
                    // Title matching needs a non-null model episode; with no match the first entry
                    // is chosen.
                    if (model.getEpisode().equals(episodeInfo.getTitle())) {
                        selectEpisodeInfo = episodeInfo;
                        episodeInfo.setChecked(true);
                    } else {
                        episodeInfo.setChecked(false);
                    }
                }

                if (selectEpisodeInfo == null && selectEpisodeList.size() > 0) {
                    EpisodeInfo firstOne = selectEpisodeList.get(0);
                    firstOne.setChecked(true);
                    selectEpisodeInfo = firstOne;
                }

                adapter.setNewInstance(selectEpisodeList);
            }

            @Override
            public void onEpisodeSelected(EpisodeInfo episode, int episodePosition) {
                // 更新当前集数的选中状态
                for (int i = 0; i < selectEpisodeList.size(); i++) {
                    selectEpisodeList.get(i).setChecked(i == episodePosition);
                }
                selectEpisodeInfo = episode;
                adapter.notifyDataSetChanged();

                // 更新 URL
                model.setEpisode(episode.getTitle());
                post_url = ensurePlayPageUrl(model.getUrl(), episode.getUrl());
                model.setPath(post_url);
                model.setSourceAddress(post_url);

                // 页面选集时的不同行为
                if (isVerticalFullScreen) {
                    // 竖屏模式：同步到ViewPager2，不刷新播放器
                    if (episodePosition != currentEpisodePosition) {
                        binding.vpVerticalVideo.setCurrentItem(episodePosition, false);
                    }
                } else {
                    // 页面模式：刷新播放器
                    currentEpisodePosition = episodePosition;
                    hasSeekToSavedProgress = false;
                    stopAndReleasePlayer();
                    playVideo();
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "EpisodeSelectorDialog");
    }

    /**
     * 进入竖屏全屏模式
     */
    private void enterVerticalFullScreen() {
        // Captures the position and stream URL before stopAndReleasePlayer, since they cannot be
        // read afterwards, then hides the page, builds the pager adapter and jumps to the current
        // episode's page.
        if (isVerticalFullScreen) return;

        // 1. 静默处理焦点管理
        com.android.iplayer.manager.IVideoManager.getInstance().setInterceptTAudioFocus(false);

        // 在清空播放器引用前，一次性保存所有可能需要的信息
        long savedPosition = 0;
        if (useExoPlayer && exoPlayer != null) {
            savedPosition = exoPlayer.getCurrentPosition();
        } else if (currentPlayer != null) {
            savedPosition = currentPlayer.getCurrentPosition();
        }
        final long exitPosition = savedPosition;
        final String savedUrl = currentPlayUrl;

        LogUtils.d("VideoRefreshingMode", "Entering vertical full screen, currentPos: " + exitPosition + ", url: " + savedUrl);

        // 2. 先停止并释放当前页面播放器
        stopAndReleasePlayer();

        isVerticalFullScreen = true;
        // -1 means no page selected yet, so the first page the pager reports counts as a change.
        currentEpisodePosition = -1;

        // 3. 隐藏主页面UI
        binding.llMainContent.setVisibility(View.GONE);

        // 4. 设置状态栏
        com.gyf.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false);

        // 5. 初始化适配器
        if (verticalAdapter == null) {
            verticalAdapter = new VerticalVideoPagerAdapter(this);
        }

        // 6. 计算初始位置
        int selectedPosition = 0;
        if (selectEpisodeInfo != null && selectEpisodeList != null) {
            for (int i = 0; i < selectEpisodeList.size(); i++) {
                // Matches by the 1-based id first, then by title; the list entries' titles must be
                // non-null for the second test.
                if ((selectEpisodeInfo.getId() != null && selectEpisodeInfo.getId().equals(selectEpisodeList.get(i).getId())) ||
                        selectEpisodeList.get(i).getTitle().equals(selectEpisodeInfo.getTitle())) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        // 7. 设置数据并立即触发页面初始化
        // 传递 exitPosition 给adapter，也就是告诉第一页从哪里开始
        verticalAdapter.setData(selectEpisodeList, model.getTitle(), model.getUrl(),
                selectedPosition, savedUrl, exitPosition);
        binding.vpVerticalVideo.setAdapter(verticalAdapter);
        // One offscreen page on each side stays created, which is why page selection pauses every
        // fragment except the selected one.
        binding.vpVerticalVideo.setOffscreenPageLimit(1);
        binding.vpVerticalVideo.setVisibility(View.VISIBLE);

        // 直接触发跳转，确保Fragment被创建
        binding.vpVerticalVideo.setCurrentItem(selectedPosition, false);
    }


    /**
     * Attached each time a page becomes selected, so callbacks go to this activity from the
     * visible fragment.
     */
    private void setupFragmentListener(VerticalVideoFragment fragment) {
        fragment.setOnVerticalVideoListener(new VerticalVideoFragment.OnVerticalVideoListener() {
            @Override
            public void onBackClick() {
                // 垂直全屏返回键逻辑
                exitVerticalFullScreen();
            }

            @Override
            public void onEpisodeSelectorClick() {
                // 显示选集弹窗
                showEpisodeSelectorDialog();
            }

            @Override
            public void onVideoUrlSniffed(String realUrl) {
                // 更新真实播放URL
                currentPlayUrl = realUrl;
                LogUtils.d("VideoRefreshingMode", "Fragment sniffed real URL: " + realUrl);
            }

            @Override
            public void onVideoCompletion() {
                // 视频播放完成，自动播放下一集
                if (isVerticalFullScreen) {
                    // Moves to the next page with animation; the page-selected callback then plays
                    // it. On the last episode it stays put.
                    int nextPosition = currentEpisodePosition + 1;
                    if (selectEpisodeList != null && nextPosition < selectEpisodeList.size()) {
                        LogUtils.d("VideoRefreshingMode", "Auto playing next episode: " + nextPosition);
                        binding.vpVerticalVideo.setCurrentItem(nextPosition, true);
                    } else {
                        // 已经是最后一集，停留在最后一集
                        LogUtils.d("VideoRefreshingMode", "No more episodes to auto play");
                    }
                }
            }
        });
    }

    /**
     * Returns the first VerticalVideoFragment whose getPosition() equals pos, or null if the
     * fragment has not been created or was already removed.
     */
    private VerticalVideoFragment findFragmentByPosition(int pos) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VerticalVideoFragment) {
                VerticalVideoFragment vpFrag = (VerticalVideoFragment) fragment;
                if (vpFrag.getPosition() == pos) {
                    return vpFrag;
                }
            }
        }
        return null;
    }

    /**
     * 配置视频播放器控制器
     */
    private void configureVideoPlayerController(VideoPlayer videoPlayer) {
        // Stores the player, builds the controller widgets and keeps references to the function
        // bar and loading view, then maps iplayer states onto next-episode, timer cancellation,
        // progress restore and the error chain.
        currentPlayer = videoPlayer;
        // 设置控制器
        VideoController controller = videoPlayer.initController();

        // 添加标题栏
        ControlToolBarView toolBar = new ControlToolBarView(this);
        toolBar.setTarget("toolBar");
        toolBar.showBack(false);////关闭返回键的显示
        toolBar.showMenus(true, true, true);
        toolBar.setOnToolBarActionListener(new ControlToolBarView.OnToolBarActionListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onTv() {
                // The cast screen gets every source, the title, the current episode index and the
                // model's base URL.
                Intent intent = new Intent(VideoRefreshingModeActivity.this, CastScreenActivity.class);
                intent.putExtra("videoBean", videoSourceChildModelList);
                intent.putExtra("videoName", videoSourceMode.getTitle());
                intent.putExtra("videoPosition", currentEpisodePosition);
                intent.putExtra("modelUrl", model.getUrl());
                startActivity(intent);
            }

            @Override
            public void onMenu() {

            }

            @Override
            public void onWindow() {

            }
        });

        // 添加功能条
        functionBarView = new ControlFunctionBarView(this);
        functionBarView.showSoundMute(true, false);
        // 设置点击全屏监听器
        functionBarView.setOnFullScreenClickListener(new ControlFunctionBarView.OnFullScreenClickListener() {
            @Override
            public boolean onFullScreenClick() {
                // Exo's format overrides iplayer's size while Exo plays; a taller-than-wide video
                // such as 720x1280 enters vertical mode and returns true, while anything else
                // returns false.
                int videoWidth = currentPlayer.getVideoWidth();
                int videoHeight = currentPlayer.getVideoHeight();
                Format exoFormat = useExoPlayer && exoPlayer != null ? exoPlayer.getVideoFormat() : null;
                if (exoFormat != null) {
                    videoWidth = exoFormat.width;
                    videoHeight = exoFormat.height;
                }
                if (videoHeight > videoWidth) {
                    enterVerticalFullScreen();
                    // 返回 true 表示事件已处理，不再执行默认逻辑（如横屏切换）
                    return true;
                }
                return false;
            }
        });
        // 设置点击选集监听器
        functionBarView.setOnEpisodeSelectorClickListener(new ControlFunctionBarView.OnEpisodeSelectorClickListener() {
            @Override
            public void onEpisodeSelectorClick() {
                showEpisodeSelectorDialog();
            }
        });

        // 添加手势控制器
        ControlGestureView gestureView = new ControlGestureView(this);

        // 添加播放完成控制器
        ControlCompletionView completionView = new ControlCompletionView(this);

        // 添加状态控制器
        ControlStatusView statusView = new ControlStatusView(this);

        // 添加加载控制器
        loadingView = new ControlLoadingView(this);
        // 添加窗口控制器
        ControWindowView controWindowView = new ControWindowView(this);

        // 将控制器添加到播放器控制器
        controller.addControllerWidget(toolBar, functionBarView, gestureView, completionView, statusView, loadingView, controWindowView);

        // 设置播放器标题
        controller.setTitle(model.getTitle());
        
        // 设置功能条的集数信息
        functionBarView.setEpisodeInfo(model.getEpisode());

        // 注册播放器事件监听器
        currentPlayer.setOnPlayerActionListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerState(PlayerState playerState, String msg) {
                // 当播放完成时，自动播放下一集
                if (playerState == PlayerState.STATE_COMPLETION) {
                    playNextEpisode();
                } else if (playerState == PlayerState.STATE_START) {
                    // A started iplayer ends both timers and restores saved progress; an error
                    // starts the recovery chain.
                    cancelPlaybackTimeout();
                    cancelNoPlaybackWatchdog();
                    restorePlayProgress();
                } else if (playerState == PlayerState.STATE_ERROR) {
                    onPlayError();
                }
                
                // 监听播放状态变化，控制播放暂停和恢复
                if ((playerState == PlayerState.STATE_START || playerState == PlayerState.STATE_PLAY) ||
                        playerState == PlayerState.STATE_ON_PLAY) {
                    // 在状态变化为开始播放、正在播放或播放时，判断是否应该播放
                    if (!isForeground) {
                        // 不在前台，暂停播放
                        com.blankj.utilcode.util.LogUtils.w("VideoRefreshingMode", "Detected background, pausing player");
                        // A player that starts after onPause, for example from a slow prepare, is
                        // paused again so it does not play in the background.
                        currentPlayer.pause();
                    }
                }
            }
        });

        // 设置连续播放
        currentPlayer.setContinuityPlay(true);
        // 关闭竖屏全屏
        currentPlayer.setVerticalScreenFullScreen(false);
        // 设置横屏
        currentPlayer.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 设置播放器黑色背景
        currentPlayer.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * 页面滑动变化
     *
     * @param newPosition
     */

    private void onVerticalPageSelected(int newPosition) {
        // State is updated at once, while play and pause run 100 ms later after fragments settle.
        // For example, swiping from 2 to 3 sets currentEpisodePosition to 3 and then plays
        // fragment 3 and pauses all others.
        if (!isVerticalFullScreen) return;

        LogUtils.d("VideoRefreshingMode", "onVerticalPageSelected: " + currentEpisodePosition + " -> " + newPosition);

        // 延时执行，确保页面切换结束、Fragment初始化后再触发播放逻辑
        binding.vpVerticalVideo.postDelayed(() -> {
            if (!isVerticalFullScreen) return;

            LogUtils.d("VideoRefreshingMode", "Executing play/pause logic for newPosition: " + newPosition);

            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VerticalVideoFragment) {
                    VerticalVideoFragment vpFrag = (VerticalVideoFragment) fragment;
                    if (vpFrag.getPosition() == newPosition) {
                        // 为当前可见Fragment挂载监听
                        setupFragmentListener(vpFrag);
                        vpFrag.play();
                    } else {
                        vpFrag.pause();
                    }
                }
            }
        }, 100); // 避开快速滑动导致的并发可见性

        // Set synchronously so onResume, completion and the selector dialog use the new index
        // before the delayed play runs.
        currentEpisodePosition = newPosition;

        // Out-of-range positions leave the selection and post_url unchanged.
        if (selectEpisodeList != null && newPosition >= 0 && newPosition < selectEpisodeList.size()) {
            for (int i = 0; i < selectEpisodeList.size(); i++) {
                selectEpisodeList.get(i).setChecked(i == newPosition);
            }
            selectEpisodeInfo = selectEpisodeList.get(newPosition);

            model.setEpisode(selectEpisodeInfo.getTitle());
            post_url = ensurePlayPageUrl(model.getUrl(), selectEpisodeInfo.getUrl());
            model.setPath(post_url);
            model.setSourceAddress(post_url);

            updateTitle();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 退出竖屏全屏模式
     */
    private void exitVerticalFullScreen() {
        // The flag is cleared first so page changes caused by setAdapter(null) are ignored by
        // onVerticalPageSelected.
        if (!isVerticalFullScreen) return;
        isVerticalFullScreen = false;

        // --------- 提前抓取进度，但尚未更新URL ---------
        String savedUrl = currentPlayUrl;
        long savedPosition = 0;
        // Position and stream URL come from the visible fragment, whose own URL is preferred over
        // currentPlayUrl.
        VerticalVideoFragment currentFragment = findFragmentByPosition(currentEpisodePosition);
        if (currentFragment != null) {
            savedPosition = currentFragment.getCurrentPosition();
            String realUrl = currentFragment.getRealVideoUrl();
            if (!TextUtils.isEmpty(realUrl)) {
                savedUrl = realUrl;
            }
        }

        final long exitPosition = savedPosition;
        final String exitUrl = savedUrl;
        LogUtils.d("VideoRefreshingMode", "Exiting vertical, exitPos: " + exitPosition + ", exitUrl: " + exitUrl);

        // --------- 释放竖屏 Fragment 播放器 ---------
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VerticalVideoFragment) {
                ((VerticalVideoFragment) fragment).release();
            }
        }

        binding.vpVerticalVideo.setAdapter(null);
        binding.vpVerticalVideo.setVisibility(View.GONE);
        // The adapter is dropped so the next entry into vertical mode builds fresh pages.
        verticalAdapter = null;

        // --------- 恢复画面 UI ---------
        binding.llMainContent.setVisibility(View.VISIBLE);
        // Set directly because no onResume runs when leaving this mode.
        isForeground = true;

        com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(true).init();
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, true);

        // --------- 将播放器重新挂回布局树 ---------
        android.view.ViewGroup gp = (android.view.ViewGroup) binding.videoPlayer.getParent();
        if (gp != null) {
            int index = gp.indexOfChild(binding.videoPlayer);
            android.view.ViewGroup.LayoutParams lp = binding.videoPlayer.getLayoutParams();
            gp.removeView(binding.videoPlayer);
            gp.addView(binding.videoPlayer, index, lp);
        }

        // --------- 延迟重新加载播放 ---------
        binding.videoPlayer.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) return;

            LogUtils.d("VideoRefreshingMode", "Executing forced surface reset resume, url: " + exitUrl);

            // With a URL, iplayer resumes from the exit position without sniffing; without one,
            // the page is sniffed again from the start.
            if (!TextUtils.isEmpty(exitUrl)) {
                // 更新当前URL为抓到的真实保存地址
                currentPlayUrl = exitUrl;

                binding.videoPlayer.requestLayout();
                binding.videoPlayer.invalidate();

                // 用真实地址重新播放，并从退出位置继续
                startPlayWithUrl(exitUrl, model.getEpisode(), model.getTitle(), exitPosition);
            } else {
                playVideo();
            }
        }, 300);
    }

    /**
     * 预加载下一集
     * 在播放当前集时预先嗅探下一集URL
     */
    private void preloadNextEpisode() {
        // Sniffs the next episode's page while the current one plays; the result is only logged,
        // and the subscription ends only at ON_DESTROY, not when the episode changes.
        if (selectEpisodeList == null || model == null) {
            return;
        }

        // 计算下一集的索引
        int nextIndex = currentEpisodePosition + 1;
        // No preload past the last episode.
        if (nextIndex >= selectEpisodeList.size()) {
            return; // 已经是最后一集
        }

        // 获取下一集信息
        EpisodeInfo nextEpisode = selectEpisodeList.get(nextIndex);
        String nextUrl = ensurePlayPageUrl(model.getUrl(), nextEpisode.getUrl());

        // 在后台嗅探下一集URL
        StreamUrlSniffer.getInstance().sniff(nextUrl)
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        videoSource -> {
                            // 预加载成功
                            LogUtils.d("VideoRefreshingMode", "预加载下一集成功, 集: " + nextEpisode.getTitle() + ", videoSource: " + videoSource);
                        },
                        throwable -> {
                            // 预加载失败，不影响正常播放
                            LogUtils.w("VideoRefreshingMode", "预加载下一集失败: " + (throwable != null ? throwable.getMessage() : ""));
                        }
                );
    }
}
