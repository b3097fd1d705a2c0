/*
 * Shows a bottom sheet of four report reasons; tapping a reason's row toggles its own checkbox,
 * and a close icon dismisses the sheet. The view binding is created in initView and cleared in
 * onDestroy, so every click path relies on the binding still being set.
 */
package com.belrerio.luna.dialog;

import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseBottomDialogFragment;
import com.belrerio.luna.databinding.DialogErrorCorrectionBinding;

public class ErrorCorrectionDialog extends BaseBottomDialogFragment {
    private DialogErrorCorrectionBinding binding;

    @Override
    protected void initListener() {
        binding.ivClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        // Click handlers for the four rows and the submit button are attached here, while the
        // close icon is wired in initListener. All of them route to onViewClicked.
        binding = DialogErrorCorrectionBinding.bind(view);
        binding.llContentGarbled.setOnClickListener(this);
        binding.llContentVulgar.setOnClickListener(this);
        binding.llSensitiveInformation.setOnClickListener(this);
        binding.llViolation.setOnClickListener(this);
        binding.txtSubmit.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // The whole row is the tap target. Each tap flips the checkbox from its current value,
            // so repeated taps alternate between checked and unchecked.
            case R.id.ll_content_garbled:
                binding.checkboxContentGarbled.setChecked(!binding.checkboxContentGarbled.isChecked());
                break;
            case R.id.ll_content_vulgar:
                binding.checkboxContentVulgar.setChecked(!binding.checkboxContentVulgar.isChecked());
                break;
            case R.id.ll_sensitive_information:
                binding.checkboxSensitiveInformation.setChecked(!binding.checkboxSensitiveInformation.isChecked());
                break;
            case R.id.ll_violation:
                binding.checkboxViolation.setChecked(!binding.checkboxViolation.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_error_correction;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
