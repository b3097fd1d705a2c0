/*
 * Lets the user turn two ad settings on or off, stored in SPUtils under "AD_1" and "AD_2". Each
 * switch reads its key when the views are set up and writes the new value on every toggle.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityAdBinding;

/**
 * 广告运营商
 */
public class AdActivity extends BaseActivity<ActivityAdBinding> {

    @Override
    protected ActivityAdBinding createBinding(LayoutInflater inflater) {
        return ActivityAdBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Both keys default to true, so each setting stays on until the user turns it off.
        boolean ad1 = SPUtils.getInstance().getBoolean("AD_1",true);
        boolean ad2 = SPUtils.getInstance().getBoolean("AD_2",true);
        binding.switchMode.setChecked(ad1);
        binding.switchMode2.setChecked(ad2);
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        binding.switchMode.setOnCheckedChangeListener((view, isChecked) -> {
            SPUtils.getInstance().put("AD_1",isChecked);
        });
        binding.switchMode2.setOnCheckedChangeListener((view, isChecked) -> {
            SPUtils.getInstance().put("AD_2",isChecked);
        });
    }
}
