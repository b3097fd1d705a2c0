/*
 * Runs the screen that binds a phone number to the signed-in account and can ask for an SMS
 * verification code for it. The "get code" tap checks the number, then loginMsg requests a code
 * and, on success, starts the 60-second countdown. The "bind" tap checks the number and the code,
 * then modifyUserInfo sends both. On success it stores the returned token, posts a login-status
 * event and shows a dialog that either opens SettingPasswordActivity with the same code or
 * finishes. The phone and code fields are shared: the click handler must fill them before either
 * request method reads them.
 */
package com.belrerio.luna.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivityBindingPhoneBinding;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindingPhoneActivity extends BaseActivity<ActivityBindingPhoneBinding> {

    /**
     * Trimmed input, written by both click branches just before loginMsg or modifyUserInfo reads
     * it.
     */
    private String phone;
    /**
     * Set only by the bind branch; modifyUserInfo sends it and passes it on to
     * SettingPasswordActivity.
     */
    private String code;

    @Override
    protected ActivityBindingPhoneBinding createBinding(LayoutInflater inflater) {
        return ActivityBindingPhoneBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        // The clear icon, bind, get-code and skip buttons all go through onViewClicked; the back
        // arrow finishes directly.
        binding.ivClear.setOnClickListener(this);
        binding.txtBindingPhone.setOnClickListener(this);
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        binding.txtGetCode.setOnClickListener(this);
        binding.txtSkip.setOnClickListener(this);
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText("") from iv_clear also lands here with length 0, so the clear icon hides
                // itself after clearing.
                if (s.length() > 0) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.iv_clear:
                binding.etPhone.setText("");
                break;
            case R.id.txt_binding_phone:
                // Both values are trimmed, so a code made only of spaces counts as empty and is
                // rejected below.
                phone = binding.etPhone.getText().toString().trim();
                code = binding.etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_phone_number));
                    return;
                }

                // String.matches needs the whole string to match: 11 digits, first digit 1, second
                // digit 3 to 9. "13812345678" passes; "12812345678" fails on the second digit;
                // "1381234567" fails with only 10 digits.
                if (!phone.matches("[1][3456789]\\d{9}")) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_valid_phone_number));
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_verification_code));
                    return;
                }

                modifyUserInfo();
                break;
            case R.id.txt_get_code:
                // Requesting a code needs only a valid number; the code field is not read here.
                phone = binding.etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_phone_number));
                    return;
                }

                if (!phone.matches("[1][3456789]\\d{9}")) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_valid_phone_number));
                    return;
                }

                loginMsg();
                break;
            case R.id.txt_skip:
                finish();
                break;
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. The label shows whole seconds left, for example 59000
     * ms gives "59S", and the button stays disabled until onFinish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Both callbacks return early when binding is null, so a tick that arrives without a
            // view binding changes nothing.
            if (binding == null) {
                return;
            }
            binding.txtGetCode.setEnabled(false);
            binding.txtGetCode.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            if (binding == null) {
                return;
            }
            // Enables the button again and restores its text and accent color, so a new code can
            // be requested.
            binding.txtGetCode.setEnabled(true);
            binding.txtGetCode.setTextColor(getColor(R.color.rgb_6049FF));
            binding.txtGetCode.setText(getString(R.string.get_verification_code));
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and dropped on destroy, so no later tick touches the views of
        // this screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 发送验证码
     */
    private void loginMsg() {
        // smsType is sent as the fixed string "0"; the number comes from the field the click
        // handler has just checked.
        Map<String, Object> map = new HashMap<>();
        map.put("memberPhone", phone);
        map.put("smsType", "0");
        HttpRequest.getApiImpl().loginMsg(map)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // A transport or API error only shows a toast, and the button stays
                        // enabled for another try.
                        showToastLong(getString(R.string.send_verification_code_failed));
                    }

                    @Override
                    public void onNext(NetResponse netResponse) {
                        // The countdown starts only when the server reports success, so a rejected
                        // send does not lock the button for 60 seconds.
                        if (netResponse.isSuccess()) {
                            countDownTimer.start();
                        } else {
                            showToastLong(getString(R.string.send_verification_code_failed));
                        }
                    }
                });
    }

    /**
     * 绑定手机号
     */
    private void modifyUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberPhone", phone);
        map.put("code", code);

        // handleResult(UserInfo.class) makes onNext receive a UserInfo; failures arrive in onError
        // as ApiHttpException, and their message is shown.
        HttpRequest.getApiImpl().modifyUserInfo(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        showToastLong(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        // The token is stored before the event is posted, so any subscriber that
                        // reads it while handling the event sees the new value.
                        BaseConfig.getInstance().setToken(info.getAccess_token());
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));

                        TipsDialog tipsDialog = new TipsDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "为了您的账号安全和日后登录方便请设置登录密码");
                        bundle.putString("cancel", "下次再说");
                        bundle.putString("confirm", "去设置");
                        tipsDialog.setArguments(bundle);
                        // The dialog cannot be dismissed by tapping outside it; both of its
                        // buttons finish this screen.
                        tipsDialog.setCancelable(false);
                        tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                            @Override
                            public void onConfirm() {
                                // The same verification code goes with the request to
                                // SettingPasswordActivity, which sends it with the new password.
                                openActivity(SettingPasswordActivity.class, "code", code);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                        tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
                    }
                });
    }

}
