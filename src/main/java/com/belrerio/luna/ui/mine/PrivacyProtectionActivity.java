/*
 * Acts as a hub of privacy entries. Each row is routed through onViewClicked to one of three
 * places: another settings screen, WebViewActivity with a page address under the "POST_URL" extra,
 * or, for the delete row, a TipsDialog confirmation. A tap on the root layout outside the rows
 * closes the activity.
 */
package com.belrerio.luna.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityPrivacyProtectionBinding;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.ui.other.WebViewActivity;

public class PrivacyProtectionActivity extends BaseActivity<ActivityPrivacyProtectionBinding> {

    @Override
    protected ActivityPrivacyProtectionBinding createBinding(LayoutInflater inflater) {
        return ActivityPrivacyProtectionBinding.inflate(inflater);
    }

    @Override
    protected void initListener() {
        // A click that reaches the root layout finishes the activity. Each row therefore has its
        // own listener, set below, so tapping a row opens its target instead of closing the page.
        binding.getRoot().setOnClickListener(view -> this.finish());
        binding.llDelete.setOnClickListener(this);
        binding.llPrivacyPolicy.setOnClickListener(this);
        binding.llPrivacyPreferences.setOnClickListener(this);
        binding.llPersonalizedPushSettings.setOnClickListener(this);
        binding.llGrxxsjsm.setOnClickListener(this);
        binding.llYyqxsm.setOnClickListener(this);
        binding.llDsfzxqd.setOnClickListener(this);
        binding.llUserInfo.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.ll_delete:
                // The dialog asks the user to confirm deleting usage traces. Confirming shows a
                // long success toast, and cancelling does nothing.
                TipsDialog tipsDialog = new TipsDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", "确认删除使用痕迹吗？");
                tipsDialog.setArguments(bundle);
                tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
                tipsDialog.setOnClickListener(new OnConfirmCancelListener(){

                    @Override
                    public void onConfirm() {
                        showToastLong("删除成功");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ll_privacy_policy:
                // Each web entry passes its page address to WebViewActivity under the "POST_URL"
                // key.
                openActivity(WebViewActivity.class,"POST_URL","http://api.app-host.example/privacy/Privacy.html");
                break;
            case R.id.ll_privacy_preferences:
                // The preferences row and the personalized-push row open their own screens without
                // extras.
                openActivity(PrivacyPreferencesActivity.class);
                break;
            case R.id.ll_personalized_push_settings:
                openActivity(PersonalizedPushSettingsActivity.class);
                break;
            case R.id.ll_grxxsjsm:
                openActivity(WebViewActivity.class,"POST_URL","http://api.app-host.example/privacy/grsjqd.html");
                break;
            case R.id.ll_yyqxsm:
                openActivity(WebViewActivity.class,"POST_URL","http://api.app-host.example/privacy/yyqxsm.html");
                break;
            case R.id.ll_dsfzxqd:
                openActivity(WebViewActivity.class,"POST_URL","http://api.app-host.example/privacy/ThirdFunction.html");
                break;
            case R.id.ll_user_info:
                // Opens the same page as the ll_grxxsjsm row.
                openActivity(WebViewActivity.class,"POST_URL","http://api.app-host.example/privacy/grsjqd.html");
                break;
        }
    }
}
