/*
 * Shows the user's nickname and avatar and lets the nickname be edited. initData loads the profile
 * into the nickName and avatar fields and the views. Tapping the name row opens
 * TextModificationActivity with request code 12. A successful result calls updateUserInfo, which
 * sends the new nickname together with the previously loaded avatar. Both requests show a loading
 * dialog that their success and error callbacks dismiss, and both are disposed when the activity
 * reaches ON_DESTROY.
 */
package com.belrerio.luna.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivityModifyUserInfoBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.utils.TencentCOSManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserInfoActivity extends BaseActivity<ActivityModifyUserInfoBinding> {

    /**
     * Holds the last known nickname. getUserInfo fills it, and the edit result replaces it before
     * the update request is sent.
     */
    private String nickName;
    /**
     * Holds the avatar URL from getUserInfo. It is resent unchanged with every update.
     */
    private String avatar;

    @Override
    protected ActivityModifyUserInfoBinding createBinding(LayoutInflater inflater) {
        return ActivityModifyUserInfoBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        getUserInfo();
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> {
            this.finish();
        });
        binding.llName.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.ll_name:
                Bundle bundle = new Bundle();
                // The current name goes in as "oldText" with source 1. The 12 must match the
                // request code checked in onActivityResult.
                bundle.putString("oldText",nickName);
                bundle.putInt("source",1);
                openActivityForResult(TextModificationActivity.class,bundle,12);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, another request code, or a null Intent leaves the profile untouched
        // and sends no request.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
            nickName = data.getStringExtra("text");
            Map<String, Object> map = new HashMap<>();
            map.put("nickName",nickName);
            // The keys "nickName" and "memberImg" are the field names sent to updateUserInfo.
            // memberImg carries the value that getMemberImg returned.
            map.put("memberImg",avatar);
            updateUserInfo(map);
        }
    }


    private void updateUserInfo(Map<String,Object> map) {
        showLoadingDialog();
        HttpRequest.getApiImpl().updateUserInfo(map).
                compose(RxUtils.handleResult(UserInfo.class)).
                compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {

                    @Override
                    protected void onError(ApiHttpException exception) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        dismissLoadingDialog();
                        // On success, the access token from the response is stored in BaseConfig,
                        // and changer_login_status is posted on EventBus so other subscribers can
                        // react.
                        BaseConfig.getInstance().setToken(info.getAccess_token());
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));
                        // The view shows the local nickName, not a value from the response. An
                        // empty avatar falls back to the icon_user drawable.
                        binding.txtName.setText(nickName);
                        if (!TextUtils.isEmpty(avatar)) {
                            Glide.with(context).load(avatar).into(binding.ivAvatar);
                        }else {
                            binding.ivAvatar.setImageResource(R.drawable.icon_user);
                        }
                    }
                });
    }

    private void getUserInfo(){
        showLoadingDialog();
        HttpRequest.getApiImpl().getUserInfo().compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<UserInfo>() {

                    @Override
                    protected void onError(ApiHttpException exception) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        dismissLoadingDialog();
                        // These are cached because the edit screen and updateUserInfo read the
                        // fields later.
                        nickName = info.getNickName();
                        avatar = info.getMemberImg();
                        binding.txtName.setText(info.getNickName());
                        if (!TextUtils.isEmpty(info.getMemberImg())) {
                            Glide.with(context).load(info.getMemberImg()).into(binding.ivAvatar);
                        }else {
                            binding.ivAvatar.setImageResource(R.drawable.icon_user);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared TencentCOSManager instance when this screen is destroyed.
        TencentCOSManager.getInstance().release();
    }
}
