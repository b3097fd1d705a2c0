/*
 * Menu screen with six info rows. All six send their clicks to onViewClicked, but only the ad row
 * opens another screen, and the title bar's back button closes the activity.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityUserInfoGatherBinding;

public class UserInfoGatherActivity extends BaseActivity<ActivityUserInfoGatherBinding> {
    @Override
    protected void initData() {


    }


    @Override
    protected ActivityUserInfoGatherBinding createBinding(LayoutInflater inflater) {
        return ActivityUserInfoGatherBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

        binding.userInfo.setOnClickListener(this);
        binding.useProcessInfo.setOnClickListener(this);
        binding.autoPlayInfo.setOnClickListener(this);
        binding.networkInfo.setOnClickListener(this);
        binding.accountInfo.setOnClickListener(this);
        binding.adInfo.setOnClickListener(this);

        binding.titleBar.getBack().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);

        // The other five registered rows have no case here, so tapping them does nothing beyond
        // what super.onViewClicked does.
        switch (v.getId()) {
            case R.id.ad_info:
                openActivity(AdActivity.class);
                break;
        }
    }
}
