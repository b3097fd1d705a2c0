/*
 * Inflates the diamond mission layout and does nothing more: the data, view and listener hooks are
 * all empty, so it loads no data and attaches no click handlers.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;

import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityDiamondMissionBinding;

/**
 * 钻石任务
 */
public class DiamondMissionActivity extends BaseActivity<ActivityDiamondMissionBinding> {

    @Override
    protected ActivityDiamondMissionBinding createBinding(LayoutInflater inflater) {
        return ActivityDiamondMissionBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }
}
