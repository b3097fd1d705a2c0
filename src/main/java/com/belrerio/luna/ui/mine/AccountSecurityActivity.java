/*
 * Shows a safe-browse switch and two rows that are visible only while it is on. The state is read
 * from SPUtils under "safe_browse", defaulting to off, when the views are set up. Each toggle
 * writes the new value back, so the choice carries over to later visits.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityAccountSecurityBinding;

/**
 * 账号安全
 */
public class AccountSecurityActivity extends BaseActivity<ActivityAccountSecurityBinding> {

    @Override
    protected ActivityAccountSecurityBinding createBinding(LayoutInflater inflater) {
        return ActivityAccountSecurityBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // With the default of false, both rows start hidden on first use.
        boolean mode = SPUtils.getInstance().getBoolean("safe_browse", false);
        // The switch and the two rows are set from the same value, so they start in step.
        binding.switchMode.setChecked(mode);
        if (mode){
            binding.llSd.setVisibility(View.VISIBLE);
            binding.llZn.setVisibility(View.VISIBLE);
        }else {
            binding.llSd.setVisibility(View.GONE);
            binding.llZn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        // Toggling shows or hides both rows together and stores the new state under
        // "safe_browse".
        binding.switchMode.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked){
                binding.llSd.setVisibility(View.VISIBLE);
                binding.llZn.setVisibility(View.VISIBLE);
            }else {
                binding.llSd.setVisibility(View.GONE);
                binding.llZn.setVisibility(View.GONE);
            }
            SPUtils.getInstance().put("safe_browse",isChecked);
        });
    }
}
