/*
 * Lets the user choose between two stored values, "phone" and "pc", which are kept in SPUtils
 * under the key "uaSelect". initViews reads the saved value and marks the matching row. Each row
 * click writes its value straight back to storage and swaps the two check marks, so the stored
 * value and the visible mark stay in step.
 */
package com.belrerio.luna.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityUasettingBinding;

public class UASettingActivity extends BaseActivity<ActivityUasettingBinding> {

    /**
     * Starts as "phone". initViews overwrites this field from storage, but clicks write to storage
     * without updating it.
     */
    private String uaSelect = "phone";
    @Override
    protected void initData() {
    }


    @Override
    protected ActivityUasettingBinding createBinding(LayoutInflater inflater) {
        return ActivityUasettingBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // An empty result falls back to "phone". Any other stored value, not only "pc", takes the
        // else branch below and shows the pc mark.
        uaSelect = TextUtils.isEmpty(SPUtils.getInstance().getString("uaSelect")) ? "phone" : SPUtils.getInstance().getString("uaSelect");

        if (uaSelect.equals("phone")) {
            binding.ivCheckedPhone.setVisibility(View.VISIBLE);
            binding.ivCheckedPc.setVisibility(View.GONE);
        } else {
            binding.ivCheckedPhone.setVisibility(View.GONE);
            binding.ivCheckedPc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {


        binding.titleBar.getBack().setOnClickListener(v -> {
            finish();
        });

        binding.llPc.setOnClickListener(this);
        binding.llPhone.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);

        switch (v.getId()) {
            case R.id.ll_pc:
                SPUtils.getInstance().put("uaSelect", "pc");
                binding.ivCheckedPhone.setVisibility(View.GONE);
                binding.ivCheckedPc.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_phone:
                SPUtils.getInstance().put("uaSelect", "phone");
                binding.ivCheckedPhone.setVisibility(View.VISIBLE);
                binding.ivCheckedPc.setVisibility(View.GONE);
                break;
        }
    }
}
