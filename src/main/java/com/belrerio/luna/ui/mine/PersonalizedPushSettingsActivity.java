/*
 * Mirrors two boolean preferences, stored in SPUtils under "AD_3" and "AD_4", onto two switches.
 * initViews reads them with a default of true, so both switches start on until the user changes
 * them. Each switch listener writes its new state straight back under the same key, with no
 * separate save step.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityPersonalizedPushSettingsBinding;

public class PersonalizedPushSettingsActivity extends BaseActivity<ActivityPersonalizedPushSettingsBinding> {

    @Override
    protected ActivityPersonalizedPushSettingsBinding createBinding(LayoutInflater inflater) {
        return ActivityPersonalizedPushSettingsBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initViews() {
        boolean isOpen = SPUtils.getInstance().getBoolean("AD_3", true);
        boolean isOpen2 = SPUtils.getInstance().getBoolean("AD_4", true);
        // switchMode pairs with "AD_3" and switchMode2 with "AD_4". The keys in initListener must
        // keep the same pairing.
        binding.switchMode.setChecked(isOpen);
        binding.switchMode2.setChecked(isOpen2);
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> {
            this.finish();
        });
        binding.switchMode.setOnCheckedChangeListener((view, isChecked) -> {
            SPUtils.getInstance().put("AD_3", isChecked);
        });
        binding.switchMode2.setOnCheckedChangeListener((view, isChecked) -> {
            SPUtils.getInstance().put("AD_4", isChecked);
        });
    }
    
}
