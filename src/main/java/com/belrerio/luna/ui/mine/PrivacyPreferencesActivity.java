/*
 * Shows a static privacy-preferences page. Its only behaviour is closing itself from the title-bar
 * back button, since initData and initViews do nothing.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;

import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityPrivacyPreferencesBinding;

public class PrivacyPreferencesActivity extends BaseActivity<ActivityPrivacyPreferencesBinding> {

    @Override
    protected ActivityPrivacyPreferencesBinding createBinding(LayoutInflater inflater) {
        return ActivityPrivacyPreferencesBinding.inflate(inflater);
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> {
            this.finish();
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

}
