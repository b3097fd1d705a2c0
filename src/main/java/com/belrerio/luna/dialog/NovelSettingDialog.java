/*
 * Bottom sheet that only inflates its layout and binds it through view binding; it loads no data
 * and registers no listeners. The binding is cleared in onDestroy so the fragment no longer holds
 * the views.
 */
package com.belrerio.luna.dialog;

import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseBottomDialogFragment;
import com.belrerio.luna.databinding.DialogNovelSettingBinding;

/**
 * 小说设置弹窗
 */
public class NovelSettingDialog extends BaseBottomDialogFragment {
    private DialogNovelSettingBinding binding;
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_novel_setting;
    }

    @Override
    protected void initView(View v) {
        binding = DialogNovelSettingBinding.bind(v);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
