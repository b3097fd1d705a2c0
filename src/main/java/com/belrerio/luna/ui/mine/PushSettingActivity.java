/*
 * Binds two push-notification switches to the SPUtils booleans "app_outside_push" and
 * "app_inside_push", both defaulting to true. initViews sets the switches from storage, and
 * initListener saves each change immediately under the same key.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityPushSettingBinding;

public class PushSettingActivity extends BaseActivity<ActivityPushSettingBinding> {

    @Override
    protected ActivityPushSettingBinding createBinding(LayoutInflater inflater) {
        return ActivityPushSettingBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        boolean isInsidePush = SPUtils.getInstance().getBoolean("app_inside_push", true);
        boolean isOutsidePush = SPUtils.getInstance().getBoolean("app_outside_push", true);
        // switchMode shows the outside-push flag and switchMode2 the inside-push flag, the reverse
        // of the order the values are read in. initListener writes back with the same pairing.
        binding.switchMode.setChecked(isOutsidePush);
        binding.switchMode2.setChecked(isInsidePush);
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> {
            this.finish();
        });
        binding.switchMode.setOnCheckedChangeListener((view, isChecked) -> {
            SPUtils.getInstance().put("app_outside_push", isChecked);
        });
        binding.switchMode2.setOnCheckedChangeListener((view, isChecked) -> {
            SPUtils.getInstance().put("app_inside_push", isChecked);
        });
    }

    @Override
    protected void initData() {

    }
}
