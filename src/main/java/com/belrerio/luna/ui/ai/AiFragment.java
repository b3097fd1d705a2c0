/*
 * Inflates its layout without attaching it to the container and leaves the view, data and listener
 * hooks empty, so the screen shows only that static layout.
 */
package com.belrerio.luna.ui.ai;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.databinding.FragmentAiBinding;

public class AiFragment extends BaseFragment<FragmentAiBinding> {

    @Override
    protected FragmentAiBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAiBinding.inflate(inflater,container,false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
