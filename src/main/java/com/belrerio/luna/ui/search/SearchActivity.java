/*
 * Runs the search screen. The user picks a search engine, which is saved as JSON in SPUtils and
 * restored on launch. The screen shows a "want to search" suggestion grid, horizontal monthly
 * ranking lists built from one ranking request per category, a history tag grid backed by
 * SearchTagManager, and keyword suggestions while text is typed. Every submitted or clicked term
 * is first added to the tag history and then routed: URL-like terms open WebViewActivity, and
 * other terms go to WebViewActivity or SearchResultActivity depending on postUrl. Network
 * subscriptions are auto-disposed at ON_DESTROY.
 */
package com.belrerio.luna.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.HotSearchListAdapter;
import com.belrerio.luna.adapter.KeywordAssociationAdapter;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.adapter.SearchTagAdapter;
import com.belrerio.luna.adapter.WantToSearchAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivitySearchBinding;
import com.belrerio.luna.enums.VideoCategoryEnum;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.model.KeyWordModel;
import com.belrerio.luna.model.RankingModel;
import com.belrerio.luna.model.VodRankItem;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.other.QRCodeScanActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.HtmlParserUtils;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.SearchTagManager;
import com.belrerio.luna.utils.TimedCacheUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * Backs the two-column "want to search" grid. Lambdas below that name their first parameter
     * adapter shadow this field, so inside them adapter means the callback's BaseQuickAdapter.
     */
    private final WantToSearchAdapter adapter = new WantToSearchAdapter();
    private final HotSearchListAdapter hotSearchListAdapter = new HotSearchListAdapter();

    private final KeywordAssociationAdapter keywordAssociationAdapter = new KeywordAssociationAdapter();

    private final SearchTagAdapter searchTagAdapter = new SearchTagAdapter();
    private final SearchEngineAdapter searchEngineAdapter = new SearchEngineAdapter();
    /**
     * Replaced in initViews by createSearchEngineList, and that same list instance is handed to
     * the adapter, so a click position indexes straight into it.
     */
    private List<KernelModel> searchEngineList = new ArrayList<>();

    /**
     * False shows at most four tags; iv_more_state toggles it, and both updateTagDisplay and
     * updateTagViewState read it.
     */
    private boolean isOpen = false;//默认折叠

    /**
     * 1 marks the hot-list tab and 2 the classify tab; it only drives the two label colours and
     * ignores repeat taps on the active tab.
     */
    private int selectType = 1;//默认热搜榜

    /**
     * An empty value means no engine has been chosen. When non-empty, non-URL terms from the grid
     * or the search box open WebViewActivity with the raw term instead of SearchResultActivity.
     */
    private String postUrl = "";

    /**
     * A new list is created on every network fetch in getHotTeleplay, filled in onNext and handed
     * to the adapter in onComplete.
     */
    private List<RankingModel> rankingModelList; 
    
    // 缓存相关常量
    private static final String CACHE_KEY_HOT_TELEPLAY = "search_activity_hot_teleplay_cache";
    /**
     * 1800 seconds is 30 × 60, the lifetime passed to TimedCacheUtils.putList.
     */
    private static final int CACHE_EXPIRE_SECONDS = 1800; // 30分钟
    


    private boolean hasRequestedLocationPermission = false;  // 标记是否已经请求过定位权限

    @Override
    protected ActivitySearchBinding createBinding(LayoutInflater inflater) {
        return ActivitySearchBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {


        // Looks up the platform's status-bar height so it can be added to the engine row's top
        // padding, keeping that row below the status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        // Keeps the XML padding on the other sides and adds statusBarHeight to the existing top
        // padding rather than replacing it.
        binding.rvSearchEngine.setPadding(binding.rvSearchEngine.getPaddingLeft()
                , statusBarHeight + binding.rvSearchEngine.getPaddingTop()
                , binding.rvSearchEngine.getPaddingRight()
                , binding.rvSearchEngine.getPaddingBottom());


        searchEngineList = SearchEngineAdapter.createSearchEngineList();
        binding.rvSearchEngine.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.rvSearchEngine.setAdapter(searchEngineAdapter);
        searchEngineAdapter.setNewInstance(searchEngineList);
        searchEngineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The handler continues only when isRepeatClick returns true; every other listener
                // in this class uses the same convention.
                if (!ClickUtils.isRepeatClick()) {
                    return;
                }
                // Single selection: clear every flag, set the tapped one, then redraw the whole
                // row.
                for (KernelModel model : searchEngineList) {
                    model.setSelect(false);
                }
                KernelModel select = searchEngineList.get(position);
                select.setSelect(true);
                searchEngineAdapter.notifyDataSetChanged();

                postUrl = select.getPostUrl();
                // Persists the chosen model as JSON under KEY_KERNEL so that the restore block
                // below reselects it on the next launch.
                SPUtils.getInstance().put(SearchEngineAdapter.KEY_KERNEL, GsonAdapter.getGson().toJson(select));
            }
        });
        // Restores the saved engine. The deserialized model is a new object, so the fresh list is
        // matched by name. postUrl comes from the stored JSON even if no entry matches, in which
        // case no item shows as selected.
        String kernel = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernel)) {
            KernelModel kernelModel = GsonAdapter.getGson().fromJson(kernel, KernelModel.class);
            if (kernelModel != null) {
                postUrl = kernelModel.getPostUrl();
                for (KernelModel model : searchEngineList) {
                    model.setSelect(model.getName().equals(kernelModel.getName()));
                }
                searchEngineAdapter.notifyDataSetChanged();
            }
        }


        //想搜
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Grid rows are fixed-size and nested scrolling is disabled, so the enclosing scrollView
        // does all the scrolling. The same setup is used for the tag grid.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);

        //热搜列表
        binding.recyclerViewHotSearchList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.recyclerViewHotSearchList.setHasFixedSize(true);
        binding.recyclerViewHotSearchList.setNestedScrollingEnabled(false);
        binding.recyclerViewHotSearchList.setAdapter(hotSearchListAdapter);


        //关键词联想
        binding.recyclerViewKeywordAssociation.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewKeywordAssociation.setAdapter(keywordAssociationAdapter);


        //TagView
        binding.tagView.setLayoutManager(new GridLayoutManager(context, 2));
        binding.tagView.setHasFixedSize(true);
        binding.tagView.setNestedScrollingEnabled(false);
        binding.tagView.setAdapter(searchTagAdapter);

        // 设置 Tag 点击事件
        searchTagAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()) {
                String item = searchTagAdapter.getItem(position);
                
                // 将点击的标签移到最上面
                SearchTagManager.getInstance().moveTagToTop(item);
                updateTagDisplay();
                updateTagViewState();

                String urlToValidate = item.startsWith("www.") ? "https://" + item : item;
                if (HtmlParserUtils.isUrl(urlToValidate)) {
                    openActivity(WebViewActivity.class, "POST_URL", urlToValidate);
                } else {
                    openActivity(WebViewActivity.class, "POST_URL", item);
                }

                // Here adapter is the lambda parameter, that is, the tag adapter.
                adapter.notifyDataSetChanged();
            }
        });

        // 添加子项点击监听，处理关闭按钮点击
        searchTagAdapter.addChildClickViewIds(R.id.iv_label_close);
        searchTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()) {
                // Checks the position against the adapter's current data before reading it, then
                // removes the tag from the manager and rebuilds the grid from the manager's list.
                if (position >= 0 && position < searchTagAdapter.getData().size()) {
                    String tagToRemove = searchTagAdapter.getItem(position);
                    SearchTagManager.getInstance().removeTag(tagToRemove);
                    updateTagDisplay();
                }
            }
        });


        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text hides the default panel, shows the suggestion list and sends
                // one association request per change, with matches highlighted. Clearing the field
                // restores the panel and clears the highlight; the old suggestions stay in the
                // adapter.
                if (s.length() > 0) {
                    binding.scrollView.setVisibility(View.GONE);
                    binding.recyclerViewKeywordAssociation.setVisibility(View.VISIBLE);
                    searchAssociate(s.toString());

                    keywordAssociationAdapter.setHighlightText(s.toString());
                } else {
                    binding.scrollView.setVisibility(View.VISIBLE);
                    binding.recyclerViewKeywordAssociation.setVisibility(View.GONE);
                    keywordAssociationAdapter.setHighlightText("");
                }
            }
        });


        keywordAssociationAdapter.addChildClickViewIds(R.id.iv_fill);
        keywordAssociationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only iv_fill is registered. It copies the suggestion into the field and puts the
            // cursor at the end; setText fires afterTextChanged, which requests new suggestions
            // for the filled text.
            switch (view.getId()) {
                case R.id.iv_fill:
                    binding.etSearch.setText(keywordAssociationAdapter.getItem(position).getKeyword());
                    binding.etSearch.setSelection(binding.etSearch.getText().length());
                    break;
            }
        });


        // The item comes from the callback's adapter and is cast to KeyWordModel.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()) {
                KeyWordModel item = (KeyWordModel) adapter.getItem(position);
                addSearchTag(item.getTerm());

                String urlToValidate = item.getTerm().startsWith("www.") ? "https://" + item.getTerm() : item.getTerm();
                if (HtmlParserUtils.isUrl(urlToValidate)) {
                    openActivity(WebViewActivity.class, "POST_URL", urlToValidate);
                } else {
                    // Same routing as navigateToSearchResult: with an engine chosen, the raw term
                    // opens WebViewActivity; with none, SearchResultActivity receives it under
                    // "keyWord".
                    if (!TextUtils.isEmpty(postUrl)) {
                        openActivity(WebViewActivity.class, "POST_URL", item.getTerm());
                    } else {
                        openActivity(SearchResultActivity.class, "keyWord", item.getTerm());
                    }
                }
            }
        });


        // Unlike the grid, a tapped suggestion opens WebViewActivity in both branches whatever
        // postUrl holds, with the https-prefixed form only when it parses as a URL.
        keywordAssociationAdapter.setOnItemClickListener(((adapter, view, position) -> {
            if (ClickUtils.isRepeatClick()) {
                KeyWordModel item = keywordAssociationAdapter.getItem(position);
                addSearchTag(item.getKeyword());

                String urlToValidate = item.getKeyword().startsWith("www.") ? "https://" + item.getKeyword() : item.getKeyword();
                if (HtmlParserUtils.isUrl(urlToValidate)) {
                    openActivity(WebViewActivity.class, "POST_URL", urlToValidate);
                } else {
                    openActivity(WebViewActivity.class, "POST_URL", item.getKeyword());
                }
            }
        }));

        // The search action is consumed (true) even when the field is empty, so the keyboard does
        // nothing extra. Other actions return false for default handling.
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断搜索键
                String keyword = binding.etSearch.getText().toString();
                if (!keyword.isEmpty()) {
                    addSearchTag(keyword);
                    binding.etSearch.clearFocus();
                    navigateToSearchResult(keyword);
                }
                return true;
            }
            return false;
        });


    }

    @Override
    protected void initData() {
        // Passing false lets a non-empty cached ranking skip the network entirely.
        getHotTeleplay(false);
        getGuessWhat();


    }




    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the incognito flag on each resume so a change made on another screen applies
        // here.
        App.incognitoMode = SPUtils.getInstance().getBoolean("Incognito_Mode", false);
        
        // 加载标签列表
        SearchTagManager.getInstance().loadTagList();
        // The tag list is reloaded from storage on every resume, so tags added or removed
        // elsewhere appear. The arrow icon is then synced with isOpen.
        updateTagDisplay();
        updateTagViewState();
    }

    @Override
    protected void initListener() {
        // Every listener is this activity, so all taps reach onViewClicked, which dispatches on
        // view id.
        binding.ivClose.setOnClickListener(this);
        binding.ivRefresh.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.ivMoreState.setOnClickListener(this);
        binding.txtHotSearchList.setOnClickListener(this);
        binding.txtClassify.setOnClickListener(this);
        binding.txtSearch.setOnClickListener(this);
        binding.ivScan.setOnClickListener(this);
        binding.txtToSearch.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_refresh:
                // The rotation repeats indefinitely and is stopped only by clearAnimation in
                // getGuessWhat's onNext or onError.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
                animation.setRepeatCount(Animation.INFINITE); // 设置动画重复次数为无限循环
                animation.setInterpolator(this, android.R.anim.linear_interpolator); // 设置动画插值器为匀速
                // 开始动画
                binding.ivRefresh.startAnimation(animation);
                getGuessWhat();
                break;

            case R.id.iv_delete:
                // 清空所有标签
                SearchTagManager.getInstance().clearAllTags();
                // Clears the grid by setting an empty list directly instead of rebuilding it from
                // the manager.
                searchTagAdapter.setNewInstance(new ArrayList<>());
                updateTagViewState();
                break;

            case R.id.iv_more_state:
                // 切换展开/折叠状态
                isOpen = !isOpen;
                updateTagDisplay();
                updateTagViewState();
                break;

            case R.id.txt_hot_search_list:
                // A tap on the tab that is already active returns before the colours are
                // repainted.
                if (selectType == 1) {
                    return;
                }
                selectType = 1;
                binding.txtHotSearchList.setTextColor(context.getColor(R.color.text_color_primary));
                binding.txtClassify.setTextColor(context.getColor(R.color.text_color_primary_normal));

                break;
            case R.id.txt_classify:
                if (selectType == 2) {
                    return;
                }
                selectType = 2;
                binding.txtHotSearchList.setTextColor(context.getColor(R.color.text_color_primary_normal));
                binding.txtClassify.setTextColor(context.getColor(R.color.text_color_primary));

                break;
            case R.id.iv_scan:
                requestCameraPermissionAndOpenScan();
                break;
            case R.id.txt_search:
                binding.etSearch.clearFocus();
                String keyword = binding.etSearch.getText().toString();
                if (!keyword.isEmpty()) {
                    addSearchTag(keyword);
                    navigateToSearchResult(keyword);
                }
                break;
            case R.id.txt_to_search:
                // Opens the category screen with a fixed type value.
                openActivity(ClassifyActivity.class, "type", "连续剧");
                break;
        }
    }


    /**
     * Requests up to 10 suggestions for query. onNext replaces the whole suggestion list, and
     * onError does nothing, so a failure leaves the previous suggestions visible.
     */
    private void searchAssociate(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("pageSize", "10");
        HttpRequest.getApiImpl()
                .searchAssociate(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultData(KeyWordModel.class))
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )).subscribe(new HttpSubscriber<PageResult<KeyWordModel>>() {
                    @Override
                    protected void onError(ApiHttpException apiHttpException) {
                        
                    }

                    @Override
                    public void onNext(PageResult<KeyWordModel> data) {
                        keywordAssociationAdapter.setNewInstance(data.getRows());
                    }
                });
    }

    @Override
    protected void onPause() {
        // Leaving the screen always restores the default panel. The typed text is kept, and
        // onResume does not reopen the suggestion list.
        super.onPause();
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.recyclerViewKeywordAssociation.setVisibility(View.GONE);
    }

    /**
     * 获取热门剧集数据（支持缓存）
     * @param forceRefresh 是否强制刷新
     */
    private void getHotTeleplay(boolean forceRefresh) {
        // 先检查缓存，有缓存则先展示
        List<RankingModel> cachedData = TimedCacheUtils.getList(CACHE_KEY_HOT_TELEPLAY, RankingModel.class);
        // A non-empty cached ranking is shown at once and, unless forceRefresh is set, no request
        // is made. A null or empty cache falls through to the network.
        if (cachedData != null && !cachedData.isEmpty()) {
            hotSearchListAdapter.setNewInstance(cachedData);
            if (!forceRefresh) {
                return; // 使用缓存数据，直接返回
            }
        }
        
        // concatMap below keeps this order, so the lists appear as series, playlet, movie, anime,
        // novel, with failed or empty categories removed.
        List<VideoCategoryEnum> categories = new ArrayList<>();
        categories.add(VideoCategoryEnum.SERIES);//电视剧
        categories.add(VideoCategoryEnum.PLAYLET);//短剧
        categories.add(VideoCategoryEnum.MOVIE);//电影
        categories.add(VideoCategoryEnum.ANIME);//动漫
        categories.add(VideoCategoryEnum.NOVEL);//小说
        rankingModelList = new ArrayList<>();
        // Sends one monthly-rank request per category, page 1 with 8 items, one after another.
        // onErrorReturnItem turns a failed category into an empty RankingModel so it does not end
        // the stream, the filter drops it, and toList gathers the survivors into one list emitted
        // once.
        Observable.fromIterable(categories) 
                .concatMap(category -> 
                    HttpRequest.getCmsApiImpl().getMonthRank(category.getId(), 1, 8) 
                        .compose(RxUtils.rxSchedulerHelper())
                        .map(dataList -> {
                            RankingModel rankingModel = new RankingModel();
                            // Null or empty data yields a RankingModel with no entries, which the
                            // filter after concatMap removes.
                            if (dataList != null && !dataList.isEmpty()) {
                                List<HotBoardModel> hotBoardModels = new ArrayList<>();
                                for (VodRankItem item : dataList) {
                                    HotBoardModel board = new HotBoardModel();
                                    board.setWord(item.getName());
                                    board.setImg(item.getImg());
                                    // The rank item's id is stored as the board index; its class
                                    // text becomes the description.
                                    board.setIndex(item.getId());
                                    board.setDesc(item.getVodClass());
                                    hotBoardModels.add(board);
                                }
                                rankingModel.setIcon(getIconByCategory(category));
                                // The list title is the category name plus a fixed suffix, and the
                                // plain name is stored as the type.
                                rankingModel.setName(category.getName() + "榜"); 
                                rankingModel.setType(category.getName());
                                rankingModel.setHotSearchModels(hotBoardModels);
                            }
                            return rankingModel; 
                        })
                        .onErrorReturnItem(new RankingModel())
                )
                .filter(rankingModel -> rankingModel.getHotSearchModels() != null && !rankingModel.getHotSearchModels().isEmpty())
                .toList()
                .toObservable()
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<List<RankingModel>>() {
                    @Override
                    public void onSubscribe(Disposable value) {

                    }

                    @Override
                    public void onNext(List<RankingModel> value) {
                        // toList emits only once, so this receives every surviving category
                        // together.
                        rankingModelList.addAll(value);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The adapter receives the fetched list even when it is empty. The cache
                        // is written only when at least one category returned items.
                        hotSearchListAdapter.setNewInstance(rankingModelList);
                        
                        // 将新数据缓存，设置30分钟过期时间
                        if (rankingModelList != null && !rankingModelList.isEmpty()) {
                            TimedCacheUtils.putList(CACHE_KEY_HOT_TELEPLAY, rankingModelList, CACHE_EXPIRE_SECONDS);
                        }
                    }
                });
    }

    @DrawableRes
    private int getIconByCategory(VideoCategoryEnum category) {
        // Anime, series and playlet share the short-video icon, novel has its own, and movie and
        // any other value use the video icon.
        switch (category) {
            case ANIME:
            case SERIES:
            case PLAYLET:
                return R.drawable.icon_short_video_list;
            case MOVIE:
                return R.drawable.icon_video_list;
            case NOVEL:
                return R.drawable.icon_noval_list;
            default:
                return R.drawable.icon_video_list;
        }
    }


    /**
     * Sends an empty parameter map. Both the success and the error callback stop the refresh spin
     * started by iv_refresh, and success replaces the grid with the returned rows.
     */
    private void getGuessWhat() {
        Map<String, String> params = new HashMap<>();
        HttpRequest.getApiImpl()
                .getGuessWhat(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultData(KeyWordModel.class))
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )).subscribe(new HttpSubscriber<PageResult<KeyWordModel>>() {
                    @Override
                    protected void onError(ApiHttpException apiHttpException) {
                        binding.ivRefresh.clearAnimation();
                    }

                    @Override
                    public void onNext(PageResult<KeyWordModel> data) {
                        binding.ivRefresh.clearAnimation();
                        adapter.setNewInstance(data.getRows());
                    }
                });
    }

    /**
     * Every search path calls this first, so a term enters the history before navigation. The grid
     * and arrow are then rebuilt from the manager.
     */
    private void addSearchTag(String term) {
        SearchTagManager.getInstance().addTag(term);
        updateTagDisplay();
        updateTagViewState();
    }

    private void updateTagDisplay() {
        // The tag adapter is always rebuilt from SearchTagManager, either the full list or only
        // its first four entries, so isOpen alone decides how many show.
        if (isOpen) {
            // 展开状态：显示所有标签
            searchTagAdapter.setNewInstance(SearchTagManager.getInstance().getTagList());
        } else {
            // 折叠状态：只显示前四个标签
            searchTagAdapter.setNewInstance(SearchTagManager.getInstance().getTagListWithLimit(4));
        }
    }

    /**
     * Up arrow while expanded, down arrow while collapsed; this has to be called after any change
     * to isOpen.
     */
    private void updateTagViewState() {
        if (isOpen) {
            binding.ivMoreState.setImageResource(R.drawable.icon_up_arrow);
        } else {
            binding.ivMoreState.setImageResource(R.drawable.icon_down_arrow);
        }
    }

    private void navigateToSearchResult(String keyword) {
        String urlToValidate = keyword.startsWith("www.") ? "https://" + keyword : keyword;
        if (HtmlParserUtils.isUrl(urlToValidate)) {
            openActivity(WebViewActivity.class, "POST_URL", urlToValidate);
        } else {
            if (!TextUtils.isEmpty(postUrl)) {
                openActivity(WebViewActivity.class, "POST_URL", keyword);
            } else {
                openActivity(SearchResultActivity.class, "keyWord", keyword);
            }
        }
    }

    private void requestCameraPermissionAndOpenScan() {
        // Scanning only goes on when isAgreementAccepted() returns true. Otherwise a toast asks the user to
        // accept the privacy policy first.
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            showToastShort("请先同意隐私政策");
            return;
        }
        
        // 检查是否应该请求权限
        String permissionGroup = PermissionLists.getCameraPermission().toString();
        if (!PermissionUtils.shouldRequestPermission(this, permissionGroup)) {
            // 无需请求权限，直接打开扫码
            openActivity(QRCodeScanActivity.class);
            return;
        }
        
        // 显示权限说明
        PermissionUtils.showPermissionExplanation(this, permissionGroup);
        // The permission is marked as requested before the system prompt appears, right after the
        // explanation dialog is shown.
        PermissionUtils.markPermissionRequested(permissionGroup);
        
        // The fragment manager is captured now so the asynchronous callback can dismiss the
        // explanation dialog.
        FragmentManager fragmentManager = getSupportFragmentManager();
        XXPermissions.with(this)
                .permission(PermissionLists.getCameraPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        // 确保关闭权限说明对话框
                        PermissionUtils.dismissCurrentExplanationDialog(fragmentManager);
                        
                        // Only the first permission is reported, and a denial is reported in place
                        // of a grant. The scanner then opens whenever the granted list is
                        // non-empty, independent of the denied list.
                        if (!denied.isEmpty()) {
                            // 权限被拒绝
                            IPermission deniedPermission = denied.get(0);
                            PermissionUtils.handlePermissionResult(SearchActivity.this, deniedPermission.toString(), false);
                        } else if (!granted.isEmpty()) {
                            // 权限被授予
                            IPermission grantedPermission = granted.get(0);
                            PermissionUtils.handlePermissionResult(SearchActivity.this, grantedPermission.toString(), true);
                        }
                        
                        if (!granted.isEmpty()) {
                            openActivity(QRCodeScanActivity.class);
                        }
                    }
                });
    }

}
