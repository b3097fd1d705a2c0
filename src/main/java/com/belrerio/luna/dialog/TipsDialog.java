/*
 * Centered two-button dialog whose title, message and button labels come from the "title",
 * "content", "cancel" and "confirm" arguments. A missing or empty argument leaves that view with
 * the text from its layout. Either button first notifies the optional OnConfirmCancelListener,
 * then dismisses.
 */
package com.belrerio.luna.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;

public class TipsDialog extends BaseDialogFragment {

    private AppCompatTextView txt_title, txt_content, txt_cancel, txt_confirm;
    private OnConfirmCancelListener onConfirmCancelListener;

    private String title, content, cancel, confirm;

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void initView(View view) {
        txt_title = view.findViewById(R.id.txt_title);
        txt_content = view.findViewById(R.id.txt_content);
        txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_confirm = view.findViewById(R.id.txt_confirm);
    }

    @Override
    protected void initData() {
        // Arguments must be set before the dialog is shown; the bundle is read without a null
        // check.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        content = bundle.getString("content");
        cancel = bundle.getString("cancel");
        confirm = bundle.getString("confirm");

        // Example: with only "content" supplied, the title and both buttons keep their layout
        // text.
        if (!TextUtils.isEmpty(title)){
            txt_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            txt_content.setText(content);
        }
        if (!TextUtils.isEmpty(cancel)){
            txt_cancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(confirm)){
            txt_confirm.setText(confirm);
        }
    }

    @Override
    protected void initListener() {
        txt_cancel.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()){
            case R.id.txt_cancel:
                // The listener is optional; without one the button only dismisses.
                if (onConfirmCancelListener != null)
                    onConfirmCancelListener.onCancel();
                dismiss();
                break;
            case R.id.txt_confirm:
                if (onConfirmCancelListener != null)
                    onConfirmCancelListener.onConfirm();
                dismiss();
                break;
        }
    }

    /**
     * Must be called before the user taps a button, or that tap only dismisses.
     */
    public void setOnClickListener(OnConfirmCancelListener onConfirmCancelListener){
        this.onConfirmCancelListener = onConfirmCancelListener;
    }

    @Override
    protected int setGravity() {
        return Gravity.CENTER;
    }
}
