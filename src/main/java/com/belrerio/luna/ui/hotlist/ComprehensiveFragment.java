/*
 * Fills a page of trending lists: a hot board switched among four tabs, a horizontal row of
 * monthly category rankings, a music chart and a short video block, each backed by a timed cache.
 * On start the hot board and the hot search list load independently, and the hot board load then
 * chains into the rankings load, either straight from cache or after its own network request. Each
 * loader first shows non-empty cached rows and returns early unless a refresh is asked for;
 * otherwise it requests the network and caches only non-empty results. The tab field is shared
 * state: it picks the hot board cache key and request parameter, and a tab click changes it before
 * reloading. Item clicks, gated by ClickUtils.isRepeatClick, open a web view with a search string
 * or open a category screen.
 */
package com.belrerio.luna.ui.hotlist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.HotSearch2Adapter;
import com.belrerio.luna.adapter.HotSearchList2Adapter;
import com.belrerio.luna.adapter.MusicChartAdapter;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.adapter.ShortVideoAdapter;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.databinding.FragmentComprehensiveBinding;
import com.belrerio.luna.enums.VideoCategoryEnum;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.HotSearchModel;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.model.RankingModel;
import com.belrerio.luna.model.VodRankItem;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.search.ClassifyActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.GlideUtils;
import com.belrerio.luna.utils.HtmlParserUtils;
import com.belrerio.luna.utils.StringUtils;
import com.belrerio.luna.utils.TimedCacheUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initListener and the loaders all use the adapters created in initViews, so initViews has to run
 * before them.
 */
public class ComprehensiveFragment extends BaseFragment<FragmentComprehensiveBinding> {

    /**
     * Suffixed with an underscore and the current tab, so each tab caches its own hot board: for
     * tab finance the key becomes comprehensive_hot_board_cache_finance.
     */
    private static final String CACHE_KEY_HOT_BOARD = "comprehensive_hot_board_cache";
    /**
     * Unlike the hot board key, this key and the one below are fixed, so the hot search list and
     * the rankings are cached once for all tabs.
     */
    private static final String CACHE_KEY_HOT_SEARCH_LIST = "comprehensive_hot_search_list_cache";
    private static final String CACHE_KEY_HOT_TELEPLAY = "comprehensive_hot_teleplay_cache";
    /**
     * Lifetime passed to every TimedCacheUtils.putList call here: 30 * 60 = 1800.
     */
    private static final int CACHE_EXPIRE_SECONDS = 30 * 60; // 30分钟

    private HotSearch2Adapter adapter;
    private HotSearchList2Adapter listAdapter;
    private MusicChartAdapter musicChartAdapter;
    private ShortVideoAdapter shortVideoAdapter;
    /**
     * Filled in onResume from the saved kernel settings; it keeps its previous value when nothing
     * is saved or the JSON parses to null.
     */
    private String postUrl = "";
    /**
     * Selected hot board tab, one of realtime, homepage, finance or phrase as set in
     * onViewClicked. Its starting value must agree with the highlighted state drawn at the end of
     * initViews and with the tab handed to the hot board adapter.
     */
    private String tab = "realtime";

    @Override
    protected FragmentComprehensiveBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container; the root is returned for the base class to use.
        return FragmentComprehensiveBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    protected void initViews() {
        // The adapter receives the starting tab here and each later one through setTab in
        // onViewClicked.
        adapter = new HotSearch2Adapter(tab);
        listAdapter = new HotSearchList2Adapter();

        binding.recyclerViewHotRecommend.setLayoutManager(new LinearLayoutManager(context));
        // All four lists get this setup: fixed size, and nested scrolling turned off so the list
        // takes no part in a parent's nested scroll.
        binding.recyclerViewHotRecommend.setHasFixedSize(true);
        binding.recyclerViewHotRecommend.setNestedScrollingEnabled(false);
        binding.recyclerViewHotRecommend.setAdapter(adapter);

        // The rankings list is the only horizontal one; each item is one category ranking.
        binding.recyclerViewHotSearchList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewHotSearchList.setHasFixedSize(true);
        binding.recyclerViewHotSearchList.setNestedScrollingEnabled(false);
        binding.recyclerViewHotSearchList.setAdapter(listAdapter);

        // 音乐排行榜
        musicChartAdapter = new MusicChartAdapter();
        binding.recyclerViewMusic.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewMusic.setHasFixedSize(true);
        binding.recyclerViewMusic.setNestedScrollingEnabled(false);
        binding.recyclerViewMusic.setAdapter(musicChartAdapter);

        // 短视频
        shortVideoAdapter = new ShortVideoAdapter();
        binding.recyclerViewShortVideo.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewShortVideo.setHasFixedSize(true);
        binding.recyclerViewShortVideo.setNestedScrollingEnabled(false);
        binding.recyclerViewShortVideo.setAdapter(shortVideoAdapter);

        // The action runs only when ClickUtils.isRepeatClick() returns true. All three branches
        // build the same search URL with the word appended, the characters that would cut or split
        // the query escaped. Only the plain-keyword branch writes a log line.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()){
                String trendSearchWord = ((HotBoardModel) adapter.getItem(position)).getWord();
                String queryWord = StringUtils.escapeQueryValue(trendSearchWord);
                
                // 先判断是不是URL
                String encodedKeyword;
                if (trendSearchWord.startsWith("www.")) {
                    // www.开头肯定是URL，不添加后缀词
                    encodedKeyword = "https://www.baidu.com/s?wd=" + queryWord;
                } else if (HtmlParserUtils.isUrl(trendSearchWord)) {
                    // 其他URL也拼接百度
                    encodedKeyword = "https://www.baidu.com/s?wd=" + queryWord ;
                } else {
                    // 普通关键词，不添加后缀词
                    encodedKeyword = "https://www.baidu.com/s?wd=" + queryWord;
                    LogUtils.e("ComprehensiveFragment", "点击综合榜单 - 关键词: " + trendSearchWord + " (不添加后缀词)");
                }
                
                // 直接在WebView中打开百度搜索完整URL
                openActivity(WebViewActivity.class, "POST_URL", encodedKeyword);
            }
        });

        // Only the txt_all view inside a ranking item reports child clicks. The type passed on is
        // the bare category name set in getHotTeleplay, so for a ranking named X榜 the screen opens
        // with type X.
        listAdapter.addChildClickViewIds(R.id.txt_all);
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()){
                if (view.getId() == R.id.txt_all) {
                    openActivity(ClassifyActivity.class, "type", listAdapter.getItem(position).getType());
                }
            }
        });

        //切换仁民帖房间高亮
        binding.llRmRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFFFFF"), Color.parseColor("#ECEBFF")).intoBackground();
        //切换仁民贴房间可用
        binding.txtRm.setVisibility(View.GONE);
        binding.llRm.setVisibility(View.VISIBLE);
        //切换推荐房间暗色
        binding.llTjRoom.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
        //切换推荐房间不可用
        binding.txtTj.setVisibility(View.VISIBLE);
        binding.llTj.setVisibility(View.GONE);
        //切换财经房间暗色
        binding.llFinanceRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
        //切换财经房间不可用
        binding.txtFinance.setVisibility(View.VISIBLE);
        binding.llFinance.setVisibility(View.GONE);
        //切换固定词条房间暗色
        binding.llPhraseRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
        //切换固定词条房间不可用
        binding.txtPhrase.setVisibility(View.VISIBLE);
        // This block repeats the realtime case of onViewClicked; that case returns early while tab
        // is already realtime, so only this block draws the first state.
        binding.llPhrase.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Both loads run independently; getHotBoard goes on to load the rankings, so these two
        // calls fill all four sections.
        getHotBoard(false);
        getHotSearchList(false);
    }

    @Override
    protected void initListener() {
        // The fragment itself is the click listener for the four tab roots, the recommended short
        // video image and both view-all links; their ids are handled in onViewClicked.
        binding.llRmRoot.setOnClickListener(this);
        binding.llTjRoom.setOnClickListener(this);
        binding.llFinanceRoot.setOnClickListener(this);
        binding.llPhraseRoot.setOnClickListener(this);
        binding.ivShortVideo.setOnClickListener(this);
        binding.txtMusicAll.setOnClickListener(this);
        binding.txtShortVideoAll.setOnClickListener(this);

        musicChartAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()){  
                HotSearchModel model = (HotSearchModel) adapter.getItem(position);
                // The POST_URL extra here is the keyword, a space and the suffix 音乐; unlike the
                // hot board click, no search URL is built and nothing is escaped.
                String encodedKeyword = model.getKeyword() + " 音乐";
                LogUtils.e("ComprehensiveFragment", "本地硬编码后缀词 - 关键词: " + model.getKeyword() + ", 硬编码后缀: 音乐, 完整URL: " + encodedKeyword);
                openActivity(WebViewActivity.class, "POST_URL", encodedKeyword);
            }
        });

        shortVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()){  
                HotSearchModel model = (HotSearchModel) adapter.getItem(position);

                // Same pattern with the 短剧 suffix; the recommended image case in onViewClicked
                // builds the identical string from the tagged model.
                String encodedKeyword = model.getKeyword() + " 短剧";

                LogUtils.e("ComprehensiveFragment", "本地硬编码后缀词 - 关键词: " + model.getKeyword() + ", 硬编码后缀: 短剧, 完整URL: " + encodedKeyword);
                openActivity(WebViewActivity.class, "POST_URL", encodedKeyword);
            }
        });
    }

    /**
     * Shows the hot board for the current tab, then triggers the rankings load. With ihThenRefresh
     * false a non-empty cache entry is final: it is shown, the rankings load from their cache too,
     * and no request is made. With true, or with no cached rows, the request goes out; on a cache
     * hit the cached rows stay visible until the response replaces them.
     */
    private void getHotBoard(boolean ihThenRefresh){
        // Captured once per call so the response can be matched to the tab that asked for it.
        String cacheKey = CACHE_KEY_HOT_BOARD + "_" + tab;

        // 先查询缓存
        List<HotBoardModel> cachedData = TimedCacheUtils.getList(cacheKey, HotBoardModel.class);
        if (cachedData != null && !cachedData.isEmpty()) {
            binding.llHotRecommend.setVisibility(View.VISIBLE);
            adapter.setNewInstance(cachedData);

            // 如果不需要刷新，直接返回
            if (!ihThenRefresh) {
                // Passes false so the rankings also come from their own cache when present.
                getHotTeleplay(false);
                return;
            }
        }

        // 缓存不存在或需要刷新，请求网络
        Map<String, String> map = new HashMap<>();
        map.put("tab", tab);
        // First page, eight items.
        map.put("pageSize", "8");
        map.put("pageNum", "1");
        // The subscription is disposed at the fragment's ON_DESTROY event, so its callbacks stop
        // once the fragment is destroyed.
        HttpRequest.getApiImpl().getHotBoard(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultData2(HotBoardModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<HotBoardModel>>() {
                    @Override
                    public void onNext(PageResult<HotBoardModel> listPageResult) {
                        List<HotBoardModel> rows = listPageResult.getRows();
                        // Drops a late response after a tab switch: if realtime was requested and
                        // the user then picked finance, the captured key ends in _realtime while
                        // the current tab gives _finance, so the rows are neither shown nor cached
                        // under the wrong tab.
                        if (!cacheKey.equals(CACHE_KEY_HOT_BOARD + "_" + tab)) {
                            return;
                        }
                        // An empty or null page leaves whatever the list already shows and writes
                        // no cache entry.
                        if (rows != null && rows.size() > 0) {
                            binding.llHotRecommend.setVisibility(View.VISIBLE);
                            adapter.setNewInstance(rows);
                            // 缓存数据
                            TimedCacheUtils.putList(cacheKey, rows, CACHE_EXPIRE_SECONDS);
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                        // On failure the rankings load keeps the caller's refresh flag, so with
                        // false they still come from cache when present.
                        getHotTeleplay(ihThenRefresh);
                    }

                    // onComplete is not delivered after onError, which loads the rankings itself.
                    // After a successful hot board request they refresh here, always with a
                    // forced refresh.
                    @Override
                    public void onComplete() {
                        getHotTeleplay(true);
                    }
                });
    }

    /**
     * Builds one ranking per video category from the monthly rank service and shows them in the
     * horizontal list. Cache handling matches getHotBoard: a non-empty cache returns early unless
     * ihThenRefresh is true, in which case it stays visible until the request finishes.
     */
    private void getHotTeleplay(boolean ihThenRefresh){
        // 先查询缓存
        List<RankingModel> cachedData = TimedCacheUtils.getList(CACHE_KEY_HOT_TELEPLAY, RankingModel.class);
        if (cachedData != null && !cachedData.isEmpty()) {
            listAdapter.setNewInstance(cachedData);

            // 如果不需要刷新，直接返回
            if (!ihThenRefresh) {
                return;
            }
        }

        // 缓存不存在或需要刷新，请求网络
        List<VideoCategoryEnum> enumList = new ArrayList<>();
        // The order added here is the on-screen order of the rankings, because concatMap
        // subscribes to each category request only after the previous one completes and keeps
        // their results in sequence.
        enumList.add(VideoCategoryEnum.SERIES);
        enumList.add(VideoCategoryEnum.PLAYLET);
        enumList.add(VideoCategoryEnum.MOVIE);
        enumList.add(VideoCategoryEnum.ANIME);
        enumList.add(VideoCategoryEnum.NOVEL);

        // 按分类依次获取月度排行榜
        List<RankingModel> rankingModelList = new ArrayList<>();
        // Each failed category request is replaced by an empty RankingModel through
        // onErrorReturnItem, so one failure drops that category instead of ending the chain.
        // toList then gathers the surviving rankings into one list emitted once, giving the
        // subscriber a single onNext before onComplete.
        Observable.fromIterable(enumList)
                .concatMap((Function<VideoCategoryEnum, ObservableSource<RankingModel>>) videoCategoryEnum ->
                        HttpRequest.getCmsApiImpl().getMonthRank(videoCategoryEnum.getId(), 1, 8)
                                .compose(RxUtils.rxSchedulerHelper())
                                .map(new Function<List<VodRankItem>, RankingModel>() {
                                    @Override
                                    public RankingModel apply(List<VodRankItem> rankItems) throws Throwable {
                                        // Starts empty and is filled only when the category
                                        // returned rows; an empty one is removed by the filter
                                        // below.
                                        RankingModel rankingModel = new RankingModel();
                                        if (rankItems!=null && !rankItems.isEmpty()){
                                            List<HotBoardModel> hotBoardModels = new ArrayList<>();
                                            for (VodRankItem rankItem : rankItems) {
                                                HotBoardModel hotBoardModel = new HotBoardModel();
                                                hotBoardModel.setWord(rankItem.getName());
                                                hotBoardModel.setImg(rankItem.getImg());
                                                // The item's id goes into index and its class into
                                                // desc, while name and image map to word and img.
                                                hotBoardModel.setIndex(rankItem.getId());
                                                hotBoardModel.setDesc(rankItem.getVodClass());
                                                hotBoardModels.add(hotBoardModel);
                                            }
                                            rankingModel.setIcon(getIconByCategory(videoCategoryEnum));
                                            // Name and type differ only by the 榜 suffix; type is
                                            // what the txt_all child click passes to
                                            // ClassifyActivity.
                                            rankingModel.setName(videoCategoryEnum.getName()+"榜");
                                            rankingModel.setType(videoCategoryEnum.getName());
                                            rankingModel.setHotSearchModels(hotBoardModels);
                                        }
                                        return rankingModel;
                                    }
                                })
                                .onErrorReturnItem(new RankingModel())
                )
                .filter(rankingModel -> rankingModel.getHotSearchModels()!=null && !rankingModel.getHotSearchModels().isEmpty())
                .toList()
                .toObservable()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<List<RankingModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<RankingModel> modelList) {
                        // Only collects into the local list; the adapter is updated in onComplete.
                        rankingModelList.addAll(modelList);
                    }

                    // An error here leaves the list as it was and writes no cache entry.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Set even when the list is empty, which clears any rankings shown from
                        // cache; only a non-empty result replaces the cache entry.
                        listAdapter.setNewInstance(rankingModelList);
                        // 缓存数据
                        if (rankingModelList != null && !rankingModelList.isEmpty()) {
                            TimedCacheUtils.putList(CACHE_KEY_HOT_TELEPLAY, rankingModelList, CACHE_EXPIRE_SECONDS);
                        }
                    }
                });
    }

    // 辅助方法：根据分类获取对应图标
    private int getIconByCategory(VideoCategoryEnum category) {
        // NOVEL and any other category not listed fall to the default icon; MOVIE and ANIME share
        // one icon, as do PLAYLET and SERIES.
        switch (category) {
            case PLAYLET: return R.drawable.icon_zh_dsj;
            case MOVIE: return R.drawable.icon_zh_ys;
            case VARIETY: return R.drawable.icon_zh_zy;
            case ANIME: return R.drawable.icon_zh_ys;
            case SERIES:
            default: return R.drawable.icon_zh_dsj;
        }
    }

    /**
     * Loads the music, short video and recommended short video blocks from one request, with the
     * same cache-first rule as getHotBoard.
     */
    private void getHotSearchList(boolean ihThenRefresh){
        // 先查询缓存
        List<HotSearchModel> cachedData = TimedCacheUtils.getList(CACHE_KEY_HOT_SEARCH_LIST, HotSearchModel.class);
        if (cachedData != null && !cachedData.isEmpty()) {
            processHotSearchListData(cachedData);

            // 如果不需要刷新，直接返回
            if (!ihThenRefresh) {
                return;
            }
        }

        // 缓存不存在或需要刷新，请求网络
        Map<String, String> map = new HashMap<>();
        // All section types are asked for in one call of up to 100 rows and split by type code in
        // processHotSearchListData.
        map.put("typeCodeList","comprehensive,video,music,recommend_short_video,short_video");
        map.put("pageSize", "100");
        HttpRequest.getApiImpl().getHotSearchList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultRows(HotSearchModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<HotSearchModel>>() {
                    @Override
                    public void onNext(PageResult<HotSearchModel> listPageResult) {
                        List<HotSearchModel> rows = listPageResult.getRows();
                        // A non-null but empty page is still processed, which empties the music
                        // and short video lists; only non-empty rows replace the cache entry.
                        if (rows != null) {
                            processHotSearchListData(rows);
                        }

                        // 缓存数据
                        if (rows != null && !rows.isEmpty()) {
                            TimedCacheUtils.putList(CACHE_KEY_HOT_SEARCH_LIST, rows, CACHE_EXPIRE_SECONDS);
                        }
                    }

                    // A failure keeps whatever was shown from cache.
                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    /**
     * 处理热搜列表数据
     */
    private void processHotSearchListData(List<HotSearchModel> rows) {
        //综合
        List<HotSearchModel> specialList = new ArrayList<>();
        //音乐排行榜
        List<HotSearchModel> musicList = new ArrayList<>();
        //短剧
        List<HotSearchModel> shortVideoList = new ArrayList<>();

        // Holds the last recommend_short_video row in the list, since each match overwrites it.
        HotSearchModel videoModel = null;
        for (int i=0;i<rows.size();i++){
            HotSearchModel model = rows.get(i);
            // getTypeCode() must be non-null for every row, since equals is called on it. Sections
            // are only ever made visible here, so one whose type is absent keeps its previous
            // visibility. Rows with any other type code are skipped.
            if (model.getTypeCode().equals("comprehensive")){
                //综合板块
                binding.llHotRecommend.setVisibility(View.VISIBLE);
                specialList.add(model);
            }else if (model.getTypeCode().equals("music")){
                //音乐
                binding.llMusic.setVisibility(View.VISIBLE);
                musicList.add(model);
            }else if (model.getTypeCode().equals("recommend_short_video")){
                //短剧推荐
                binding.llShort.setVisibility(View.VISIBLE);
                videoModel = model;
            }else if (model.getTypeCode().equals("short_video")){
                //短剧
                binding.llShort.setVisibility(View.VISIBLE);
                // Only the first three short_video rows in list order are kept.
                if (shortVideoList.size() < 3) {
                    shortVideoList.add(model);
                }
            }
        }

        //短剧推荐
        if (videoModel != null) {
            // The tag carries the model to the iv_short_video case in onViewClicked; when no
            // recommended row arrives, the previous tag stays.
            binding.ivShortVideo.setTag(videoModel);
            GlideUtils.loadImage(context, videoModel.getImgUrl(), binding.ivShortVideo);
        }

        // Both adapters are replaced even when their lists are empty.
        musicChartAdapter.setNewInstance(musicList);
        shortVideoAdapter.setNewInstance(shortVideoList);

    }


    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // Each of the four tab cases returns early if its tab is already selected, so a repeated
        // tap neither restyles nor reloads. Otherwise it sets tab, tells the adapter, highlights
        // its own root, dims the other three and reloads through getHotBoard.
        switch (view.getId()) {
            case R.id.ll_rm_root:
                //点击了切换仁民帖
                if (tab.equals("realtime")) {
                    return;
                }
                // tab must change before getHotBoard runs, because the cache key and the request
                // both read it.
                tab = "realtime";
                adapter.setTab("realtime");
                //切换仁民帖房间高亮
                binding.llRmRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFFFFF"), Color.parseColor("#ECEBFF")).intoBackground();
                //切换仁民贴房间可用
                binding.txtRm.setVisibility(View.GONE);
                binding.llRm.setVisibility(View.VISIBLE);
                //切换推荐房间暗色
                binding.llTjRoom.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换推荐房间不可用
                binding.txtTj.setVisibility(View.VISIBLE);
                binding.llTj.setVisibility(View.GONE);
                //切换财经房间暗色
                binding.llFinanceRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换财经房间不可用
                binding.txtFinance.setVisibility(View.VISIBLE);
                binding.llFinance.setVisibility(View.GONE);
                //切换固定词条房间暗色
                binding.llPhraseRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换固定词条房间不可用
                binding.txtPhrase.setVisibility(View.VISIBLE);
                binding.llPhrase.setVisibility(View.GONE);
                // Passing false means a tab with a cached board shows it at once with no request.
                getHotBoard(false);
                break;

            case R.id.ll_tj_room:
                //点击了切换推荐房间
                if (tab.equals("homepage")) {
                    return;
                }
                tab = "homepage";
                adapter.setTab("homepage");
                //切换推荐房间高亮
                binding.llTjRoom.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFFFFF"), Color.parseColor("#ECEBFF")).intoBackground();
                //切换推荐房间可用
                binding.txtTj.setVisibility(View.GONE);
                binding.llTj.setVisibility(View.VISIBLE);
                //切换仁民帖房间暗色
                binding.llRmRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换仁民帖房间不可用
                binding.txtRm.setVisibility(View.VISIBLE);
                binding.llRm.setVisibility(View.GONE);
                //切换财经房间暗色
                binding.llFinanceRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换财经房间不可用
                binding.txtFinance.setVisibility(View.VISIBLE);
                binding.llFinance.setVisibility(View.GONE);
                //切换固定词条房间暗色
                binding.llPhraseRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换固定词条房间不可用
                binding.txtPhrase.setVisibility(View.VISIBLE);
                binding.llPhrase.setVisibility(View.GONE);
                getHotBoard(false);
                break;

            case R.id.ll_finance_root:
                //点击了切换财经房间
                if (tab.equals("finance")) {
                    return;
                }
                tab = "finance";
                adapter.setTab("finance");
                //切换财经房间高亮
                binding.llFinanceRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFFFFF"), Color.parseColor("#ECEBFF")).intoBackground();
                //切换财经房间可用
                binding.txtFinance.setVisibility(View.GONE);
                binding.llFinance.setVisibility(View.VISIBLE);
                //切换仁民帖房间暗色
                binding.llRmRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换仁民帖房间不可用
                binding.txtRm.setVisibility(View.VISIBLE);
                binding.llRm.setVisibility(View.GONE);
                //切换推荐房间暗色
                binding.llTjRoom.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换推荐房间不可用
                binding.txtTj.setVisibility(View.VISIBLE);
                binding.llTj.setVisibility(View.GONE);
                //切换固定词条房间暗色
                binding.llPhraseRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换固定词条房间不可用
                binding.txtPhrase.setVisibility(View.VISIBLE);
                binding.llPhrase.setVisibility(View.GONE);
                getHotBoard(false);
                break;
                
            case R.id.ll_phrase_root:
                //点击了切换固定词条房间
                if (tab.equals("phrase")) {
                    return;
                }
                tab = "phrase";
                adapter.setTab("phrase");
                //切换固定词条房间高亮
                binding.llPhraseRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFFFFF"), Color.parseColor("#ECEBFF")).intoBackground();
                //切换固定词条房间可用
                binding.txtPhrase.setVisibility(View.GONE);
                binding.llPhrase.setVisibility(View.VISIBLE);
                //切换仁民帖房间暗色
                binding.llRmRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换仁民帖房间不可用
                binding.txtRm.setVisibility(View.VISIBLE);
                binding.llRm.setVisibility(View.GONE);
                //切换推荐房间暗色
                binding.llTjRoom.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换推荐房间不可用
                binding.txtTj.setVisibility(View.VISIBLE);
                binding.llTj.setVisibility(View.GONE);
                //切换财经房间暗色
                binding.llFinanceRoot.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#cc8488db"), Color.parseColor("#cc6c72e1")).intoBackground();
                //切换财经房间不可用
                binding.txtFinance.setVisibility(View.VISIBLE);
                binding.llFinance.setVisibility(View.GONE);
                getHotBoard(false);
                break;

            case R.id.iv_short_video:
                //短剧推荐（取自 recommend_short_video 类型的实体）
                HotSearchModel model = (HotSearchModel) view.getTag();
                // The model is the one tagged in processHotSearchListData; before any recommended
                // row has arrived the tag is null and the tap does nothing.
                if (model != null) {
                    String encodedKeyword = model.getKeyword() + " 短剧";
                    LogUtils.e("ComprehensiveFragment", "本地硬编码后缀词 - 关键词: " + model.getKeyword() + ", 硬编码后缀: 短剧, 完整URL: " + encodedKeyword);
                    openActivity(WebViewActivity.class, "POST_URL", encodedKeyword);
                }
                break;

            case R.id.txt_music_all:
                //音乐 查看全部
                openActivity(ClassifyActivity.class, "type", "音乐");
                break;
            case R.id.txt_short_video_all:
                //短剧 查看全部
                openActivity(ClassifyActivity.class, "type", "短剧");
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a kernel chosen elsewhere takes effect when the fragment
        // returns; an empty or missing value leaves postUrl unchanged.
        String kernel = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernel)) {
            KernelModel fromJson = GsonAdapter.getGson().fromJson(kernel, KernelModel.class);
            if (fromJson != null) {
                postUrl = fromJson.getPostUrl();
            }
        }
    }
}
