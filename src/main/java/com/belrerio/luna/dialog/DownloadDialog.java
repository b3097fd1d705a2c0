/*
 * Shows a centered confirmation with two text buttons from the dialog_download layout and reports
 * the choice through an optional OnConfirmCancelListener. initView finds the buttons, initListener
 * sends their clicks to this fragment, and onViewClicked maps cancel to onCancel and download to
 * onConfirm. The caller should register the listener before the user can tap; with none set,
 * either button only closes the dialog.
 */
package com.belrerio.luna.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;

public class DownloadDialog extends BaseDialogFragment {
    private AppCompatTextView txt_cancel;
    private AppCompatTextView txt_download;

    @Override
    protected void initView(View view) {
        txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_download = view.findViewById(R.id.txt_download);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        txt_cancel.setOnClickListener(this);
        txt_download.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    protected int setGravity() {
        return Gravity.CENTER;
    }

    /**
     * Optional callback; each click branch checks it for null before calling it.
     */
    private OnConfirmCancelListener onConfirmCancelListener;

    public void setOnClickListener(OnConfirmCancelListener onConfirmCancelListener) {
        this.onConfirmCancelListener = onConfirmCancelListener;
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        // Each branch calls the listener first and then dismisses, so the callback runs before
        // dismiss is requested. Clicks on any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.txt_cancel:
                if (onConfirmCancelListener != null)
                    onConfirmCancelListener.onCancel();
                dismiss();
                break;
            case R.id.txt_download:
                if (onConfirmCancelListener != null)
                    onConfirmCancelListener.onConfirm();
                dismiss();
                break;
            default:
                break;
        }
    }
}
