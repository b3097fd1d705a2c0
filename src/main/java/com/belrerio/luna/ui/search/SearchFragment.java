/*
 * Drives the search home tab: a four-entry shortcut grid, a hot-board list, a two-column
 * recommendation grid, and entry points for search, QR scanning and weather. initViews builds the
 * adapters and click handlers, and initData fills the grid and calls getHotBoard. In getHotBoard,
 * the cache hit, the error callback and the success callback each call getHotSearchList, so the
 * recommendation section loads after the board on those paths. Both lists read a timed cache first
 * and only go to the network when the cache is empty or expired, or when pull-to-refresh forces
 * it. Scan and weather first check the privacy agreement and run a permission flow, and EventBus
 * events registered in onCreate scroll the page or open scan results.
 */
package com.belrerio.luna.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.HotRecommendAdapter;
import com.belrerio.luna.adapter.HotSearchAdapter;
import com.belrerio.luna.adapter.MineServiceAdapter;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.FragmentSearchBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.HotSearchModel;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.QRCodeScanActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewLoadDataActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.HtmlParserUtils;
import com.belrerio.luna.utils.StringUtils;
import com.belrerio.luna.utils.LocalLocationManager;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.SearchTagManager;
import com.belrerio.luna.utils.TimedCacheUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment<FragmentSearchBinding> {

    /**
     * names and icons are parallel arrays: initData pairs names[i] with icons[i], so both must
     * keep the same order. The grid click handler dispatches on these exact title strings, so
     * renaming one here needs the matching branch changed too.
     */
    private String[] names = {"网址大全", "无痕模式", "书签", "云网盘"};
    private int[] icons = {R.drawable.icon_home_wzdq, R.drawable.icon_home_whms, R.drawable.icon_home_sq, R.drawable.icon_home_ywp};

    /**
     * Shortcut grid adapter whose items are the Hashtables built in initData, each holding a
     * "title" and an "icon" key.
     */
    private MineServiceAdapter adapter;

    private HotSearchAdapter hotSearchAdapter; // 热门板单热搜适配器
    private HotRecommendAdapter hotRecommendAdapter; // 热门推荐适配器

    /**
     * 缓存key
     */
    private static final String CACHE_KEY_HOT_RECOMMEND = "search_hot_recommend_cache";
    /**
     * Keys under which TimedCacheUtils stores the two lists. The expiry below is 30 * 60 = 1800
     * seconds, passed to every putList call here.
     */
    private static final String CACHE_KEY_HOT_BOARD = "search_hot_board_cache";
    /**
     * 缓存过期时间（秒）
     */
    private static final int CACHE_EXPIRE_SECONDS = 30 * 60;

    /**
     * Backing list for the shortcut grid; initData clears it before refilling, so calling initData
     * again does not duplicate the four entries.
     */
    private List<Hashtable<String, Object>> list = new ArrayList<>();

    /**
     * Holds the trimmed text read from the search box on the last search tap; it is passed to
     * SearchActivity as "searchText" and may be empty.
     */
    private String searchText;

    /**
     * Starts empty and is replaced in onResume only when a stored engine parses to a non-null
     * model.
     */
    private String postUrl = "";

    /**
     * Registration here is balanced by unregister in onDestroy, so events are received for the
     * whole fragment lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者消息
        EventBus.getDefault().register(this);
    }

    /**
     * Inflated without attaching to container; the framework adds the returned root view itself.
     */
    @Override
    protected FragmentSearchBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSearchBinding.inflate(getLayoutInflater(), container, false);
    }

    /**
     * Sets up three RecyclerViews with nested scrolling off so they move with the page's scroll
     * view, then installs the refresh listener and the three item-click handlers.
     */
    @Override
    protected void initViews() {
        adapter = new MineServiceAdapter(R.layout.item_home_tab);
        hotSearchAdapter = new HotSearchAdapter();
        hotRecommendAdapter = new HotRecommendAdapter();
        // Four columns so the four shortcut entries fit in a single row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerViewHotSearch.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewHotSearch.setHasFixedSize(true);
        binding.recyclerViewHotSearch.setNestedScrollingEnabled(false);
        binding.recyclerViewHotSearch.setAdapter(hotSearchAdapter);

        // Two-column staggered grid; the item view cache keeps up to 20 off-screen views so
        // scrolling back does not rebind them.
        binding.recyclerViewHotRecommend.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.recyclerViewHotRecommend.setHasFixedSize(true);
        binding.recyclerViewHotRecommend.setNestedScrollingEnabled(false);
        binding.recyclerViewHotRecommend.setItemViewCacheSize(20); // 设置视图缓存大小
        binding.recyclerViewHotRecommend.setDrawingCacheEnabled(true);
        binding.recyclerViewHotRecommend.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        binding.recyclerViewHotRecommend.setAdapter(hotRecommendAdapter);

        // The recommendation header and list stay hidden until getHotSearchList has data from the
        // cache or the network.
        binding.rlHotRecommend.setVisibility(View.GONE);
        binding.recyclerViewHotRecommend.setVisibility(View.GONE);

        // Only pull-to-refresh is offered. Refresh passes forceRefresh true, so any cached data
        // stays on screen while a reload runs, and the network callbacks call finishRefresh.
        binding.smartRefreshLayout.setEnableLoadMore(false); // 禁用加载更多

        // 设置刷新监听器
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // 下拉刷新时，清除缓存并重新请求数据
            getHotBoard(true);
        });

        // The handler runs only when ClickUtils.isRepeatClick() returns true. It picks the action
        // from the item's "title" value rather than its position, so reordering names keeps each
        // action working.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if(ClickUtils.isRepeatClick()) {
                String title = adapter.getItem(position).get("title").toString();
                if (title.equals("网址大全")) {
                    openActivity(WebsitesAllActivity.class);
                } else if (title.equals("无痕模式")) {
                    // The stored flag decides which way to toggle, and both the stored value and
                    // App.incognitoMode are set together so they stay in step. SPUtils returns
                    // false for a missing key, so the first tap turns the mode on.
                    if (SPUtils.getInstance().getBoolean("Incognito_Mode")) {
                        SPUtils.getInstance().put("Incognito_Mode", false);
                        App.incognitoMode = false;
                        showToastShort("无痕模式已关闭");
                    } else {
                        SPUtils.getInstance().put("Incognito_Mode", true);
                        App.incognitoMode = true;
                        showToastShort("无痕模式已开启");
                    }
                } else if (title.equals("书签")) {
                    openActivity(BookmarkActivity.class);
                } else if (title.equals("云网盘")) {
                    showToastShort("敬请期待");
                }
            }
        });

        // 设置热门板单热搜点击监听
        hotSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Each branch below builds the same search URL, with the escaped word as the wd
            // parameter; only the plain-word branch logs. The full URL, not the bare word, is then
            // added to the search history.
            if(ClickUtils.isRepeatClick()) {
                HotBoardModel item = (HotBoardModel) adapter.getItem(position);
                String word = item.getWord();
                String queryWord = StringUtils.escapeQueryValue(word);
                String url;

                // 根据word内容判断URL处理方式
                if (word.startsWith("www.")) {
                    // 如果以www.开头，拼接到搜索引擎URL后
                    url = "https://www.baidu.com/s?wd=" + queryWord;
                } else if (HtmlParserUtils.isUrl(word)) {
                    // 如果是URL，同样拼接到搜索引擎URL后
                    url = "https://www.baidu.com/s?wd=" + queryWord;
                } else {
                    // 其他情况拼接搜索引擎URL
                    url = "https://www.baidu.com/s?wd=" + queryWord;

                    // 打印日志以便调试
                    LogUtils.e("SearchFragment", "点击热门榜单 - 关键词: " + word + " (不添加后缀词)");
                }

                // 打开网页
                openActivity(WebViewActivity.class, "POST_URL", url);

                // 添加到搜索记录
                SearchTagManager.getInstance().addTag(url);
            }
        });

        // 设置热门推荐点击监听
        hotRecommendAdapter.setOnItemClickListener((adapter,view,position) -> {
            if(ClickUtils.isRepeatClick()) {
                HotSearchModel model = (HotSearchModel) adapter.getItem(position);
                // TextUtils.isEmpty covers both null and "", so recommendations without a target
                // URL are ignored without any message.
                if (!TextUtils.isEmpty(model.getTargetUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("POST_URL", model.getTargetUrl());
                    openActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Rebuilds the shortcut grid from the parallel arrays, then starts the board load without
     * forcing it. For example, i = 1 yields an entry with title names[1] and icon icons[1].
     */
    @Override
    protected void initData() {
        list.clear();
        // The loop is bounded by names.length, so icons must have at least as many entries or
        // icons[i] throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < names.length; i++){
            Hashtable<String, Object> hashtable = new Hashtable<>();
            hashtable.put("title", names[i]);
            hashtable.put("icon", icons[i]);
            list.add(hashtable);
        }
        adapter.setNewInstance(list);

        // 加载热门榜单数据
        getHotBoard(false);
    }

    @Override
    protected void initListener() {

        // The fragment itself is passed as the listener for all five views; each id here has a
        // matching case in onViewClicked.
        binding.ivSearch.setOnClickListener(this);
        binding.ivScan.setOnClickListener(this);
        binding.llSearch.setOnClickListener(this);
        binding.etSearch.setOnClickListener(this);
        binding.txtWeather.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // The text field, the search icon and its container all open SearchActivity with the
        // current trimmed text, so the box acts as a launcher rather than searching in place.
        switch (view.getId()) {
            case R.id.et_search:
            case R.id.iv_search:
            case R.id.ll_search:
                searchText = binding.etSearch.getText().toString().trim();
                openActivity(SearchActivity.class, "searchText", searchText);
                break;
            case R.id.iv_scan:
                requestCameraPermissionAndOpenScan();
                break;
            case R.id.txt_weather:
                // 请求位置权限并获取当前位置，然后调用天气接口
                requestLocationPermissionAndFetchWeather();
                break;
        }
    }

    /**
     * 请求位置权限并获取当前位置信息，再请求天气接口
     */
    private void requestLocationPermissionAndFetchWeather() {
        // 检查是否同意隐私政策
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            // Without the agreement, neither the permission request nor the location lookup runs.
            showToastShort("请先同意隐私政策");
            return;
        }

        // 如果在Activity环境中，使用权限说明弹窗
        if (getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
            // The explanation dialog and request chain run only inside an AppCompatActivity.
            // Otherwise, control falls through to fetchWeatherWithLocation, whose callback reports
            // a permission denial.
            androidx.appcompat.app.AppCompatActivity activity = 
                (androidx.appcompat.app.AppCompatActivity) getActivity();
            
            // 检查是否需要请求权限
            String coarseLocationPermission = PermissionLists.getAccessCoarseLocationPermission().toString();
            String fineLocationPermission = PermissionLists.getAccessFineLocationPermission().toString();
            // Each location permission is checked separately, so the flow starts if either one
            // still needs asking.
            boolean needRequestCoarse = PermissionUtils.shouldRequestPermission(activity, coarseLocationPermission);
            boolean needRequestFine = PermissionUtils.shouldRequestPermission(activity, fineLocationPermission);
            
            if (needRequestCoarse || needRequestFine) {
                // 显示权限说明弹窗（链式调用中的一部分）
                String[] permissions = new String[]{
                    coarseLocationPermission,
                    fineLocationPermission
                };
                // The explanation dialog is shown before the system request and stays up until
                // onResult dismisses it.
                PermissionUtils.showPermissionExplanation(this, permissions);
                
                // 标记权限请求
                if (needRequestCoarse) {
                    // Only permissions that actually needed a request are marked.
                    PermissionUtils.markPermissionRequested(coarseLocationPermission);
                }
                if (needRequestFine) {
                    PermissionUtils.markPermissionRequested(fineLocationPermission);
                }
                
                // 使用链式调用，在 onResult 中关闭弹窗，避免跳跃动画
                XXPermissions.with(this)
                        .permissions(new IPermission[]{
                            PermissionLists.getAccessCoarseLocationPermission(),
                            PermissionLists.getAccessFineLocationPermission()
                        })
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onResult(java.util.List<IPermission> granted, java.util.List<IPermission> denied) {
                                // 在权限回调中关闭弹窗，保持链式反应，无跳跃动画
                                PermissionUtils.dismissCurrentExplanationDialog(getParentFragmentManager());
                                
                                // The activity is looked up again inside the callback because the
                                // fragment may have been detached while the system dialog was
                                // open.
                                if (getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
                                    androidx.appcompat.app.AppCompatActivity activity = 
                                        (androidx.appcompat.app.AppCompatActivity) getActivity();
                                    // Every granted and every denied permission is reported to
                                    // PermissionUtils one by one.
                                    for (IPermission perm : granted) {
                                        PermissionUtils.handlePermissionResult(activity, perm.toString(), true);
                                    }
                                    for (IPermission perm : denied) {
                                        PermissionUtils.handlePermissionResult(activity, perm.toString(), false);
                                    }
                                }
                                
                                // Weather is fetched only when nothing was denied. For example,
                                // coarse granted with fine denied shows the toast and skips the
                                // fetch.
                                if (!denied.isEmpty()) {
                                    showToastShort("未授权定位，无法获取天气信息");
                                } else {
                                    fetchWeatherWithLocation();
                                }
                            }
                        });
                // Returning here makes the location fetch run only from onResult, not before the
                // user answers.
                return;
            }
        }
        
        // 如果不在Activity环境或已有权限，直接获取位置
        fetchWeatherWithLocation();
    }

    /**
     * 获取当前位置后请求天气接口
     */
    private void fetchWeatherWithLocation() {
        // Callbacks can arrive after the fragment is detached; this returns without any message
        // when it is no longer added or has no context.
        if (!isAdded() || context == null) {
            return;
        }
        // On success, the coordinates go both to the weather request and to MainActivity. Errors
        // and permission denial each show their own toast.
        LocalLocationManager.getInstance(context).getCurrentLocation(context, new LocalLocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(android.location.Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // 调用天气接口
                requestWeather(latitude, longitude);
                
                // 同步更新位置信息到MainActivity（首页顶部按钮）
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updateDeviceInfoWithLocationFromUI(latitude, longitude);
                }
            }

            @Override
            public void onLocationError(String errorMessage) {
                showToastShort("获取位置信息失败：" + errorMessage);
            }

            @Override
            public void onLocationPermissionDenied() {
                showToastShort("未授权定位，无法获取天气信息");
            }
        });
    }

    /**
     * 请求天气接口并在 txt_weather 展示天气
     */
    private void requestWeather(double latitude, double longitude) {
        // The coordinates are appended with Double's default text form, so 39.9 becomes "39.9" in
        // the query.
        final String urlStr = "https://weather.example/tianqi/?latitude=" + latitude +
                "&longitude=" + longitude;

        // The request runs on a plain background thread because HttpURLConnection blocks and
        // network calls on the main thread throw. Every UI change below is posted back with
        // runOnUiThread.
        new Thread(() -> {
            java.net.HttpURLConnection conn = null;
            java.io.BufferedReader reader = null;
            try {
                java.net.URL url = new java.net.URL(urlStr);
                conn = (java.net.HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // A connect or read taking over 5000 ms throws SocketTimeoutException, which lands
                // in the catch and shows the exception toast.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                int code = conn.getResponseCode();
                // Any status other than exactly 200, including other 2xx codes, counts as failure.
                // The return still runs the finally block, which disconnects.
                if (code != 200) {
                    // The thread can outlive the fragment, so the toast is posted only while it is
                    // still added to an activity.
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(() -> showToastShort("获取天气失败，稍后重试"));
                    }
                    return;
                }

                // No charset is given, so the platform default is used, which is UTF-8 on Android.
                reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(conn.getInputStream())
                );
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined with no separator; this does
                // not change how the JSON parses.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                // 解析JSON数据
                JSONObject weatherJson = new JSONObject(sb.toString());
                
                // 提取关键信息
                String cityName = weatherJson.optString("city_name", "");
                // 优先使用 day_condition（白天天气），如果没有则使用 dat_condition，两者都没有则为空
                String dayCondition = weatherJson.optString("day_condition", weatherJson.optString("dat_condition", ""));
                // A missing temperature becomes 0, so the text then reads 0 ℃ rather than blank.
                int currentTemperature = weatherJson.optInt("current_temperature", 0);
                
                // 构建显示文本
                final String displayText;
                // The city prefix is used only when both the city and the condition are non-empty.
                // For example, city "A" with no condition falls to the else branch and shows an
                // empty condition after the label.
                if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(dayCondition)) {
                    displayText = cityName + " 今日天气：" + dayCondition + "\n当前温度：" + currentTemperature + " ℃";
                } else {
                    // 城市或天气为空时，不显示城市名
                    displayText = "今日天气："+ dayCondition + "\n当前温度：" + currentTemperature + " ℃";
                }

                // The binding is touched only inside the UI runnable, and only if the fragment was
                // still added when the runnable was posted.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        binding.txtWeather.setText(displayText);
                        binding.ivWeatherLocation.setVisibility(View.GONE); // 显示天气后隐藏定位图标
                    });
                }
            } catch (Exception e) {
                // Network, HTTP read and JSON parse failures all end here with the same toast.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(() -> showToastShort("获取天气异常，稍后重试"));
                }
            } finally {
                // The reader is closed before disconnecting, and a failing close is ignored
                // because the body has already been read.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignore) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * Follows the same order as the location flow: agreement check, explanation dialog, mark,
     * system request, then dismissal inside onResult.
     */
    private void requestCameraPermissionAndOpenScan() {
        // 检查是否同意隐私政策
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            showToastShort("请先同意隐私政策");
            return;
        }

        // 如果在Activity环境中，使用权限说明弹窗
        if (getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.AppCompatActivity activity = 
                (androidx.appcompat.app.AppCompatActivity) getActivity();
            
            // 检查是否需要请求权限
            String cameraPermission = PermissionLists.getCameraPermission().toString();
            // needRequest false, or a host that is not an AppCompatActivity, skips straight to
            // opening the scanner.
            boolean needRequest = PermissionUtils.shouldRequestPermission(activity, cameraPermission);
            
            if (needRequest) {
                // 显示权限说明弹窗（链式调用中的一部分）
                PermissionUtils.showPermissionExplanation(this, cameraPermission);
                
                // 标记权限请求
                PermissionUtils.markPermissionRequested(cameraPermission);
                
                // 使用链式调用，在 onResult 中关闭弹窗，避免跳跃动画
                XXPermissions.with(this)
                        .permission(PermissionLists.getCameraPermission())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onResult(List<IPermission> granted, List<IPermission> denied) {
                                // 在权限回调中关闭弹窗，保持链式反应，无跳跃动画
                                PermissionUtils.dismissCurrentExplanationDialog(getParentFragmentManager());
                                
                                if (getActivity() instanceof androidx.appcompat.app.AppCompatActivity) {
                                    androidx.appcompat.app.AppCompatActivity activity = 
                                        (androidx.appcompat.app.AppCompatActivity) getActivity();
                                    // Only one permission is requested, so only the first entry is
                                    // reported, and a denial takes precedence over a grant.
                                    if (!denied.isEmpty()) {
                                        PermissionUtils.handlePermissionResult(activity, 
                                            denied.get(0).toString(), false);
                                    } else if (!granted.isEmpty()) {
                                        PermissionUtils.handlePermissionResult(activity, 
                                            granted.get(0).toString(), true);
                                    }
                                }
                                
                                // The scanner opens only on a grant; a denial shows no toast here,
                                // unlike the weather flow.
                                if (!granted.isEmpty()) {
                                    openActivity(QRCodeScanActivity.class);
                                }
                            }
                        });
                // Returning here keeps the scanner from opening before the permission result
                // arrives.
                return;
            }
        }
        
        // 如果不在Activity环境或已有权限，直接打开扫码
        openActivity(QRCodeScanActivity.class);
    }

    /**
     * Mirrors the register call in onCreate, so the subscription ends with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册订阅者消息
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so the
     * binding and openActivity are used safely from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(MessageEvent messageEvent) {
        // changer_main_to_search scrolls back to the top. scanning_results carries a String in its
        // data, which is opened either as a URL or as raw data.
        if(messageEvent.getEventType() == MessageEvent.changer_main_to_search){
            binding.scrollView.scrollTo(0,0);
        }else if(messageEvent.getEventType() == MessageEvent.scanning_results){
            String url = (String) messageEvent.getData();
            if (url.startsWith("www.")) {
                url = "https://" + url;
            }
            if (url.startsWith("http") || url.startsWith("https")) {
                openActivity(WebViewActivity.class, "POST_URL", url);
            } else {
                openActivity(WebViewLoadDataActivity.class, "data", url);
            }
        }
    }

    /**
     * 获取热门推荐数据
     * @param typeCode 类型代码
     * @param forceRefresh 是否强制刷新（下拉刷新时传true）
     */
    private void getHotSearchList(String typeCode, boolean forceRefresh) {
        // 尝试从缓存加载数据（由TimedCacheUtils负责检查过期时间）
        List<HotSearchModel> cachedList = TimedCacheUtils.getList(CACHE_KEY_HOT_RECOMMEND, HotSearchModel.class);
        // A cache hit is shown at once and reveals the section. Without forcing, the method
        // returns here; with forcing, the cached rows stay visible until the network reply
        // replaces them.
        if (cachedList != null && !cachedList.isEmpty()) {
            // 设置缓存数据
            hotRecommendAdapter.setNewInstance(cachedList);
            binding.rlHotRecommend.setVisibility(View.VISIBLE);
            binding.recyclerViewHotRecommend.setVisibility(View.VISIBLE);

            // 如果不是强制刷新，就直接返回缓存，无需网络请求
            if (!forceRefresh) {
                return;
            }
            // 如果是强制刷新，继续执行网络请求，但是加载动画已经由smartRefreshLayout控制
        }

        // 缓存不存在、已过期或强制刷新，从网络获取
        Map<String, String> map = new HashMap<>();
        // Every call shown here passes "hot_recommend" as the type code.
        map.put("typeCode", typeCode);
        // Results are delivered on the schedulers set by rxSchedulerHelper and unwrapped into a
        // PageResult of rows. AutoDispose disposes the subscription at ON_DESTROY, so these
        // callbacks stop once the fragment is destroyed.
        HttpRequest.getApiImpl().getHotSearchList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultRows(HotSearchModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<HotSearchModel>>() {

                    // On error, whatever is already shown (cached rows or the hidden section)
                    // stays as it is; only the refresh animation is stopped.
                    @Override
                    protected void onError(ApiHttpException ex) {
                        // 无论成功还是失败，都要关闭刷新动画
                        binding.smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(PageResult<HotSearchModel> response) {
                        // 关闭刷新动画
                        binding.smartRefreshLayout.finishRefresh();

                        // 获取列表数据
                        List<HotSearchModel> list = response.getRows();
                        // The rows are set and the section is shown even when the list is empty.
                        // Only non-empty lists are cached, so an empty reply leaves the previous
                        // cache entry in place until it expires.
                        hotRecommendAdapter.setNewInstance(list);
                        binding.rlHotRecommend.setVisibility(View.VISIBLE);
                        binding.recyclerViewHotRecommend.setVisibility(View.VISIBLE);
                        
                        // 保存到缓存
                        if (list != null && !list.isEmpty()) {
                            TimedCacheUtils.putList(CACHE_KEY_HOT_RECOMMEND, list, CACHE_EXPIRE_SECONDS);
                        }
                    }
                });
    }

    /**
     * Reloads the stored engine on every resume, so a change made elsewhere is picked up on
     * return. An empty string or a null parse result leaves postUrl unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        String kernelJson = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernelJson)) {
            KernelModel kernelModel = GsonAdapter.getGson().fromJson(kernelJson, KernelModel.class);
            if (kernelModel != null) {
                postUrl = kernelModel.getPostUrl();
            }
        }
    }

    /**
     * 获取热门板单热搜数据
     * @param forceRefresh 是否强制刷新（下拉刷新时传true）
     */
    private void getHotBoard(boolean forceRefresh) {
        // 尝试从缓存加载数据（由TimedCacheUtils负责检查过期时间）
        List<HotBoardModel> cachedList = TimedCacheUtils.getList(CACHE_KEY_HOT_BOARD, HotBoardModel.class);
        if (cachedList != null && !cachedList.isEmpty()) {
            // 设置缓存数据
            hotSearchAdapter.setNewInstance(cachedList);

            // 如果不是强制刷新，就直接返回缓存，但仍然要加载推荐数据
            if (!forceRefresh) {
                // 缓存加载后仍需加载推荐数据
                getHotSearchList("hot_recommend", false);
                // A board cache hit passes false, so the recommendations may also be served from
                // their own cache with no network call.
                return;
            }
            // 如果是强制刷新，继续执行网络请求
        }

        // 缓存不存在、已过期或强制刷新，从网络获取
        Map<String, String> map = new HashMap<>();
        // Requests the first page of eight realtime entries.
        map.put("tab", "realtime");
        map.put("pageSize", "8");
        map.put("pageNum", "1");
        // Same pipeline as the recommendation request, but handleResultData2 does the unwrapping
        // into a PageResult.
        HttpRequest.getApiImpl().getHotBoard(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultData2(HotBoardModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<HotBoardModel>>() {
                    // On a board error, the recommendations still load, using the caller's
                    // forceRefresh; finishRefresh may then be called again when that load
                    // finishes.
                    @Override
                    protected void onError(ApiHttpException ex) {
                        // 无论成功还是失败，都要关闭刷新动画
                        binding.smartRefreshLayout.finishRefresh();
                        // 榜单请求失败时仍需加载推荐数据
                        getHotSearchList("hot_recommend", forceRefresh);
                    }

                    // A successful board reply always forces a fresh recommendation request. For
                    // example, a first load with no board cache shows any cached recommendations,
                    // then replaces them with the network rows.
                    @Override
                    public void onNext(PageResult<HotBoardModel> response) {
                        // 无论是否使用了缓存，都要获取热门推荐数据
                        getHotSearchList("hot_recommend", true);

                        // 获取热门榜单数据
                        List<HotBoardModel> hotBoardList = response.getRows();
                        hotSearchAdapter.setNewInstance(hotBoardList);

                        // 保存到缓存
                        if (hotBoardList != null && !hotBoardList.isEmpty()) {
                            TimedCacheUtils.putList(CACHE_KEY_HOT_BOARD, hotBoardList, CACHE_EXPIRE_SECONDS);
                        }
                    }
                });
    }
}
