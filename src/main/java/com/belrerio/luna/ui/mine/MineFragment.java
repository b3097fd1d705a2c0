/*
 * Runs the "mine" tab: it switches between logged-in and logged-out views, shows the profile and a
 * locally stored watch history filtered by category, fills five shortcut tiles from a server list,
 * and dispatches the many menu entries. initViews sets up the horizontal history list and applies
 * login visibility, initData fetches the tiles, and onLazyLoad and onResume reload history from
 * SearchVisitDao, with the profile fetched only when a token exists. EventBus events registered in
 * onCreate drive the login, logout, phone-binding and history-refresh updates, and the selectType
 * field links the tab clicks to the history query. Login goes through a privacy-agreement check,
 * then an optional READ_PHONE_STATE prompt, then LoginDialog, which the changer_login_status event
 * later dismisses. Feedback first gathers the ungranted permissions, asks for them one at a time
 * through recursive callbacks, and only then opens the feedback SDK screen.
 */
package com.belrerio.luna.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.WatchHistoryAdapter;
import com.belrerio.luna.base.BaseLazyFragment;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.databinding.FragmentMineBinding;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.dialog.ShareDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.model.VisitLogListModel;
import com.belrerio.luna.model.WebsitesModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.login.BindingPhoneActivity;
import com.belrerio.luna.ui.other.DownloadActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.search.BookmarkActivity;
import com.belrerio.luna.utils.AppUtils;
import com.belrerio.luna.utils.GlideUtils;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.ThemeUtils;
import com.belrerio.luna.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class MineFragment extends BaseLazyFragment<FragmentMineBinding> {

    /**
     * Kept so the changer_login_status handler can dismiss and remove the dialog that
     * showLoginDialog opened; it is reset to null afterwards, and each showLoginDialog call
     * replaces it with a new instance.
     */
    private LoginDialog loginDialog;
    private WatchHistoryAdapter watchHistoryAdapter;
    /**
     * Created in onCreate, before any view callback, because getWatchHistory reads from it in
     * onResume and onLazyLoad.
     */
    private SearchVisitDao searchVisitDao;
    /**
     * One of "video", "shortVideo" or "novel", starting at "video" to match the initially
     * highlighted tab; these strings must stay equal to the case labels in
     * convertSelectTypeToQueryType, or the history query falls back to VIDEO.
     */
    private String selectType = "video";
    /**
     * Rows from the last getWebsitesAll response; indexes 0 to 4 are copied onto the five shortcut
     * tiles as view tags.
     */
    private List<WebsitesModel> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchVisitDao = new SearchVisitDao();
        // Registered once per fragment instance so that token_is_lose, changer_login_status, BINDING_PHONE
        // and UPDATE_MINE_FRAGMENT reach getEventMessage on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected FragmentMineBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned unattached and the fragment adds
        // it to the container itself.
        return FragmentMineBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    protected void initViews() {
        //观看记录
        watchHistoryAdapter = new WatchHistoryAdapter();
        // The item is read from the adapter at the clicked position, so it is whatever list
        // getWatchHistory last set, and its URL goes to WebViewActivity under the POST_URL key.
        watchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                VisitLogListModel item = watchHistoryAdapter.getItem(position);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("POST_URL", item.getUrl());
                getContext().startActivity(intent);
            }
        });
        // A single horizontal row; the adapter is shared with getWatchHistory, which swaps its
        // data on each reload instead of creating a new adapter.
        binding.recyclerViewWatchHistory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.recyclerViewWatchHistory.setNestedScrollingEnabled(false);
        binding.recyclerViewWatchHistory.setHasFixedSize(true);
        binding.recyclerViewWatchHistory.setAdapter(watchHistoryAdapter);
        // 根据登录状态更新UI
        updateLoginStatus();
    }
    @Override
    protected void initData() {
        // Only the shortcut tiles are fetched here; the history and profile loads happen in
        // onLazyLoad and onResume.
        getWebsitesAll();
    }

    @Override
    protected void initListener() {
        // Every view is given this fragment as its listener, so all taps arrive in onViewClicked;
        // a view added here without a matching case in that switch does nothing.
        binding.ivSetting.setOnClickListener(this);
        binding.txtLogin.setOnClickListener(this);
        binding.txtLogin2.setOnClickListener(this);
        binding.txtToSearch.setOnClickListener(this);
        binding.rlVideo.setOnClickListener(this);
        binding.rlShortVideo.setOnClickListener(this);
        binding.rlNovel.setOnClickListener(this);
        binding.txtWatchHistoryAll.setOnClickListener(this);
        binding.txtDiamondAll.setOnClickListener(this);
        binding.ivTask.setOnClickListener(this);
        binding.ivDiamondTask.setOnClickListener(this);
        binding.llSq.setOnClickListener(this);
        binding.llXz.setOnClickListener(this);
        binding.llSj.setOnClickListener(this);
        binding.llWp.setOnClickListener(this);
        binding.llYq.setOnClickListener(this);
        binding.llZt.setOnClickListener(this);
        binding.llYjms.setOnClickListener(this);
        binding.llWdrw.setOnClickListener(this);
        binding.llWh.setOnClickListener(this);
        binding.llYjfk.setOnClickListener(this);
        binding.llJkd.setOnClickListener(this);
        binding.llQlx.setOnClickListener(this);
        binding.llFjap.setOnClickListener(this);
        binding.llYxph.setOnClickListener(this);
        binding.llCsm.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        // Dispatches on the view id; the three tab cases share one pattern of updating selectType,
        // moving the indicator and text colour, then reloading history.
        switch (v.getId()) {
            case R.id.rl_video:
                // Tapping the tab that is already active returns early and skips the database
                // query. Example: with selectType "video", tapping rl_short_video sets
                // "shortVideo", shows only ivShortVideo, highlights txtShortVideo, and reloads
                // history with SHORT_VIDEO.
                if(selectType.equals("video")) return;
                selectType = "video";
                binding.ivVideo.setVisibility(View.VISIBLE);
                binding.ivShortVideo.setVisibility(View.GONE);
                binding.ivNovel.setVisibility(View.GONE);
                binding.txtVideo.setTextColor(context.getColor(R.color.text_color_primary));
                binding.txtShortVideo.setTextColor(context.getColor(R.color.text_color_primary_normal));
                binding.txtNovel.setTextColor(context.getColor(R.color.text_color_primary_normal));
                getWatchHistory();
                break;
            case R.id.rl_short_video:
                if(selectType.equals("shortVideo")) return;
                selectType = "shortVideo";
                binding.ivVideo.setVisibility(View.GONE);
                binding.ivShortVideo.setVisibility(View.VISIBLE);
                binding.ivNovel.setVisibility(View.GONE);
                binding.txtVideo.setTextColor(context.getColor(R.color.text_color_primary_normal));
                binding.txtShortVideo.setTextColor(context.getColor(R.color.text_color_primary));
                binding.txtNovel.setTextColor(context.getColor(R.color.text_color_primary_normal));
                getWatchHistory();
                break;
            case R.id.rl_novel:
                if(selectType.equals("novel")) return;
                selectType = "novel";
                binding.ivVideo.setVisibility(View.GONE);
                binding.ivShortVideo.setVisibility(View.GONE);
                binding.ivNovel.setVisibility(View.VISIBLE);
                binding.txtVideo.setTextColor(context.getColor(R.color.text_color_primary_normal));
                binding.txtShortVideo.setTextColor(context.getColor(R.color.text_color_primary_normal));
                binding.txtNovel.setTextColor(context.getColor(R.color.text_color_primary));
                getWatchHistory();
                break;
            case R.id.txt_to_search:
                // Nothing changes in this fragment; it only posts changer_main_to_search for
                // whichever subscriber handles it.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                break;
            case R.id.iv_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.txt_login:
            case R.id.txt_login2:
                // Both login entries take the same route, which checks the privacy agreement and
                // may request the phone-state permission before the login dialog appears.
                requestDeviceInfoPermissionBeforeLogin();
                break;
            case R.id.txt_watch_history_all:
                openActivity(WatchHistoryActivity.class);
                break;
            case R.id.txt_diamond_all:
                openActivity(DiamondExchangedActivity.class);
                break;
            case R.id.iv_task:
            case R.id.iv_diamond_task:
                openActivity(DiamondMissionActivity.class);
                break;
            case R.id.ll_sq:
                openActivity(BookmarkActivity.class);
                break;
            case R.id.ll_xz: //下载
                openActivity(DownloadActivity.class);
                break;
            case R.id.ll_sj:
            case R.id.ll_wp:
            case R.id.ll_wdrw:
                showToastShort("敬请期待");
                break;
            case R.id.ll_yq://邀请 - 分享给朋友
                // A new ShareDialog is created on each tap and shown on the child fragment manager
                // under the "shareDialog" tag.
                ShareDialog dialog = new ShareDialog();
                dialog.show(getChildFragmentManager(), "shareDialog");
                break;
            case R.id.ll_zt: //字体
                openActivity(FontSizeSettingActivity.class);
                break;
            case R.id.ll_yjms://夜间模式
                // The preference is toggled first, then changer_theme_color is posted before the activity is
                // recreated, so listeners handle it before the views are rebuilt.
                boolean currentMode = ThemeUtils.isNightModeEnabled();
                ThemeUtils.setNightMode(!currentMode);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_theme_color));
                getActivity().recreate();
                break;
            case R.id.ll_wh: // 无痕浏览
                // The stored preference and App.incognitoMode are written together in each branch
                // so they stay equal; a missing key reads as false, so the first tap turns
                // incognito on.
                boolean boo = SPUtils.getInstance().getBoolean("Incognito_Mode");
                if (boo) {
                    SPUtils.getInstance().put("Incognito_Mode", false);
                    App.incognitoMode = false;
                    showToastShort("无痕模式已关闭");
                } else {
                    SPUtils.getInstance().put("Incognito_Mode", true);
                    App.incognitoMode = true;
                    showToastShort("无痕模式已开启");
                }
                break;
            case R.id.ll_yjfk://意见反馈
                List<IPermission> permissions = new ArrayList<>();
                // The device SDK level is only a fallback for when there is no context; otherwise
                // the app's targetSdkVersion decides the storage permissions. Example: target 34
                // gives record-audio, camera and read-media-images (three entries), while target
                // 30 gives record-audio, camera, read-storage and write-storage (four).
                int targetSdkVersion = Build.VERSION.SDK_INT;
                if (getContext() != null) {
                    targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
                }

                // 录音权限（所有版本都需要）
                permissions.add(PermissionLists.getRecordAudioPermission());

                // 相机权限（所有版本都需要）
                permissions.add(PermissionLists.getCameraPermission());

                // 根据Android版本添加存储权限
                if (targetSdkVersion >= 33) {
                    // Android 13+ (API 33+) 使用细分的媒体权限
                    permissions.add(PermissionLists.getReadMediaImagesPermission());
                } else {
                    // Android 12及以下版本仍使用传统存储权限
                    permissions.add(PermissionLists.getReadExternalStoragePermission());
                    permissions.add(PermissionLists.getWriteExternalStoragePermission());
                }

                // 过滤出未授予的权限
                Iterator<IPermission> iterator = permissions.iterator();
                // An Iterator is used so that granted entries can be removed during the loop; if
                // every entry is already granted the list ends up empty and the next call opens
                // feedback at once.
                while (iterator.hasNext()) {
                    IPermission permission = iterator.next();
                    if (XXPermissions.isGrantedPermission(getContext(), permission)) {
                        iterator.remove();
                    }
                }

                // 逐个请求权限（如果还有未授予的权限）
                requestFeedbackPermissionsSequentially(permissions);
                break;
            case R.id.ll_jkd:
                // The tag is set only by getWebsitesAll; until that response arrives, or when it
                // had too few rows for this tile, the tag is null and the tap does nothing.
                // Example: with three rows, ll_yxph and ll_csm have no tag.
                WebsitesModel jkdModel = (WebsitesModel) binding.llJkd.getTag();
                if (jkdModel != null) {
                    openActivity(WebViewActivity.class, "POST_URL", jkdModel.getUrl());
                }
                break;
            case R.id.ll_qlx:
                WebsitesModel qlxModel = (WebsitesModel) binding.llQlx.getTag();
                if (qlxModel != null) {
                    openActivity(WebViewActivity.class, "POST_URL", qlxModel.getUrl());
                }
                break;
            case R.id.ll_fjap:
                WebsitesModel fjapModel = (WebsitesModel) binding.llFjap.getTag();
                if (fjapModel != null) {
                    openActivity(WebViewActivity.class, "POST_URL", fjapModel.getUrl());
                }
                break;
            case R.id.ll_yxph:
                WebsitesModel yxphModel = (WebsitesModel) binding.llYxph.getTag();
                if (yxphModel != null) {
                    openActivity(WebViewActivity.class, "POST_URL", yxphModel.getUrl());
                }
                break;
            case R.id.ll_csm:
                WebsitesModel csmModel = (WebsitesModel) binding.llCsm.getTag();
                if (csmModel != null) {
                    openActivity(WebViewActivity.class, "POST_URL", csmModel.getUrl());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded every time the fragment returns to the foreground, so the list
        // reflects the DAO's current rows rather than those from the first load.
        getWatchHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; both use the fragment lifecycle rather than
        // the view lifecycle, so events are received from creation until destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLazyLoad() {
        getWatchHistory();
        // An empty token means logged out, in which case updateLoginStatus has already shown the
        // login views and no profile request is sent.
        if(!TextUtils.isEmpty(BaseConfig.getInstance().getToken())){
            getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(MessageEvent messageEvent) {
        // changer_login_status is a successful login, token_is_lose is logged out, BINDING_PHONE
        // opens phone binding, and UPDATE_MINE_FRAGMENT only reloads the history.
        if (messageEvent.getEventType() == MessageEvent.changer_login_status) {
            //登录成功
            if (loginDialog != null && loginDialog.isAdded()) {
                // The dialog is dismissed and then removed with commitNowAllowingStateLoss, so it
                // leaves the child manager synchronously even after state has been saved; the
                // isAdded check skips this when the dialog is not attached.
                loginDialog.dismissAllowingStateLoss();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.remove(loginDialog).commitNowAllowingStateLoss();
                loginDialog = null;
            }
            getUserInfo();
            getWatchHistory();
        }else if(messageEvent.getEventType() == MessageEvent.token_is_lose){
            //未登录
            BaseConfig.getInstance().setToken("");
            updateLoginStatus();
        }else if(messageEvent.getEventType() == MessageEvent.BINDING_PHONE) {
            openActivity(BindingPhoneActivity.class);
        }else if (messageEvent.getEventType() == MessageEvent.UPDATE_MINE_FRAGMENT){
            getWatchHistory();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The response is moved onto the schedulers from rxSchedulerHelper and unwrapped into a
        // UserInfo by handleResult; AutoDispose disposes the subscription at ON_DESTROY, so no
        // callback reaches this fragment after it is destroyed.
        HttpRequest.getApiImpl().getUserInfo()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {

                    @Override
                    protected void onError(ApiHttpException e) {
                        // Both the error and success paths call dismissLoadingDialog, so any
                        // loading dialog that is showing is closed whatever the outcome.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Stored globally; openFeedbackPage reads the phone, id and nickname from
                        // here later, using defaults while it is still null.
                        App.userInfo = userInfo;
                        dismissLoadingDialog();
                        // The token is known to exist by now, so this switches to clUserInfo
                        // before the name, avatar and location fields are filled.
                        updateLoginStatus();
                        binding.txtName.setText(userInfo.getNickName());
                        // An empty avatar URL falls back to the bundled icon_user drawable instead
                        // of a Glide load.
                        if (!TextUtils.isEmpty(userInfo.getMemberImg())) {
                            GlideUtils.loadUserImage(context, userInfo.getMemberImg(), binding.ivAvatar);
                        } else {
                            binding.ivAvatar.setImageResource(R.drawable.icon_user);
                        }
                        // The address is shown only when it is non-null and non-blank after
                        // trimming; for example "  " hides txtLocation.
                        if (userInfo.getAddress() != null && !TextUtils.isEmpty(userInfo.getAddress().trim())) {
                            binding.txtLocation.setVisibility(View.VISIBLE);
                            binding.txtLocation.setText(userInfo.getAddress());
                        } else {
                            binding.txtLocation.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * 根据登录状态更新UI
     */
    private void updateLoginStatus() {
        // 检查登录状态
        boolean isLoggedIn = !TextUtils.isEmpty(BaseConfig.getInstance().getToken());

        if (isLoggedIn) {
            // 隐藏登录相关视图，显示用户信息
            binding.clUserInfo.setVisibility(View.VISIBLE);
            binding.llLogin.setVisibility(View.GONE);
            binding.llPleaseLogin.setVisibility(View.GONE);
        } else {
            // 显示登录相关视图，隐藏用户信息
            binding.clUserInfo.setVisibility(View.GONE);
            binding.llLogin.setVisibility(View.VISIBLE);
            binding.llPleaseLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取观看记录
     */
    private void getWatchHistory() {
        // At most 10 rows of the current category are read from the DAO, and they replace the
        // adapter's data.
        String queryType = convertSelectTypeToQueryType(selectType);
        List<VisitLogListModel> list = searchVisitDao.findByQueryType(queryType, 10);
        watchHistoryAdapter.setNewInstance(list);
        // The item count is checked after the data swap, so exactly one of the list and cl_no_data
        // is visible; zero rows shows the empty placeholder.
        if (watchHistoryAdapter.getItemCount() > 0) {
            binding.recyclerViewWatchHistory.setVisibility(View.VISIBLE);
            binding.clNoData.setVisibility(View.GONE);
            return;
        }
        binding.clNoData.setVisibility(View.VISIBLE);
        binding.recyclerViewWatchHistory.setVisibility(View.GONE);
    }

    /**
     * Maps the UI keys to the stored query types; any unknown key falls back to "VIDEO".
     */
    private String convertSelectTypeToQueryType(String selectType) {

        switch (selectType) {
            case "video":
                return "VIDEO";
            case "shortVideo":
                return "SHORT_VIDEO";
            case "novel":
                return "NOVEL";
            default:
                return "VIDEO";
        }
    }

    private void getWebsitesAll() {
        Map<String, String> params = new HashMap<>();
        // The typeCode "my" selects the tile list for this screen; handleResultRows turns the
        // response into a PageResult whose rows fill the tiles.
        params.put("typeCode", "my");
        HttpRequest.getApiImpl().getSearchWebsites(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultRows(WebsitesModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<WebsitesModel>>() {
                    @Override
                    public void onNext(PageResult<WebsitesModel> result) {
                        list = result.getRows();
                        if (list != null) {
                            // Tiles are filled by index: row 0 goes to jkd, 1 to qlx, 2 to fjap, 3
                            // to yxph and 4 to csm, and any rows past the fifth are ignored.
                            // Example: two rows fill only jkd and qlx, and the other three keep
                            // their layout defaults with no tag.
                            if (list.size() > 4) {
                                binding.llCsm.setTag(list.get(4));
                                binding.txtCsm.setText(list.get(4).getTitle());
                                GlideUtils.loadImage(context, list.get(4).getIconUrl(), binding.ivCsm);
                            }

                            if (list.size() > 3) {
                                binding.llYxph.setTag(list.get(3));
                                binding.txtYxph.setText(list.get(3).getTitle());
                                GlideUtils.loadImage(context, list.get(3).getIconUrl(), binding.ivYxph);
                            }

                            if (list.size() > 2) {
                                binding.llFjap.setTag(list.get(2));
                                binding.txtFjap.setText(list.get(2).getTitle());
                                GlideUtils.loadImage(context, list.get(2).getIconUrl(), binding.ivFjap);
                            }

                            if (list.size() > 1) {
                                binding.llQlx.setTag(list.get(1));
                                binding.txtQlx.setText(list.get(1).getTitle());
                                GlideUtils.loadImage(context, list.get(1).getIconUrl(), binding.ivQlx);
                            }

                            if (list.size() > 0) {
                                binding.llJkd.setTag(list.get(0));
                                binding.txtJkd.setText(list.get(0).getTitle());
                                GlideUtils.loadImage(context, list.get(0).getIconUrl(), binding.ivJkd);
                            }
                        }
                    }

                    // Errors are swallowed, so the tiles keep whatever they showed before and taps
                    // on untagged tiles stay inert.
                    @Override
                    protected void onError(ApiHttpException ex) {
                    }
                });
    }

    /**
     * The order matters: agreement check, then host check, then the optional permission prompt,
     * and only then the login dialog.
     */
    private void requestDeviceInfoPermissionBeforeLogin() {
        // 未同意隐私政策时不允许登录
        if(!BaseConfig.getInstance().isAgreementAccepted()){
            showToastShort("请先同意隐私政策");
            return;
        }

        // 检查宿主是否为AppCompatActivity
        if (!(getActivity() instanceof AppCompatActivity)) {
            showLoginDialog();
            return;
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // READ_PHONE_STATE权限的标识
        String permissionKey = PermissionLists.getReadPhoneStatePermission().toString();

        // 检查是否需要请求权限
        if (!PermissionUtils.shouldRequestPermission(activity, permissionKey)) {
            // 无需请求权限，显示登录弹窗
            showLoginDialog();
            return;
        }

        // 显示权限说明
        PermissionUtils.showPermissionExplanation(this, permissionKey);

        // 标记该权限已被请求过
        PermissionUtils.markPermissionRequested(permissionKey);

        // 请求READ_PHONE_STATE权限
        XXPermissions.with(this)
                .permission(PermissionLists.getReadPhoneStatePermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(@NonNull List<IPermission> grantedPermissions,
                                         @NonNull List<IPermission> deniedPermissions) {
                        // 关闭权限说明弹窗
                        PermissionUtils.dismissCurrentExplanationDialog(getParentFragmentManager());

                        if (getActivity() instanceof AppCompatActivity) {
                            AppCompatActivity activity = (AppCompatActivity) getActivity();

                            // 获取权限结果
                            if (!deniedPermissions.isEmpty()) {
                                // 权限被拒绝
                                IPermission deniedPermission = deniedPermissions.get(0);
                                PermissionUtils.handlePermissionResult(activity, deniedPermission.toString(), false);
                            } else if (!grantedPermissions.isEmpty()) {
                                // 权限被授予
                                IPermission grantedPermission = grantedPermissions.get(0);
                                PermissionUtils.handlePermissionResult(activity, grantedPermission.toString(), true);
                                // The device id is initialised only after a grant, and only while
                                // isAgreementAccepted() still holds.
                                if(BaseConfig.getInstance().isAgreementAccepted()){
                                    App.initDeviceId();
                                }
                            }
                        }
                        // 显示登录弹窗
                        showLoginDialog();
                    }
                });
    }

    private void showLoginDialog() {
        loginDialog = new LoginDialog();
        loginDialog.show(getChildFragmentManager(), loginDialog.getTag());
    }

    /**
     * 逐个顺序请求权限（依赖回调）
     */
    private void requestFeedbackPermissionsSequentially(List<IPermission> remainingPermissions) {
        // This is the stopping point of the recursion: a null or empty list opens the feedback
        // page directly.
        if (remainingPermissions == null || remainingPermissions.isEmpty()) {
            // 所有权限都已处理完毕，打开反馈页面
            openFeedbackPage();
            return;
        }

        // 取第一个权限进行请求
        IPermission currentPermission = remainingPermissions.get(0);

        // 显示当前权限的说明
        PermissionUtils.showPermissionExplanation(this, currentPermission.toString());

        // Each call requests only the head of the list and shows that permission's explanation, so
        // the prompts appear one after another.
        XXPermissions.with(this)
                .permission(currentPermission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(@NonNull List<IPermission> grantedPermissions,
                                         @NonNull List<IPermission> deniedPermissions) {
                        // 关闭权限说明弹窗
                        PermissionUtils.dismissCurrentExplanationDialog(getParentFragmentManager());

                        // 无论权限是否被授予，都继续请求下一个权限
                        remainingPermissions.remove(0);
                        requestFeedbackPermissionsSequentially(remainingPermissions);

                    }
                });
    }

    /**
     * 打开反馈页面
     */
    private void openFeedbackPage() {
        // Feedback is gated on the same isAgreementAccepted() check as login. This check runs after the
        // permission prompts have already been shown.
        if(!BaseConfig.getInstance().isAgreementAccepted()){
            showToastShort("请先同意隐私政策");
            return;
        }

        // Defaults used when no profile has loaded: empty phone, userId 0 and an empty nickname.
        String phone = "";
        int userId = 0;
        String nickName ="";
        if (App.userInfo != null) {
            phone = App.userInfo.getMemberPhone();
            userId = App.userInfo.getId();
            nickName = App.userInfo.getNickName();
        }

        // 其他自定义信息
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("phone", phone);
            customInfo.put("userId",userId);
            customInfo.put("deviceId", App.deviceId);
            customInfo.put("versionName", AppUtils.getApkVersion());
            customInfo.put("versionCode", AppUtils.getApkVersionCode());
            customInfo.put("clientType", "Android");
            customInfo.put("manufacturer", DeviceUtils.getManufacturer());
            customInfo.put("model", DeviceUtils.getModel());
            customInfo.put("oaid", Utils.getCachedOaid(context));
            customInfo.put("androidId", Utils.getCachedAndroidId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FeedbackAPI.setAppExtInfo(customInfo);

        // 设置默认联系方式（建议使用手机号等唯一标识）
        FeedbackAPI.setDefaultUserContactInfo(phone);

        FeedbackAPI.setUserNick(nickName);

        FeedbackAPI.setBackIcon(R.drawable.icon_back_black);

        // Any exception thrown while opening the feedback screen is caught and replaced with a
        // toast about camera support, so the tap never crashes the fragment.
        try {
            FeedbackAPI.openFeedbackActivity();
        }catch (Exception e){
            showToastShort("设备不支持拍照功能");
        }
    }

}
