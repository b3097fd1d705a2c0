/*
 * Final step of account cancellation. Tapping submit shows a TipsDialog asking for confirmation,
 * and confirming calls logOffUser. On a successful reply it posts a token_is_lose MessageEvent and
 * then calls ActivityUtils.finishAllRemoveActivity with MainActivity. A failed reply or a request
 * error shows a toast and leaves the screen open, and cancelling the dialog does nothing.
 */
package com.belrerio.luna.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityConfirmCancelAccountBinding;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认注销账号
 */
public class ConfirmCancelAccountActivity extends BaseActivity<ActivityConfirmCancelAccountBinding> {

    @Override
    protected ActivityConfirmCancelAccountBinding createBinding(LayoutInflater inflater) {
        return ActivityConfirmCancelAccountBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        binding.txtSubmit.setOnClickListener(this);
        binding.titleBar.getBack().setOnClickListener(v -> finish());
    }

    /**
     * Calls the account log-off endpoint. On failure the server message is shown; request errors
     * are shown as a toast and no loading dialog is used.
     */
    private void logOffUser() {
        HttpRequest.getApiImpl()
                .logOffUser()
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse netPageBean) {
                        if (netPageBean.isSuccess()) {
                            // The event is posted before any activity is finished, so subscribers
                            // still get it while the screens are open.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.token_is_lose));
                            ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
                        } else {
                            showToastShort(netPageBean.getMsg());
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                        showToastShort(e.getMessage());
                    }
                });
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.txt_submit:
                // A new dialog is built on each tap, and the question text reaches it through the
                // "content" argument.
                TipsDialog tipsDialog = new TipsDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", "确认注销账号吗？");
                tipsDialog.setArguments(bundle);
                tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
                // Only onConfirm acts; onCancel leaves the screen as it is.
                tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        logOffUser();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }
}
