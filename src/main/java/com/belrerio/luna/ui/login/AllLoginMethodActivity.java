/*
 * Offers three ways to sign in: one-tap phone login through FlyVerify, Douyin authorization, and
 * the form in LoginActivity. initData starts the carrier pre-check and creates the Douyin API, and
 * the "phone" and "tiktok" intent extras make the screen start the matching flow on its own. The
 * phone path runs customizeUi, then getToken, then sdkClientFreeLogin. The Douyin path runs
 * sendAuth, then a TIKTOK_INFO event leads into login and getUserInfo. Each successful login
 * stores the token and posts changer_login_status, which this activity's own EventBus subscriber
 * answers by finishing.
 */
package com.belrerio.luna.ui.login;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.fly.verify.CustomUIRegister;
import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.VerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.UiSettings;
import cn.fly.verify.datatype.VerifyResult;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.umeng.analytics.MobclickAgent;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivityAllLoginMethodBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.SpanUtils;
import com.belrerio.luna.utils.StringUtils;
import com.belrerio.luna.utils.ThemeUtils;
import com.belrerio.luna.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllLoginMethodActivity extends BaseActivity<ActivityAllLoginMethodBinding> {
    /**
     * Starts true, so a tap made before preVerify reports uses the one-tap page; only preVerify's
     * onFailure sets it false.
     */
    private boolean isPreVerifyDone = true;
    private DouYinOpenApi douYinOpenApi;
    /**
     * Required scopes sent with every authorization request built by sendAuth.
     */
    private String mScope = "trial.whitelist,user_info";
    /**
     * Set by customizeUi from the night-mode check and read right after for the agreement base
     * text and phone number colors.
     */
    private int color;

    @Override
    protected ActivityAllLoginMethodBinding createBinding(LayoutInflater inflater) {
        return ActivityAllLoginMethodBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy. It receives changer_login_status and TIKTOK_INFO events.
        EventBus.getDefault().register(this);
        // LinkMovementMethod is what lets the link spans in the agreement text respond to taps;
        // without it they render but do nothing.
        binding.txtContent.setText(SpanUtils.getAgreementText(context));
        binding.txtContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void initData() {
        // preVerify is asynchronous, so with the "phone" extra its callback, not this method,
        // opens the one-tap page or LoginActivity. initDouYin must run before sendAuth, which
        // dereferences douYinOpenApi.
        preVerify();
        initDouYin();
        if (getExtraBoolean("tiktok")) sendAuth();
    }
    private void initDouYin(){
        douYinOpenApi = DouYinOpenApiFactory.create(this);
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        binding.llPhoneLogin.setOnClickListener(this);
        binding.llTiktokLogin.setOnClickListener(this);
        binding.txtPasswordLogin.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()){
            case R.id.ll_phone_login:
                // Phone login requires the agreement checkbox; if it is unchecked, a toast is
                // shown and nothing else happens.
                if (!binding.checkbox.isChecked()){
                    showToastLong(getString(R.string.please_agree_to_the_agreement));
                    return;
                }
                // Routed by the last pre-check result: the one-tap page when it succeeded or has
                // not yet reported, otherwise LoginActivity.
                if (isPreVerifyDone){
                    customizeUi();
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_tiktok_login:
                sendAuth();
                break;
            case R.id.txt_password_login:
                openActivity(LoginActivity.class, "loginType",2);
                break;

        }
    }
    private void preVerify() {
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                isPreVerifyDone = true;
                // With the "phone" extra, a successful pre-check opens the one-tap page
                // immediately.
                if (getExtraBoolean("phone")) customizeUi();
            }

            @Override
            public void onFailure(VerifyException e) {
                // 预取号失败时点击手机号登录改为打开普通登录页
                isPreVerifyDone = false;
                if (getExtraBoolean("phone")) openActivity(LoginActivity.class);
                int errCode = e.getCode();
                String errMsg = e.getMessage();
                // errDetail is null when the exception has no cause; all three values are only
                // logged.
                String errDetail = e.getCause() == null ? null : e.getCause().getMessage();
                LogUtils.e("errCode:" + errCode + " errMsg:" + errMsg
                        + " errDetail:" + errDetail);
            }
        });
    }

    /**
     * verify shows the authorization page configured in customizeUi. On success, its operator
     * token, token and operator name go to the server through sdkClientFreeLogin.
     */
    private void getToken() {
        FlyVerify.verify(new VerifyCallback() {
            @Override
            public void onComplete(VerifyResult data) {
                LogUtils.e("operator:" + data.getOperator());
                sdkClientFreeLogin(data.getOpToken(),data.getToken(),data.getOperator());
            }
            @Override
            public void onFailure(VerifyException e) {

            }
            @Override
            public void onOtherLogin() {

            }
            @Override
            public void onUserCanceled() {

            }
        });
    }


    private void customizeUi() {
        // White text in night mode, dark gray otherwise.
        if (ThemeUtils.isNightModeEnabled()) {
            color = Color.parseColor("#ffffff");
        }else {
            color = Color.parseColor("#333333");
        }

        List<View> portraitExtendViewList = new ArrayList<>();
        // The back icon in the custom view closes the FlyVerify authorization page, not this
        // activity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlyVerify.finishOAuthPage();
            }
        };
        // The custom view is a full-screen ConstraintLayout holding a header background, a
        // centered logo and a back icon. The logo and close icon use fixed resource ids, while the
        // root and background use generated ones.
        ConstraintLayout portraitRootView = new ConstraintLayout(context);
        portraitRootView.setId(View.generateViewId());
        portraitRootView.setBackgroundColor(context.getColor(R.color.other_background_color));

        AppCompatImageView bgView = new AppCompatImageView(context);
        bgView.setId(View.generateViewId());
        bgView.setImageResource(R.drawable.icon_home_top_bg);
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        portraitRootView.addView(bgView);

        AppCompatImageView ivLogo = new AppCompatImageView(context);
        ivLogo.setId(R.id.iv_logo);
        ivLogo.setImageResource(R.drawable.icon_home_logo);
        portraitRootView.addView(ivLogo);

        AppCompatImageView ivBack = new AppCompatImageView(context);
        ivBack.setId(R.id.iv_close);
        ivBack.setImageResource(R.drawable.icon_back_black);
        int padding = Utils.dp2px(context, 4);
        ivBack.setPadding(padding, padding, padding, padding);
        portraitRootView.addView(ivBack);
        ivBack.setOnClickListener(onClickListener);

        ConstraintSet portraitConstraintSet = new ConstraintSet();
        // clone copies the layout params of the views already added, so all three addView calls
        // must come before it, and applyTo must come after every constraint below.
        portraitConstraintSet.clone(portraitRootView);

        // 0 is ConstraintSet.PARENT_ID, so each connect pins an edge to the root's matching edge.
        // The back icon sits at the top-start corner, 42dp down, at wrap size, and its 4dp padding
        // enlarges the touch target.
        portraitConstraintSet.connect(ivBack.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
        portraitConstraintSet.connect(ivBack.getId(), ConstraintSet.START, 0, ConstraintSet.START);
        int marginPx = Utils.dp2px(context, 42);
        portraitConstraintSet.setMargin(ivBack.getId(), ConstraintSet.TOP, marginPx);
        portraitConstraintSet.constrainWidth(ivBack.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        portraitConstraintSet.constrainHeight(ivBack.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The background spans the full width and is 394dp tall from the top edge.
        portraitConstraintSet.connect(bgView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
        portraitConstraintSet.connect(bgView.getId(), ConstraintSet.START, 0, ConstraintSet.START);
        portraitConstraintSet.connect(bgView.getId(), ConstraintSet.END, 0, ConstraintSet.END);
        portraitConstraintSet.constrainWidth(bgView.getId(), ViewGroup.LayoutParams.MATCH_PARENT);
        portraitConstraintSet.constrainHeight(bgView.getId(), Utils.dp2px(context, 394.0f));


        // Connecting both start and end to the parent centers the 227x62dp logo horizontally, and
        // its top margin places it 138dp below the top.
        portraitConstraintSet.connect(ivLogo.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
        portraitConstraintSet.connect(ivLogo.getId(), ConstraintSet.START, 0, ConstraintSet.START);
        portraitConstraintSet.connect(ivLogo.getId(), ConstraintSet.END, 0, ConstraintSet.END);
        portraitConstraintSet.constrainWidth(ivLogo.getId(), Utils.dp2px(context, 227.0f));
        portraitConstraintSet.constrainHeight(ivLogo.getId(), Utils.dp2px(context, 62.0f));

        portraitConstraintSet.setMargin(ivLogo.getId(), ConstraintSet.TOP, Utils.dp2px(context, 138.0f));

        portraitConstraintSet.applyTo(portraitRootView);

        ConstraintLayout.LayoutParams customRootViewLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        portraitRootView.setLayoutParams(customRootViewLayoutParams);
        portraitExtendViewList.add(portraitRootView);;
        // The single root view is registered as the custom UI for the authorization page.
        CustomUIRegister.addCustomizedUi(portraitExtendViewList, null);
        // The vertical offsets, in the SDK's units, stack the elements top-down: number 355,
        // slogan 399, switch-account text 435, login button 508, agreement 564. The SDK's
        // navigation bar and logo are hidden; the custom view supplies a back icon and logo
        // instead.
        FlyVerify.setUiSettings(new UiSettings.Builder()
                .setNavHidden(true)

                .setLogoHidden(true)

                .setFullScreen(true)

                //自定义协议栏文案start、与运营商协议之间的文案
                .setAgreementTextStart("我已阅读并同意")

                .setAgreementCmccText("《中国移动服务条款》")

                .setAgreementCuccText("《中国联通服务条款》")

                .setAgreementCtccText("《中国电信服务条款》")

                //自定义运营商协议1与2中间的文案
                .setAgreementTextAnd1("、")

                .setAgreementTextAnd2("以及")

                //自定义协议栏文案end、跟在运营商协议后的文案
                .setAgreementTextEnd("并使用本机号登录")

                //是否隐藏协议栏
                .setAgreementHidden(false)

                //协议是否靠右
                .setAgreementAlignParentRight(false)

                //自定义两个协议的名称及url
                .setCusAgreementNameId1("《用户协议》")

                .setCusAgreementUrl1("http://app.example/privacy/xieyi.html")

                .setCusAgreementNameId2("《隐私政策》")

                .setCusAgreementUrl2("http://app.example/privacy/yszcjzy.html")

                //自定义协议从顶部算起偏移距离
                .setAgreementOffsetY(564)

                //协议基础文字颜色
                .setAgreementBaseTextColorId(color)//指定授权协议及默认字符串文本颜色

                //切换账号提示文字
                .setSwitchAccText("其他方式")

                .setCheckboxImgId(R.drawable.fly_verify_customized_checkbox_selector)

                //切换账号文字距离视图上方偏移距离
                .setSwitchAccOffsetY(435)

                //切换账号文字尺寸
                .setSwitchAccTextSize(12)

                .setSwitchAccColorId(0xff6049ff)//指定切换账号文本颜色

                .setAgreementColorId(0xff6049ff)//指定授权协议及默认字符串文本颜色

                .setCusAgreementColor1(0xff6049ff)//指定授权协议1颜色

                .setCusAgreementColor2(0xff6049ff)//指定授权协议2颜色

                .setLoginBtnTextId("一键登录")

                .setLoginBtnTextSize(12)

                .setLoginBtnImgId(R.drawable.fly_verify_login_btn_shape)

                .setLoginBtnHeight(36)

                //登录按钮文字距离上方视图的偏移
                .setLoginBtnOffsetY(508)

                //本机号码距离顶部偏移量
                .setNumberOffsetY(355)

                .setNumberBold(true)

                .setNumberColorId(color)

                .setNumberSizeId(31)

                .setSloganOffsetY(399)
                .setSloganTextSize(12)

                .setSloganHidden(false)

                //动画设置
                .setTranslateAnim(true)

                .setZoomAnim(true)

                .setFadeAnim(true)

                .build());

            // Verification starts only after the custom view and the settings are registered.
            getToken();
    }

    /**
     * Returns authorize's result, which the click handler ignores. onMessageEvent logs in using a
     * TIKTOK_INFO event's data as the code.
     */
    private boolean sendAuth() {
        Authorization.Request request = new Authorization.Request();
        request.scope = mScope;  //用户授权时必选权限
        request.optionalScope0 = "mobile";  //用户授权时可选权限
        request.state = "ww"; // 用于保持请求和回调的状态，授权请求后原样带回给第三方。
        // douYinOpenApi is set by initDouYin, which initData runs before any auto-start through
        // the "tiktok" extra.
        return douYinOpenApi.authorize(request);
    }
    private void sdkClientFreeLogin(String opToken,String token,String operator) {
        // The three values from VerifyResult are sent unchanged under these keys.
        Map<String, Object> params = new HashMap<>();
        params.put("opToken", opToken);
        params.put("token", token);
        params.put("operator", operator);
        // The loading dialog is dismissed on both the error and the success path.
        showLoadingDialog();
        // handleResult unwraps the response into a UserInfo, and AutoDispose drops the callbacks
        // once the activity reaches ON_DESTROY.
        HttpRequest.getApiImpl().sdkClientFreeLogin(params).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        dismissLoadingDialog();
                        showToastLong(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        dismissLoadingDialog();
                        // The token is stored before the event is posted, so BaseConfig already
                        // holds it when any subscriber runs.
                        BaseConfig.getInstance().setToken(userInfo.getAccess_token());
                        // This activity's own subscriber also receives changer_login_status and calls finish.
                        // With ThreadMode.MAIN, a post from the main thread is delivered before
                        // the lines below run.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));
                        // The device-info permission request is made only when BaseConfig reports
                        // that the user agreement has been accepted.
                        if (BaseConfig.getInstance().isAgreementAccepted())
                            MainActivity.requestDeviceInfoPermission(AllLoginMethodActivity.this);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery means finish and the login request both start on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events of any other type are ignored.
        if (messageEvent.getEventType() == MessageEvent.changer_login_status) {
            finish();
        } else if (messageEvent.getEventType() == MessageEvent.TIKTOK_INFO) {
            // toString is called on the data directly, so a TIKTOK_INFO event must carry non-null
            // data.
            login(messageEvent.getData().toString());
        }
    }

    /**
     * The authorization code from the TIKTOK_INFO event is sent with loginType TIKTOK.
     */
    private void login(String code){
        Map<String,Object> params = new HashMap<>();
        params.put("loginType", "TIKTOK");
        params.put("code", code);
        showLoadingDialog();
        HttpRequest.getApiImpl().login(params).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        dismissLoadingDialog();
                        showToastLong(e.getMessage());
                        // A failed login also records an analytics event with e.toString() as its
                        // reason.
                        Map<String, String> map = new HashMap<>();
                        map.put("Um_Key_Reasons", e.toString());
                        MobclickAgent.onEvent(context, "Um_Event_LoginFailed", map);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        dismissLoadingDialog();
                        // As in sdkClientFreeLogin, the token is saved before the login event is
                        // posted.
                        BaseConfig.getInstance().setToken(userInfo.getAccess_token());

                        Map<String, String> map = new HashMap<>();
                        map.put("Um_Key_LoginType", "抖音登录");
                        map.put("Um_Key_UserID", "1");//用户analytics
                        MobclickAgent.onEvent(context, "Um_Event_LoginSuc", map);
                        // Posting from the main thread finishes this activity through
                        // onMessageEvent before getUserInfo below is called.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));
                        if (BaseConfig.getInstance().isAgreementAccepted())
                            MainActivity.requestDeviceInfoPermission(AllLoginMethodActivity.this);
                        getUserInfo();
                    }
                });
    }

    private void getUserInfo() {
        // Not tied to this screen's lifetime: changer_login_status has finished it before the answer comes.
        HttpRequest.getApiImpl().getUserInfo().compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // An empty member phone posts BINDING_PHONE, and the activity finishes either
                        // way. On error nothing is done here.
                        if (StringUtils.isEmpty(userInfo.getMemberPhone())){
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.BINDING_PHONE));
                        }

                        finish();
                    }
                });

    }


}
