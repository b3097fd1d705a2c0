/*
 * Lets the user set a login password after binding a phone, using the verification code that
 * arrives in the "code" extra. The confirm tap checks the two entries, then modifyUserInfo sends
 * the password with that code. On success it stores the returned token, posts a login-status
 * event, shows a toast and finishes. The back arrow and skip both finish without sending anything.
 */
package com.belrerio.luna.ui.login;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivitySettingPasswordBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingPasswordActivity extends BaseActivity<ActivitySettingPasswordBinding> {

    private String password;
    private String password2;
    /**
     * Taken once from the starting intent in initViews; BindingPhoneActivity puts the code it has
     * just bound there.
     */
    private String code;

    @Override
    protected ActivitySettingPasswordBinding createBinding(LayoutInflater inflater) {
        return ActivitySettingPasswordBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        code = getExtraString("code");
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        // Skip closes the screen like the back arrow, so no password is set.
        binding.txtSkip.setOnClickListener(v -> finish());
        binding.txtConfirm.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.txt_confirm:
                // Passwords are not trimmed, so leading or trailing spaces count toward the length
                // and must match in both fields.
                password = binding.etPassword.getText().toString();
                password2 = binding.etPassword2.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_password));
                    return;
                }

                // Accepted lengths run from 6 to 16 inclusive: "abc12" (5) is rejected, 6 or 16
                // characters pass, and 17 is rejected.
                if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_valid_password));
                    return;
                }

                if (TextUtils.isEmpty(password2)) {
                    ToastUtils.showToastShort(getString(R.string.please_enter_confirm_password));
                    return;
                }

                // The exact comparison is case-sensitive, so "Abc123" and "abc123" do not match.
                if (!password.equals(password2)) {
                    ToastUtils.showToastShort(getString(R.string.password_not_match));
                    return;
                }

                modifyUserInfo();
                break;
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * 设置密码
     */
    private void modifyUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        // Only the password and the passed-in code are sent; no phone number is included.
        map.put("code", code);

        HttpRequest.getApiImpl().modifyUserInfo(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        showToastShort(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        // The token returned by the server replaces the stored one before the
                        // login-status event is posted.
                        BaseConfig.getInstance().setToken(info.getAccess_token());
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));
                        showToastShort("设置成功！");

                        finish();
                    }
                });
    }


}
