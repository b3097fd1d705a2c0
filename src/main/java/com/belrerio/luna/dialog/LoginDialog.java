/*
 * Login dialog offering one-tap phone, WeChat and Douyin login, plus a link to other login
 * methods; the three logins are blocked until the agreement box is checked. Phone and Douyin hand
 * off to AllLoginMethodActivity with a boolean extra. WeChat goes through WeChatUtils, and its
 * answer comes back over EventBus, where the dialog sends the code to the login API itself. On
 * success the token is stored and changer_login_status is posted, which this dialog also receives
 * and answers by closing. EventBus registration in initView is undone in onDestroy.
 */
package com.belrerio.luna.dialog;

import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.DialogLoginBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.login.AllLoginMethodActivity;
import com.belrerio.luna.utils.SpanUtils;
import com.belrerio.luna.utils.WeChatUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录弹窗：本机号一键登录、微信、抖音，或其他登录方式。每种方式都要先勾选协议。
 */
public class LoginDialog extends BaseDialogFragment {

    /**
     * State that WeChatUtils.login(Context) sends; the bind flow uses another one.
     */
    private static final String WECHAT_LOGIN_STATE = "luna_app";

    /**
     * Set in initView; initListener and onViewClicked read it, so they assume initView has already
     * run.
     */
    private DialogLoginBinding binding;

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroy: changer_login_status, WECHAT_LOGIN_SUCCESS and
        // WECHAT_LOGIN_FAIL.
        EventBus.getDefault().register(this);
        binding = DialogLoginBinding.bind(view);
        binding.txtContent.setText(SpanUtils.getAgreementText(context));
        // Without LinkMovementMethod the link spans in the agreement text would show but not
        // respond to taps.
        binding.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.llPhoneLogin.setOnClickListener(this);
        binding.llWechatLogin.setOnClickListener(this);
        binding.llTiktokLogin.setOnClickListener(this);
        binding.txtOtherLogin.setOnClickListener(this);
    }

    /**
     * Close and other-methods are handled before the checkbox test, so they work without consent,
     * while each of the three login rows is stopped with a toast until the box is checked.
     */
    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
            return;
        }
        if (id == R.id.txt_other_login) {
            // The other-methods screen has its own agreement box.
            openActivity(AllLoginMethodActivity.class);
            return;
        }
        if (!binding.checkbox.isChecked()) {
            showToastLong(getString(R.string.please_agree_to_the_agreement));
            return;
        }
        if (id == R.id.ll_phone_login) {
            // AllLoginMethodActivity runs the one-tap login once its pre-verify answers, or opens
            // the SMS login screen when there is no SIM to verify.
            openActivity(AllLoginMethodActivity.class, "phone", true);
        } else if (id == R.id.ll_wechat_login) {
            // The result arrives later as a WECHAT_LOGIN_SUCCESS or WECHAT_LOGIN_FAIL event,
            // handled in onMessageEvent.
            WeChatUtils.login(context);
        } else if (id == R.id.ll_tiktok_login) {
            // AllLoginMethodActivity runs the Douyin authorisation at once and finishes the login
            // when DouYinEntryActivity posts the code.
            openActivity(AllLoginMethodActivity.class, "tiktok", true);
        }
    }

    /**
     * WeChat login: no other screen logs in with WeChat, so the dialog sends the code itself.
     */
    private void wechatLogin(String code) {
        // The body pairs loginType WECHAT with the one-time auth code taken from the WeChat
        // response.
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", "WECHAT");
        params.put("code", code);
        showLoadingDialog();
        // AutoDispose drops the subscription at ON_DESTROY, so a response that arrives after the
        // dialog is destroyed does not touch it.
        HttpRequest.getApiImpl().login(params).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // The loading dialog is closed on both the error and the success path, so
                        // the spinner never outlives the request.
                        dismissLoadingDialog();
                        showToastLong(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        dismissLoadingDialog();
                        // The token is saved before the event is posted, so listeners of
                        // changer_login_status already find the logged-in token.
                        BaseConfig.getInstance().setToken(userInfo.getAccess_token());
                        // Asked before changer_login_status, whose handlers may remove this dialog at once.
                        if (BaseConfig.getInstance().isAgreementAccepted()) {
                            MainActivity.requestDeviceInfoPermission((AppCompatActivity) requireActivity());
                        }
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it EventBus would keep delivering to, and
        // referencing, a destroyed dialog.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Closes the dialog for a login finished here or by any other screen that posts the event;
        // the state-loss variant lets this run even after the host's state is saved.
        if (event.getEventType() == MessageEvent.changer_login_status) {
            dismissAllowingStateLoss();
        } else if (event.getEventType() == MessageEvent.WECHAT_LOGIN_SUCCESS) {
            // data is the WeChat response as JSON, with the auth code and the request's state.
            try {
                JSONObject obj = new JSONObject(event.getData().toString());
                // Answers carrying another state, such as the bind flow's, are ignored, so only a
                // login request started by this dialog signs in.
                if (WECHAT_LOGIN_STATE.equals(obj.optString("state"))) {
                    wechatLogin(obj.getString("code"));
                }
            } catch (JSONException e) {
                // A malformed payload or one without a code is only logged, and no login request
                // is sent.
                e.printStackTrace();
            }
        } else if (event.getEventType() == MessageEvent.WECHAT_LOGIN_FAIL) {
            showToastShort("微信授权失败");
        }
    }
}
