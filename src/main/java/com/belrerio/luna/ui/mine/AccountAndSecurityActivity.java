/*
 * Shows account and security settings and binds a WeChat account. When the WeChat switch is off,
 * tapping its row starts WeChat authorisation with state "bind_wechat". The result comes back as
 * an EventBus MessageEvent, whose code is passed to userBind. A successful bind turns the switch
 * on and calls getUserInfo, which stores the fresh profile in App.userInfo and reruns initViews,
 * restoring the switch that initViews resets. The activity registers with EventBus in initViews
 * and unregisters in onDestroy, and both requests are disposed at ON_DESTROY.
 */
package com.belrerio.luna.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.LogUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityAccountAndSecurityBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.utils.WeChatUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号与安全
 */
public class AccountAndSecurityActivity extends BaseActivity<ActivityAccountAndSecurityBinding> {

    @Override
    protected ActivityAccountAndSecurityBinding createBinding(LayoutInflater inflater) {
        return ActivityAccountAndSecurityBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // initViews runs again after every profile refresh, so registration is guarded; EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The label changes only when a profile is loaded and it has no phone number; otherwise
        // the layout's own text stays.
        if (App.userInfo != null && TextUtils.isEmpty(App.userInfo.getMemberPhone())) {
            binding.phone.setRightText("未绑定手机号");
        }

        // Both switches are set unchecked on every run of this method; after a refresh the caller
        // puts the WeChat switch back.
        binding.switchWechat.setChecked(false);
        binding.switchTiktok.setChecked(false);
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        // Opens the first step of account cancellation.
        binding.deleteAccountSetting.setOnClickListener(v -> {
            openActivity(CancelAccountActivity.class);
        });

        // 微信绑定
        binding.llWechat.setOnClickListener(view -> {
            LogUtils.d("AccountSecurity", "检测到微信行点击");

            // The switch is the only record here of a bound account; initViews starts it
            // unchecked, so on a freshly opened screen a tap on the row starts authorisation.
            if (binding.switchWechat.isChecked()){
                showToastShort("已绑定微信");
            }else {
                LogUtils.d("AccountSecurity", "开始调用微信授权...");
                // onMessageEvent matches the state "bind_wechat", and only then passes the
                // returned code on to userBind.
                WeChatUtils.login(this, "bind_wechat");
            }
        });

    }



    // 监听微信授权结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread. WECHAT_LOGIN_SUCCESS carries a JSON result, and only results
        // whose state is "bind_wechat" trigger a bind, so other authorisations are ignored. A
        // missing "code" throws JSONException, which is caught and only printed.
        if (event.getEventType() == MessageEvent.WECHAT_LOGIN_SUCCESS) {
            try {
                String json = event.getData().toString();
                JSONObject obj = new JSONObject(json);
                String state = obj.optString("state");
                if ("bind_wechat".equals(state)){
                    userBind(obj.getString("code"), "WECHAT");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.getEventType() == MessageEvent.WECHAT_LOGIN_FAIL) {
            // WECHAT_LOGIN_FAIL only shows a failure toast.
            showToastLong("微信授权失败");
        }
    }

    // 微信绑定请求
    private void userBind(String code, String loginType) {
        // The request body carries the login type (here "WECHAT") and the authorisation code.
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", loginType);
        params.put("code", code);

        // The loading dialog is dismissed in both onNext and onError, so it closes whether the
        // request succeeds or fails.
        showLoadingDialog();
        HttpRequest.getApiImpl()
                .userBind(params)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse response) {
                        dismissLoadingDialog();
                        if (response.isSuccess()) {
                            showToastShort("绑定成功");
                            // Marking the switch as bound makes the next row tap show the "already
                            // bound" toast instead of starting authorisation again.
                            binding.switchWechat.setChecked(true);
                            // Refreshes App.userInfo so that it reflects the new binding.
                            getUserInfo();
                        } else {
                            showToastLong(response.getMsg());
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                        dismissLoadingDialog();
                        showToastLong(e.getMessage());
                    }
                });
    }

    private void getUserInfo() {
        HttpRequest.getApiImpl()
                .getUserInfo()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        App.userInfo = userInfo;
                        // 更新界面显示
                        boolean wechatBound = binding.switchWechat.isChecked();
                        initViews();
                        binding.switchWechat.setChecked(wechatBound);
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }
}
