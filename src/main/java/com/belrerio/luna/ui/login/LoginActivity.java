/*
 * Runs the phone login screen, with an optional password-entry layout chosen by the "loginType"
 * extra. Tapping "get code" checks the number and the agreement checkbox, then loginMsg requests
 * an SMS code and starts the 60-second countdown on success. Tapping login checks the number, the
 * code and the checkbox, then login sends them. On success it stores the token, posts a
 * login-status event, logs an analytics event, may start the device-info permission request and
 * finishes. The click handler writes the phone and code fields that loginMsg and login then read.
 */
package com.belrerio.luna.ui.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.umeng.analytics.MobclickAgent;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivityLoginBinding;
import com.belrerio.luna.dialog.LoginAgreeDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.SpanUtils;
import com.belrerio.luna.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    /**
     * Read from the starting intent in initViews. The value 2 switches the code field into a
     * password field; every other value keeps the SMS code layout.
     */
    private int loginType = 0;
    private String phone;
    private String code;


    @Override
    protected ActivityLoginBinding createBinding(LayoutInflater inflater) {
        return ActivityLoginBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        loginType = getExtraInt("loginType");
        // The agreement text has clickable spans, and LinkMovementMethod is what makes those links
        // respond to taps.
        binding.txtContent.setText(SpanUtils.getAgreementText(context));
        binding.txtContent.setMovementMethod(LinkMovementMethod.getInstance());

        if (loginType == 2) {
            binding.txtGetCode.setVisibility(View.GONE);
            // In password mode the field masks its input and the get-code button is hidden, so no
            // SMS request can start from this layout.
            binding.etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Password entry is cut off at 16 characters, the same upper bound
            // SettingPasswordActivity uses.
            binding.etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            binding.txtCode.setText(getString(R.string.please_enter_password));
        } else {
            binding.txtGetCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        binding.txtLogin.setOnClickListener(this);
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        binding.txtGetCode.setOnClickListener(this);
        binding.ivClear.setOnClickListener(this);
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field holds text; clearing through iv_clear
                // fires this again and hides it.
                if (s.length() > 0) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled but the field is kept, unlike in BindingPhoneActivity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.txt_get_code:
                phone = binding.etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_phone_number));
                    return;
                }

                // Same whole-string pattern as the bind screen: 11 digits, starting with 1 and
                // then a digit from 3 to 9.
                if (!phone.matches("[1][3456789]\\d{9}")) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_valid_phone_number));
                    return;
                }

                // When the agreement box is unchecked, a dialog is shown instead of the request.
                // Confirming only ticks the box, so the user has to tap again to send. Cancelling
                // leaves everything unchanged.
                if (!binding.checkbox.isChecked()) {
                    LoginAgreeDialog loginAgreeDialog = new LoginAgreeDialog();
                    loginAgreeDialog.setOnClickListener(new OnConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            binding.checkbox.setChecked(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    loginAgreeDialog.show(getSupportFragmentManager(), "loginAgreeDialog");
                    return;
                }

                loginMsg();
                break;
            case R.id.iv_clear:
                binding.etPhone.setText("");
                break;
            case R.id.txt_login:
                // Both values are trimmed, so surrounding spaces never reach the server and a code
                // made only of spaces counts as empty.
                phone = binding.etPhone.getText().toString().trim();
                code = binding.etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_phone_number));
                    return;
                }

                if (!phone.matches("[1][3456789]\\d{9}")) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_valid_phone_number));
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_verification_code));
                    return;
                }

                // The agreement gate runs after the field checks, so input errors are reported
                // before the dialog appears.
                if (!binding.checkbox.isChecked()) {
                    LoginAgreeDialog loginAgreeDialog = new LoginAgreeDialog();
                    loginAgreeDialog.setOnClickListener(new OnConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            binding.checkbox.setChecked(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    loginAgreeDialog.show(getSupportFragmentManager(), "loginAgreeDialog");
                    return;
                }

                login();
                break;
        }
    }

    /**
     * A 60-second countdown with one tick per second. The label shows whole seconds left, e.g.
     * 42700 ms gives "42S". The button is re-enabled in onFinish, and also in onTick if a tick under
     * one second arrives.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            binding.txtGetCode.setText(millisUntilFinished / 1000 + "S");
            // The button is disabled again on every tick, so it stays locked for the whole
            // countdown even if something else enabled it.
            binding.txtGetCode.setEnabled(false);
            if ((millisUntilFinished / 1000) <= 0) {
                binding.txtGetCode.setEnabled(true);
                binding.txtGetCode.setTextColor(getColor(R.color.white));
                binding.txtGetCode.setText(getString(R.string.get_verification_code));
            }
        }

        @Override
        public void onFinish() {
            binding.txtGetCode.setEnabled(true);
            // Unlike the bind screen, this timer restores the text color to white.
            binding.txtGetCode.setTextColor(getColor(R.color.white));
            binding.txtGetCode.setText(getString(R.string.get_verification_code));
        }
    };

    @Override
    protected void initData() {

    }

    /**
     * 发送验证码
     */
    private void loginMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberPhone", phone);
        // The SMS request carries only the number and the fixed smsType "0".
        map.put("smsType", "0");
        HttpRequest.getApiImpl().loginMsg(map)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // The exception's message is shown as it is; the countdown does not start
                        // on error.
                        showToastShort(e.getMessage());
                    }

                    @Override
                    public void onNext(NetResponse netResponse) {
                        // The timer starts only when the server reports success. Otherwise the
                        // server's own message is shown and the button stays usable.
                        if (netResponse.isSuccess()) {
                            countDownTimer.start();
                        } else {
                            showToastLong(netResponse.getMsg());
                        }
                    }
                });
    }


    private void login() {
        Map<String, Object> map = new HashMap<>();
        // The login type sent is always the fixed string "SMS_CODE"; the loginType field read in
        // initViews does not go into this map.
        map.put("loginType", "SMS_CODE");
        map.put("code", code);
        map.put("memberPhone", phone);
        // The loading dialog opened here is dismissed first in both onError and onNext, so neither
        // outcome leaves it on screen.
        showLoadingDialog();
        HttpRequest.getApiImpl().login(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        dismissLoadingDialog();
                        showToastLong(e.getMessage());

                        // The failure event records the whole exception's toString() as its
                        // reason, not just the message that was shown.
                        Map<String, String> map = new HashMap<>();
                        map.put("Um_Key_Reasons", e.toString());
                        MobclickAgent.onEvent(LoginActivity.this, "Um_Event_LoginFailed", map);
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        dismissLoadingDialog();

                        // The token is saved before the event is posted, so any subscriber that
                        // reads it while handling the event gets the new token.
                        BaseConfig.getInstance().setToken(info.getAccess_token());
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));

                        Map<String, String> map = new HashMap<>();
                        // Success analytics use a fixed login-type label and the constant user ID
                        // "1".
                        map.put("Um_Key_LoginType", "验证码登录");
                        map.put("Um_Key_UserID", "1");
                        MobclickAgent.onEvent(LoginActivity.this, "Um_Event_LoginSuc", map);

                        // Once the agreement is accepted, the device-info permission request is started through
                        // MainActivity before this screen finishes.
                        if (BaseConfig.getInstance().isAgreementAccepted()) {
                            MainActivity.requestDeviceInfoPermission(LoginActivity.this);
                        }
                        // The screen closes after a successful login whether or not the permission
                        // request was started.
                        finish();
                    }
                });
    }
}
