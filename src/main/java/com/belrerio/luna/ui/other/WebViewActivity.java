/*
 * Shows one web page per search engine or kernel in a ViewPager2. Pages switch only by taps on a
 * horizontal selector list, which shares searchEngineList and currentPagePosition with the pager.
 * The current page's fragment is found by its "f"+position tag. initViews reads saved preferences,
 * chooses a single default kernel for URL input or the full engine list for keywords, and wires
 * the pager and the selector. initData sets the global window id. Toolbar buttons and EventBus
 * events act on the current fragment, save the window as a Base64 screenshot, or open dialogs and
 * network calls. Fragments report back through the listener set in onAttachFragment.
 */
package com.belrerio.luna.ui.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.junt.xdialog.core.XAttachDialog;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.adapter.WebViewPagerAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.databinding.ActivityWebViewBinding;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.dialog.SearchMoreDialog;
import com.belrerio.luna.dialog.UserToolDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelParamsListener;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.WindowInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.mine.FeedbackActivity;
import com.belrerio.luna.ui.search.VideoRefreshingModeActivity;
import com.belrerio.luna.ui.window.WindowFragment;
import com.belrerio.luna.utils.ActivityUtils;
import com.belrerio.luna.utils.BitmapUtils;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.HtmlParserUtils;
import com.belrerio.luna.utils.ImageUtils;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用ViewPager2 + Fragment 多实例技术实现网页
 * 多内核并行展示方案
 * 
 * 核心架构：
 * - ViewPager2：管理各个内核的切换
 * - Fragment多实例：每个内核一个独立的WebViewFragment
 */
public class WebViewActivity extends BaseActivity<ActivityWebViewBinding> implements WebViewFragment.OnWebViewFragmentListener {
    private static final String TAG = "WebViewActivity";
    /**
     * Stores window snapshots. Entries in windowInfoList are replaced by window id before each
     * save.
     */
    private final WindowInfoDao windowInfoDao = new WindowInfoDao();
    /**
     * Replaced by a new dialog every time a login is needed.
     */
    private LoginDialog loginDialog;
    // 多窗口
    private List<WindowInfo> windowInfoList;
    // 搜索相关
    private final SearchEngineAdapter searchEngineAdapter = new SearchEngineAdapter();
    private WebViewPagerAdapter webViewPagerAdapter;
    /**
     * The same list instance is given to the selector adapter and the pager adapter. The select
     * flags are kept in step with the current page.
     */
    private List<KernelModel> searchEngineList = new ArrayList<>();
    // 内核切换和生命周期管理
    private ViewPager2 vpWebView;               // ViewPager2：管理各个内核的切换
    private int currentPagePosition = 0;             // 当前显示的Fragment位置
    /**
     * The POST_URL extra after the 连续剧 to 电视剧 substitution. postUrl keeps the raw value.
     */
    private String searchContent;
    /**
     * Defaults to "phone" when the preference is empty. It is passed to every page through the
     * pager adapter.
     */
    private String uaSelect;
    private String postUrl;

    // 刷新模式缓存 - Activity层级管理，按页面位置存放
    private final Map<Integer, PlayerVideoModel> refreshingModeCache = new HashMap<>();

    @Override
    protected ActivityWebViewBinding createBinding(LayoutInflater inflater) {
        return ActivityWebViewBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // Read into a global before the pager adapter creates any fragments. It defaults to false.
        App.incognitoMode = SPUtils.getInstance().getBoolean("Incognito_Mode", false);
        // 注册事件总线监听
        EventBus.getDefault().register(this);
        // 记录UA模式选择
        uaSelect = TextUtils.isEmpty(SPUtils.getInstance().getString("uaSelect")) ? "phone" : SPUtils.getInstance().getString("uaSelect");
        // 获取顶部状态栏高度
        int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system status bar height is added to the bar's existing top padding, so the bar's
        // content starts below the status bar.
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
        binding.llBar.setPadding(binding.llBar.getPaddingLeft(), statusBarHeight + binding.llBar.getPaddingTop(), binding.llBar.getPaddingRight(), binding.llBar.getPaddingBottom());

        // 获取传递的URL或搜索关键词
        postUrl = getExtraString("POST_URL");
        // Example: "看连续剧" becomes "看电视剧" in searchContent, while postUrl still holds the original
        // for the log line.
        searchContent = postUrl;
        // 内容替换处理
        if (postUrl != null && postUrl.contains("连续剧")) {
            searchContent = searchContent.replace("连续剧", "电视剧");
            LogUtils.e(TAG, "搜索内容替换 - 原始内容: " + postUrl + ", 处理后内容: " + searchContent);
        }
        // 判断输入内容类型：URL直接加载 vs 关键词搜索
        if (HtmlParserUtils.isUrl(searchContent)) {
            // 直接加载模式：只提供一个默认内核
            searchEngineList = new ArrayList<>();
            // URL input gets exactly one page and a hidden selector, so the pager and the selector
            // both have size 1.
            searchEngineList.add(SearchEngineAdapter.getDefaultKernel());
            binding.rvSearchEngine.setVisibility(View.GONE);
        } else {
            // 搜索模式：提供完整的搜索引擎列表
            searchEngineList = SearchEngineAdapter.createSearchEngineList();
        }
        // 初始化RecyclerView（搜索引擎选择器）
        binding.rvSearchEngine.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.rvSearchEngine.setAdapter(searchEngineAdapter);
        searchEngineAdapter.setNewInstance(searchEngineList);
        // 恢复上次使用的内核选择
        int position = 0;
        // The last kernel is saved as JSON and matched by name. Every flag is rewritten, so only
        // matching entries stay selected. If no name matches, all flags end false and position
        // stays 0. If several match, the last one gives the position.
        String kernelJson = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernelJson)) {
            KernelModel kernelModel = GsonAdapter.getGson().fromJson(kernelJson, KernelModel.class);
            if (kernelModel != null) {
                for (int i = 0; i < searchEngineList.size(); i++) {
                    String name = kernelModel.getName();
                    if (searchEngineList.get(i).getName().equals(name)) {
                        searchEngineList.get(i).setSelect(true);
                        position = i;
                    } else {
                        searchEngineList.get(i).setSelect(false);
                    }
                }
                searchEngineAdapter.notifyDataSetChanged();
            }
        }

        // ViewPager2多内核管理核心流程
        // 1. 初始化ViewPager2和适配器
        vpWebView = binding.vpWebview;
        webViewPagerAdapter = new WebViewPagerAdapter(this);

        // 2. 设置搜索引擎列表和搜索内容
        webViewPagerAdapter.setData(searchEngineList, searchContent, uaSelect);

        // 3. 配置ViewPager2
        vpWebView.setAdapter(webViewPagerAdapter);
        // 预加载所有页面
        vpWebView.setOffscreenPageLimit(searchEngineList.size());
        // 禁用滑动，通过RecyclerView点击切换
        vpWebView.setUserInputEnabled(false);

        // 4. 注册页面切换监听
        vpWebView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // getCurrentFragment builds its tag from this field, so every action after a
                // switch targets the newly shown page.
                currentPagePosition = position;
                // 页面切换时更新搜索引擎选择状态和刷新模式
                for (int i = 0; i < searchEngineList.size(); i++) {
                    searchEngineList.get(i).setSelect(i == position);
                }
                searchEngineAdapter.notifyDataSetChanged();
                // Activity层级：检查并传递刷新数据
                if (refreshingModeCache.containsKey(position)) {
                    // A cached model is only forwarded when the refreshing-mode screen is open.
                    // That screen then shows the video data of the page just selected.
                    PlayerVideoModel model = refreshingModeCache.get(position);
                    if (model != null && ActivityUtils.getInstance().isExistActivity(VideoRefreshingModeActivity.class)) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_VIDEO_DATA, model));
                    }
                }
            }
        });

        // 5. 设置初始选中页
        if (position > 0) {
            // Position 0 is already the pager default, so the page is set only for a restored
            // position greater than 0, with no animation.
            vpWebView.setCurrentItem(position, false);
        }
        // Set directly as well, so lookups do not depend on a page-change callback having already
        // run for the restored page.
        currentPagePosition = position;

        // 6. 设置RecyclerView点击监听
        setupSearchEngineClickListener();

        // 多窗口管理数据初始化
        windowInfoList = windowInfoDao.findAllOrdered();
        // A null result is replaced by an empty list so that the removeIf and add calls in the
        // window-saving methods always have a list.
        if (windowInfoList == null) {
            windowInfoList = new ArrayList<>();
        }
        // 底栏窗口数量显示
        binding.txtWindow.setText(String.valueOf(windowInfoList.size()));

    }

    /**
     * 设置搜索引擎点击监听
     * 
     * RecyclerView点击时，使用ViewPager2位置切换（setCurrentItem）
     */
    private void setupSearchEngineClickListener() {
        searchEngineAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The page switches only when ClickUtils.isRepeatClick returns true.
                // onPageSelected then updates the flags and currentPagePosition.
                if (ClickUtils.isRepeatClick()) {
                    vpWebView.setCurrentItem(position, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // 获取并设置窗口ID - 每个WebViewActivity有独立的窗口ID
        String windowUUID = getIntent().getStringExtra("WINDOW_UUID");
        // A passed WINDOW_UUID makes later saves replace that window's record. Without one, a
        // random UUID makes this a new window.
        if (!TextUtils.isEmpty(windowUUID)) {
            App.windowUUID = windowUUID;
        } else {
            // 如果没有传递窗口ID，生成新的UUID
            App.windowUUID = UUID.randomUUID().toString();
        }
    }

    /**
     * 设置控件点击监听
     */
    @Override
    protected void initListener() {
        binding.ivRetreat.setOnClickListener(this);
        binding.ivForward.setOnClickListener(this);
        binding.ivGoHome.setOnClickListener(this);
        binding.rlWindow.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
    }

    /**
     * 处理控件点击操作
     */
    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        if (view.getId() == R.id.iv_retreat) {

            // The toolbar back button goes through the same chain as system back: overlay, then
            // page history, then closing.
            onBackPressed();

        } else if (view.getId() == R.id.iv_forward) {

            goForward();

        } else if (view.getId() == R.id.iv_go_home) {

            goHome();

        } else if (view.getId() == R.id.rl_window) {

            openWindowManager();

        } else if (view.getId() == R.id.iv_more) {

            showUserToolDialog();

        }
    }

    /**
     * 前进 - 调用当前内核的WebView
     */
    private void goForward() {
        // Null when the current page's fragment has not been created yet. In that case the tap
        // does nothing.
        WebViewFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.goForward();
        }
    }

    /**
     * 回到主页 - 先保存当前窗口截图
     */
    private void goHome() {
        // The screenshot here captures the whole pager view through BitmapUtils. openWindowManager
        // captures the WebView itself. If capture returns null, nothing is saved and no navigation
        // happens.
        WebViewFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.getWebView() != null) {
            // 获取当前WebView的截图
            Bitmap currentWebViewBitmap = BitmapUtils.getBitmapFromView(binding.vpWebview);
            if (currentWebViewBitmap != null) {
                saveWindowAndGoHome(currentWebViewBitmap, currentFragment.getWebView().getTitle(), currentFragment.getWebView().getUrl());
            } else {
                // 截图失败时只记录日志
                LogUtils.w(TAG, ":Failed to capture WebView screenshot");
            }
        }
    }

    /**
     * 保存窗口信息到数据库并跳转到主页
     *
     * @param bitmap   WebView截图
     * @param title    网页标题
     * @param webUrl   网页URL
     */
    private void saveWindowAndGoHome(Bitmap bitmap, String title, String webUrl) {
        // 将截图转换为Base64字符串
        String screenshotBase64 = ImageUtils.bitmap2Base64(bitmap);

        // 创建新的WindowInfo对象
        WindowInfo windowInfo = new WindowInfo();
        windowInfo.setScreenshot(screenshotBase64);
        windowInfo.setUrl(webUrl);
        windowInfo.setWindowId(App.windowUUID);
        windowInfo.setTitle(title);

        // 移除相同windowId的旧记录
        windowInfoList.removeIf(window -> window.getWindowId().equals(App.windowUUID));

        // 插入/更新新的窗口
        windowInfoList.add(windowInfo);
        windowInfoDao.save(windowInfo);

        // The activity-stack call and the three notifications run 200 ms later on the main thread,
        // posted through the root view.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 跳转到主页，清除所有Activity栈
                ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);

                // 通知主页切换界面并刷新
                EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_NUM));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_DATA));
            }
        }, 200);
    }

    /**
     * 打开窗口管理器
     */
    private void openWindowManager() {
        WebViewFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.getWebView() != null) {
            // 获取当前WebView的截图
            Bitmap currentWebViewBitmap = WebViewUtils.captureWebView(currentFragment.getWebView());
            // If WebView capture returns null, the window manager is not shown at all.
            if (currentWebViewBitmap != null) {
                saveCurrentWindowScreenshot(currentWebViewBitmap, currentFragment.getWebView().getTitle(), currentFragment.getWebView().getUrl());
            } else {
                // 截图失败时只记录日志
                LogUtils.w(TAG, ":Failed to capture WebView screenshot");
            }
        }
    }

    /**
     * 保存当前窗口的截图到数据库并显示窗口管理界面
     *
     * @param bitmap   WebView截图
     * @param title    网页标题
     * @param webUrl   网页URL
     */
    private void saveCurrentWindowScreenshot(Bitmap bitmap, String title, String webUrl) {
        // 将截图转换为Base64字符串
        String screenshotBase64 = ImageUtils.bitmap2Base64(bitmap);

        // 创建新的WindowInfo对象
        WindowInfo windowInfo = new WindowInfo();
        windowInfo.setScreenshot(screenshotBase64);
        windowInfo.setUrl(webUrl);
        windowInfo.setWindowId(App.windowUUID);
        windowInfo.setTitle(title);

        // 移除相同windowId的旧记录
        windowInfoList.removeIf(window -> window.getWindowId().equals(App.windowUUID));

        // 插入/更新新的窗口
        windowInfoList.add(windowInfo);
        // This uses the same replace-then-save step as saveWindowAndGoHome, but it stays on this
        // screen instead of going home.
        windowInfoDao.save(windowInfo);

        // 显示窗口管理界面
        binding.container.setVisibility(View.VISIBLE);
        WindowFragment windowFragment = new WindowFragment();
        Bundle bundle = new Bundle();
        // source 1 is passed to WindowFragment so it can tell that it was opened from this screen.
        bundle.putInt("source", 1);
        windowFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, windowFragment).commit();

        // 刷新窗口列表显示
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_DATA));
    }

    /**
     * 显示用户工具对话框
     */
    private void showUserToolDialog() {
        WebViewFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.getAgentWeb() != null) {
            // The page text arrives asynchronously, and the dialog is created inside the callback
            // with that text. If the fragment or its AgentWeb is null, nothing is shown.
            WebViewUtils.getWebPageText(currentFragment.getAgentWeb(), new WebViewUtils.OnWebPageTextListener() {
                @Override
                public void onWebPageText(String webPageText) {
                    // 创建并显示用户工具对话框
                    UserToolDialog dialog = new UserToolDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("webPageText", webPageText);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "userToolDialog");
                }
            });
        }
    }

    /**
     * 获取当前显示的Fragment
     */
    private WebViewFragment getCurrentFragment() {
        // This depends on FragmentStateAdapter tagging fragments "f"+itemId, which matches the
        // position as long as item ids equal positions. It returns null for a page that has not
        // been created.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("f" + currentPagePosition);
        if (fragment instanceof WebViewFragment) {
            return (WebViewFragment) fragment;
        }
        return null;
    }

    /**
     * Back is handled in this order: hide the window-manager overlay, then let the page go back in
     * its history, and only then close the activity.
     */
    @Override
    public void onBackPressed() {
        // 1. 优先处理窗口管理界面显示状态
        if (binding.container.getVisibility() == View.VISIBLE) {
            binding.container.setVisibility(View.GONE);
            return;
        }
        // 2. 优先让当前Fragment处理返回事件
        WebViewFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // goBack returns true when the page consumed the back press, for example by stepping
            // back in the WebView history.
            if (currentFragment.goBack()) {
                return; // Fragment已处理返回事件
            }
        }

        // 3. 最后处理Activity的返回
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in initViews, so this destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus消息事件处理
     * 
     * 处理WebViewActivity内部的消息通信：
     * - 主页切换通知
     * - 关闭窗口管理界面
     * - 收藏网页
     * - 网页重载
     * - 返回导航
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(MessageEvent event) {
        // Tells the main screen to switch and refresh its window count and take a screenshot. It
        // then finishes activities through finishAllRemoveActivity with MainActivity.
        if (event.getEventType() == MessageEvent.REQUEST_TAKE_SCREENSHOT_2) {

            // 处理主页切换通知 - 清理当前Activity栈并切换到主页
            EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_WINDOW_NUM));
            EventBus.getDefault().post(new MessageEvent(MessageEvent.REQUEST_TAKE_SCREENSHOT));
            ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
        } else if (event.getEventType() == MessageEvent.changer_main_to_search_2) {

            // 处理关闭窗口对话框通知
            binding.container.setVisibility(View.GONE);
        } else if (event.getEventType() == MessageEvent.NOTICE_ADD_BOOKMARK) {

            // 处理收藏URL请求 - 检查登录状态后收藏当前网页
            if (TextUtils.isEmpty(BaseConfig.getInstance().getToken())) {
                //登录dialog
                loginDialog = new LoginDialog();
                loginDialog.show(getSupportFragmentManager(), loginDialog.getTag());
            } else {
                collectUrl();
            }
        } else if (event.getEventType() == MessageEvent.UPDATE_REFRESH_PAGE) {

            // 处理刷新当前网页请求 - 重载当前Fragment的WebView
            WebViewFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.reload();
            }
        } else if (event.getEventType() == MessageEvent.VIDEO_CLOSE_GO_BACK) {

            // 处理返回历史事件 - 优先让WebView处理，失败则由Activity处理
            WebViewFragment currentFragment = getCurrentFragment();
            // If the page cannot go back, onBackPressed runs. That method checks the overlay first
            // and asks the page to go back again before closing.
            if (currentFragment != null && currentFragment.goBack()) {
                // WebView已处理返回
            } else {
                // 交给activity自己调用
                onBackPressed();
            }
        }
    }

    /**
     * 收藏当前网页URL
     * 
     * 通过API接口将当前页面添加到用户收藏列表：
     * 1. 获取当前Fragment的标题和URL
     * 2. 构建收藏请求参数
     * 3. 发送网络请求到服务器
     * 4. 处理响应结果并显示提示
     */
    private void collectUrl() {
        WebViewFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }
        String title = currentFragment.getTitle();
        String url = currentFragment.getCurrentUrl();
        // The server receives the fragment's title and current URL under the keys "title" and
        // "collectUrl".
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("collectUrl", url);
        // AutoDispose ends the subscription at ON_DESTROY, so no toast is attempted after the
        // activity is gone. A failed request shows nothing, because onError is empty.
        HttpRequest.getApiImpl().collectUrl(params)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse netResponse) {
                        if (netResponse.isSuccess()) {
                            showToastShort("收藏成功");
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException ex) {

                    }
                });
    }

    /**
     * 处理关闭按钮点击事件 - 来自WebViewFragment的回调
     */
    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    /**
     * 处理举报按钮点击事件 - 来自WebViewFragment的回调
     */
    @Override
    public void onReportClicked(String websiteName, String url) {
        showReportDialog(websiteName, url);
    }

    /**
     * 处理刷新模式状态变化事件 - 来自WebViewFragment的回调
     * 
     * Activity层级统一管理刷新模式：
     * - 开启且有数据时：缓存数据
     * - 否则：清除缓存数据
     */
    @Override
    public void onRefreshingModeChanged(int position, boolean isEnabled, PlayerVideoModel model) {
        // The cache is keyed by page position. Disabling the mode, or passing a null model,
        // removes the entry, so onPageSelected only forwards live data.
        if (isEnabled && model != null) {
            refreshingModeCache.put(position, model);
        } else {
            // 移除数据
            refreshingModeCache.remove(position);
        }
    }

    /**
     * 显示举报对话框
     */
    private void showReportDialog(String websiteName, String url) {
        // The dialog anchors to the ll_search view of the currently shown fragment, below it and
        // aligned right. The name and URL come from the reporting fragment.
        WebViewFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }
        SearchMoreDialog searchMoreDialog = new SearchMoreDialog(this);
        searchMoreDialog.setHeaderText(websiteName);
        searchMoreDialog.setOriginalUrl(url);
        // 这里将searchMoreDialog附着在llSearch上面
        searchMoreDialog.attach(
                currentFragment.getView().findViewById(R.id.ll_search),
                XAttachDialog.Direction.BOTTOM,
                XAttachDialog.Align.RIGHT
        );
        searchMoreDialog.setOnConfirmCancelParamsListener(new OnConfirmCancelParamsListener() {
            @Override
            public void onConfirm(Object content) {
                // The dialog's confirm value is a string action code, which
                // handleReportDialogAction maps to an action.
                handleReportDialogAction((String) content, url);
            }

            @Override
            public void onCancel() {
            }
        });
        searchMoreDialog.show();
    }

    /**
     * 处理举报对话框的用户操作
     */
    private void handleReportDialogAction(String actionType, String url) {
        WebViewFragment currentFragment = getCurrentFragment();
        
        // Codes map as follows: "1" does nothing, "2" copies the URL, "3" opens the scanner, "4"
        // reloads, "5" sends an error report, "6" opens feedback with source 4, and "7" bookmarks.
        // Any other code is ignored.
        if (actionType.equals("1")) {
            // 不做处理
        } else if (actionType.equals("2")) {
            // 复制网址
            showToastLong("复制成功");
            ClipboardUtils.copyText(url);
        } else if (actionType.equals("3")) {
            // 扫描二维码
            requestCameraPermissionAndOpenScan();
        } else if (actionType.equals("4")) {
            // 刷新网页
            if (currentFragment != null) {
                currentFragment.reload();
            }
        } else if (actionType.equals("5")) {
            // 异常上报
            errorReport(url);
        } else if (actionType.equals("6")) {
            // 提交反馈
            Bundle bundle = new Bundle();
            bundle.putInt("source", 4);
            bundle.putString("postUrl", url);
            openActivity(FeedbackActivity.class, bundle);
        } else if (actionType.equals("7")) {
            // 收藏网页
            if (TextUtils.isEmpty(BaseConfig.getInstance().getToken())) {
                //登录dialog
                loginDialog = new LoginDialog();
                loginDialog.show(getSupportFragmentManager(), loginDialog.getTag());
            } else {
                collectUrl();
            }
        }
    }

    /**
     * 错误上报功能
     * 
     * 向服务器报告内核无法正常工作的问题：
     * 1. 收集当前URL信息
     * 2. 发送错误报告到服务器
     * 3. 显示上报结果给用户
     */
    private void errorReport(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        // The report always carries this fixed description together with the URL.
        params.put("description", "无法使用清爽模式");
        HttpRequest.getApiImpl().errorReport(params)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse netResponse) {
                        if (netResponse.isSuccess()) {
                            showToastLong("上报成功");
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException ex) {

                    }
                });
    }

    /**
     * Fragment附加回调 - 设置监听器
     * 
     * 为每个WebViewFragment设置回调监听器：
     * - 关闭按钮处理
     * - 举报按钮处理  
     * - 刷新模式状态同步
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every WebViewFragment attached to this activity, including one recreated by the pager,
        // gets this activity as its listener.
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).setOnWebViewFragmentListener(this);
        }
    }

    private void requestCameraPermissionAndOpenScan() {
        // 检查是否已同意隐私政策
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            showToastShort("请先同意隐私政策");
            return;
        }

        String cameraPermission = PermissionLists.getCameraPermission().toString();
        
        // 无需请求权限时直接打开扫码页
        if (!PermissionUtils.shouldRequestPermission(this, cameraPermission)) {
            openActivity(QRCodeScanActivity.class);
            return;
        }

        // 展示权限说明弹窗
        PermissionUtils.showPermissionExplanation(this, cameraPermission);
        
        // 标记权限已被请求过
        PermissionUtils.markPermissionRequested(cameraPermission);
        
        // 请求权限
        XXPermissions.with(this).permission(PermissionLists.getCameraPermission()).request(new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                // 关闭权限说明弹窗
                PermissionUtils.dismissCurrentExplanationDialog(getSupportFragmentManager());
                
                // A denial takes priority, and only the first denied or granted permission is
                // passed to handlePermissionResult.
                if (!deniedList.isEmpty()) {
                    // 处理权限拒绝
                    IPermission deniedPermission = deniedList.get(0);
                    String permissionName = deniedPermission.toString();
                    PermissionUtils.handlePermissionResult(WebViewActivity.this, permissionName, false);
                } else if (!grantedList.isEmpty()) {
                    // 处理权限授予成功
                    IPermission grantedPermission = grantedList.get(0);
                    String permissionName = grantedPermission.toString();
                    PermissionUtils.handlePermissionResult(WebViewActivity.this, permissionName, true);
                }
                
                // 有授权的权限时打开扫码页
                if (!grantedList.isEmpty()) {
                    openActivity(QRCodeScanActivity.class);
                }
            }
        });
    }

}
