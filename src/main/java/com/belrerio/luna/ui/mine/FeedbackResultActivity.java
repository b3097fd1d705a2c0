/*
 * Shows the screen reached after feedback is sent. It offers two exits. The title-bar back arrow
 * closes only this activity. The go-home text goes through the onViewClicked handler inherited
 * from BaseActivity. initListener relies on binding already being set from createBinding.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityFeedbackResultBinding;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.ActivityUtils;

public class FeedbackResultActivity extends BaseActivity<ActivityFeedbackResultBinding> {

    @Override
    protected ActivityFeedbackResultBinding createBinding(LayoutInflater inflater) {
        return ActivityFeedbackResultBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> {
            this.finish();
        });
        binding.txtGoHome.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.txt_go_home:
                // The go-home action starts no activity itself. It hands MainActivity.class to the
                // ActivityUtils singleton, which manages the open activities.
                ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
                break;
        }
    }
}
