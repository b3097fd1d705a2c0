/*
 * Runs the launch gate: initViews either shows a non-cancellable agreement dialog or, once the
 * agreement is stored as accepted, goes straight to initNotificationPermission. Whatever the
 * permission result, proceedAfterNotificationPermission then checks for root, emulator, Wi-Fi
 * proxy and Xposed in that order, and the first hit ends the activity through a tips dialog. If
 * all checks pass, initSdk reports privacy consent to the third-party SDKs and starts
 * countDownTimer. When the timer finishes, getCurrentKey fetches a server string, splits it into
 * App.version and App.AESKey, and opens MainActivity through goLogin on both success and error.
 */
package com.belrerio.luna.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.fly.FlySDK;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.mob.MobSDK;
import com.belrerio.luna.App;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.controller.MyCustomController;
import com.belrerio.luna.databinding.ActivityWelcomeBinding;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.dialog.UserAgreeDialog;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.Utils;

import java.util.List;

/**
 * 欢迎界面控制器
 */
public class WelcomeActivity extends BaseActivity<ActivityWelcomeBinding> {

    /**
     * The timer runs 500 ms against a 1000 ms interval, so it amounts to one delay of about half a
     * second, and onTick does nothing. It is built with the activity but only started as the last
     * step of proceedAfterNotificationPermission, after initSdk.
     */
    CountDownTimer countDownTimer = new CountDownTimer(500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The key request starts only when the delay ends, so it always follows SDK
            // initialisation.
            getCurrentKey();
        }
    };

    @Override
    protected ActivityWelcomeBinding createBinding(LayoutInflater inflater) {
        return ActivityWelcomeBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // isAgreementAccepted() is false until the user accepts the agreement dialog, so this branch means the
        // agreement has not been accepted yet.
        if (!BaseConfig.getInstance().isAgreementAccepted()){
            // setCancelable(false) stops back-press and outside taps from dismissing the dialog,
            // so only its confirm or cancel callback can move the flow on.
            UserAgreeDialog dialog = new UserAgreeDialog();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
            dialog.setOnClickListener(new OnConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    // Acceptance is persisted first, and only then are the device id set up and
                    // the launch flag stored. This branch then joins the same permission path that
                    // returning users take directly.
                    BaseConfig.getInstance().setAgreementAccepted(true);
                    App.initDeviceId();
                    // 同意协议后标记需要更新设备信息
                    SPUtils.getInstance().put("need_update_device_info_on_launch", true);
                    initNotificationPermission();
                }

                @Override
                public void onCancel() {
                    // Declining closes the screen without storing anything, so the agreement
                    // dialog appears again on the next launch.
                    finish();
                }
            });
        } else {
            initNotificationPermission();
        }
    }

    /**
     * This opens MainActivity, not a login screen, and finishes the splash so back-navigation
     * cannot return here. Both outcomes of getCurrentKey end in this method.
     */
    private void goLogin() {
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    /**
     * This is reached only after the agreement is accepted and all four environment checks pass.
     * Because of that, the location, Fly and Mob SDKs receive privacy consent as granted, and the
     * agreement flag is already true when they receive it.
     */
    private void initSdk() {

        App.initUmengSdk();

        AMapLocationClient.updatePrivacyAgree(context,true);
        AMapLocationClient.updatePrivacyShow(context,true,true);
        FlySDK.submitPolicyGrantResult(true);

        MobSDK.submitPolicyGrantResult(new MyCustomController(), true);

        DouYinOpenApiFactory.initConfig(new DouYinOpenSDKConfig.Builder()
                .context(context)
                .clientKey("YOUR_DOUYIN_CLIENT_KEY")
                .autoStartTracker(true)
                .build()
        );
    }

    /**
     * The message text of a successful response carries a two-character version prefix followed by
     * a masked key. For a 20-character message: the version is characters 0–1, and mKey is the
     * remaining 18. The key is then mKey[0..3) plus mKey[7..14), which gives 10 characters,
     * dropping mKey[3..7) and the last 4. Slicing needs mKey to have at least 11 characters.
     */
    private void getCurrentKey() {
        // The subscription is disposed at ON_DESTROY, so goLogin is never called on an activity
        // that has already been destroyed.
        HttpRequest.getApiImpl().getCurrentKey()
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse<String>>() {

                   @Override
                   public void onNext(NetResponse<String> netResponse) {
                       if (null != netResponse && netResponse.isSuccess()) {
                           String data = netResponse.getMsg();
                           if (!TextUtils.isEmpty(data)) {
                               App.version = data.substring(0, 2);
                               String mKey = data.substring(2);
                               String key = mKey.substring(0, 3) + mKey.substring(7, mKey.length() - 4);
                               App.AESKey = key;
                           }
                       }
                       // Navigation goes ahead even when the response failed or its message was
                       // empty. In that case App.version and App.AESKey keep whatever values they
                       // already had.
                       goLogin();
                   }
                   @Override
                   protected void onError(ApiHttpException apiHttpException) {
                       // Request errors also go on to MainActivity, so a failed key fetch never
                       // blocks launch.
                       goLogin();
                   }
               });
    }

    /**
     * The screen declares a 768 dp design size, measured along the height because isBaseOnWidth
     * returns false.
     */
    @Override
    public float getSizeInDp() {
        return 768.0f;
    }

    @Override
    public boolean isBaseOnWidth() {
       return false;
   }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from starting the key request after the activity is
        // gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * If PermissionUtils reports that no request is needed, the flow skips straight on. Otherwise
     * the permission is marked as requested before the system prompt is shown.
     */
    private void initNotificationPermission() {
        String permissionName = PermissionLists.getNotificationServicePermission().toString();

        // 检查是否应该请求权限
        if (!PermissionUtils.shouldRequestPermission(this, permissionName)) {
            // 无需请求，直接执行后续逻辑
            proceedAfterNotificationPermission();
            return;
        }

        // 标记已请求权限
        PermissionUtils.markPermissionRequested(permissionName);

        // 请求通知权限
        XXPermissions.with(this)
                .permission(PermissionLists.getNotificationServicePermission())
                .request(new OnPermissionCallback() {
                    // Only one permission is requested, so just the first entry of a list is
                    // passed to PermissionUtils. A denial is reported in preference to a grant,
                    // and the flow continues afterwards either way.
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // 处理拒绝的权限
                        if (!deniedList.isEmpty()) {
                            IPermission deniedPermission = deniedList.get(0);
                            PermissionUtils.handlePermissionResult(WelcomeActivity.this, deniedPermission.toString(), false);
                        } else if (!grantedList.isEmpty()) {
                            // 处理通过的权限
                            IPermission passPermission = grantedList.get(0);
                            PermissionUtils.handlePermissionResult(WelcomeActivity.this, passPermission.toString(), true);
                        }

                        // 无论授权结果如何，都继续执行后续逻辑
                        proceedAfterNotificationPermission();
                    }
                });
    }

    /**
     * The four checks run in a fixed order, and only the first one that matches shows its
     * non-cancellable dialog and returns. Both dialog buttons finish the activity, so on a flagged
     * device initSdk and the timer never run.
     */
    private void proceedAfterNotificationPermission() {
        if (Utils.CheckRootPathSU()) {
            TipsDialog tipsDialog = new TipsDialog();
            tipsDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("content", "监测到该设备为Root设备");
            tipsDialog.setArguments(bundle);
            tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
            return;
        }

        if (Utils.isProbablyAnEmulator()) {
            TipsDialog tipsDialog = new TipsDialog();
            tipsDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("content", "监测到该设备为模拟器");
            tipsDialog.setArguments(bundle);
            tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Utils.isWifiProxy(this)) {
            TipsDialog tipsDialog = new TipsDialog();
            tipsDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("content", "监测到该设备开启了代理");
            tipsDialog.setArguments(bundle);
            tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
                @Override
                public void onCancel() {
                    finish();
                }
            });
            tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
            return;
        }
        if (Utils.isXposedExistByThrowLoading()) {
            TipsDialog tipsDialog = new TipsDialog();
            tipsDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("content", "监测到该设备使用Xposed");
            tipsDialog.setArguments(bundle);
            tipsDialog.setOnClickListener(new OnConfirmCancelListener() {

                @Override
                public void onConfirm() {
                    finish();
                }
                @Override
                public void onCancel() {
                    finish();
                }
            });
            tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
            return;
        }
        // The SDKs are initialised before the timer starts, so the key request and MainActivity
        // always come after SDK setup.
        initSdk();
        countDownTimer.start();
    }
}
