/*
 * First step of account cancellation. It shows the cancellation agreement text and a checkbox, and
 * opens the confirmation screen only once the box is ticked.
 */
package com.belrerio.luna.ui.mine;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityCancelAccountBinding;
import com.belrerio.luna.utils.SpanUtils;

/**
 * 注销账号
 */
public class CancelAccountActivity extends BaseActivity<ActivityCancelAccountBinding> {

    @Override
    protected ActivityCancelAccountBinding createBinding(LayoutInflater inflater) {
        return ActivityCancelAccountBinding.inflate(inflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // SpanUtils builds the agreement text, and LinkMovementMethod is needed for any clickable
        // spans in it to respond to taps.
        binding.txtContent.setText(SpanUtils.getCancelAgreementText(context));
        binding.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        binding.txtNext.setOnClickListener(this);
        binding.titleBar.getBack().setOnClickListener(v -> finish());
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.txt_next:
                // An unticked box stops here with a toast; nothing else happens and the screen
                // stays open.
                if (!binding.checkbox.isChecked()) {
                    showToastShort("请同意并阅读注销协议！");
                } else {
                    openActivity(ConfirmCancelAccountActivity.class);
                }
                break;
        }
    }
}
