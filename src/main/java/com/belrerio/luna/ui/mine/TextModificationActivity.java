/*
 * Edits one short text, prefilled from the "oldText" extra, and returns the trimmed result as the
 * "text" extra with RESULT_OK. Only source 1 (nickname) sets a title, hint and clear-icon state
 * here; other sources show the field without them.
 */
package com.belrerio.luna.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityTextModificationBinding;

/**
 * 文字修改界面
 */
public class TextModificationActivity extends BaseActivity<ActivityTextModificationBinding> {

    private int source;
    private String oldText;

    @Override
    protected ActivityTextModificationBinding createBinding(LayoutInflater inflater) {
        return ActivityTextModificationBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // source selects the nickname behavior; oldText is both the prefill and the value a submit
        // is compared against.
        source = getExtraInt("source");
        oldText = getExtraString("oldText");
        if (source == 1) {
            binding.titleBar.setTitle(getString(R.string.please_enter_nickname));
            if (!TextUtils.isEmpty(oldText)) {
                binding.ivClear.setVisibility(View.VISIBLE);
                binding.etText.setText(oldText);
            } else {
                binding.ivClear.setVisibility(View.GONE);
                binding.etText.setHint(getString(R.string.please_enter_nickname));
            }
        }
        // 6个字长度
        binding.etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        binding.etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon tracks whether the field has text; when the field is emptied,
                // nickname mode puts the hint back.
                if (s.length() > 0) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                    if (source == 1) {
                        binding.etText.setHint(getString(R.string.please_enter_nickname));
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        binding.ivClear.setOnClickListener(this);
        binding.txtSubmit.setOnClickListener(this);
        binding.titleBar.getBack().setOnClickListener(v -> finish());
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_clear) {
            binding.etText.setText("");
            if (source == 1) {
                binding.etText.setHint(getString(R.string.please_enter_nickname));
            }
        } else if (viewId == R.id.txt_submit) {
            // The text is trimmed, so whitespace-only input counts as empty; for source 1 empty
            // input gives a toast, and other sources do nothing.
            String text = binding.etText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                // Submitting the same text as before shows a toast and keeps the screen open
                // without setting a result.
                if (oldText.equals(text)) {
                    showToastShort("未发生改变!");
                    return;
                }
                // The new text is returned to the caller under "text" with RESULT_OK, and the
                // screen finishes.
                oldText = text;
                Intent intent = new Intent();
                intent.putExtra("text", oldText);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                if (source == 1) {
                    showToastShort(getString(R.string.please_enter_nickname));
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

}
