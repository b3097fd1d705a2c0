/*
 * Shows a bottom sheet with a close icon and two text buttons. The close icon opens
 * SettingActivity and then dismisses, while both text buttons only dismiss; no choice is reported
 * back to the caller.
 */
package com.belrerio.luna.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseBottomDialogFragment;
import com.belrerio.luna.ui.mine.SettingActivity;

public class LightModeDialog extends BaseBottomDialogFragment {
    private AppCompatImageView iv_close;
    private ShapeTextView txt_close;
    private ShapeTextView txt_open;

    @Override
    protected void initListener() {
        iv_close.setOnClickListener(this);
        txt_close.setOnClickListener(this);
        txt_open.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        iv_close = view.findViewById(R.id.iv_close);
        txt_close = view.findViewById(R.id.txt_close);
        txt_open = view.findViewById(R.id.txt_open);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            // Settings is opened before dismiss is called. The two text buttons share one branch
            // and only close the dialog.
            case R.id.iv_close:
                openActivity(SettingActivity.class);
                dismiss();
                break;
            case R.id.txt_close:
            case R.id.txt_open:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_light_mode;
    }
}
