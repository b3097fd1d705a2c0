/*
 * Centered agreement prompt with cancel and confirm buttons plus two text links, each opening a
 * fixed web page in WebViewActivity. All four views use the fragment as their click listener and
 * are handled in onViewClicked; only confirm reports to the caller.
 */
package com.belrerio.luna.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.ui.other.WebViewActivity;

/**
 * 登录协议弹窗
 */
public class LoginAgreeDialog extends BaseDialogFragment {
    private AppCompatTextView txt_cancel;
    private AppCompatTextView txt_confirm;
    private AppCompatTextView txt_yhxy;
    private AppCompatTextView txt_agreement;
    private OnConfirmCancelListener onConfirmCancelListener;

    @Override
    protected int setGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_login_agree;
    }

    @Override
    protected void initView(View v) {
        txt_cancel = v.findViewById(R.id.txt_cancel);
        txt_confirm = v.findViewById(R.id.txt_confirm);
        txt_yhxy = v.findViewById(R.id.txt_yhxy);
        txt_agreement = v.findViewById(R.id.txt_agreement);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The fragment itself is the listener; onViewClicked below switches on the view id.
        txt_cancel.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);
        txt_yhxy.setOnClickListener(this);
        txt_agreement.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()){
            case R.id.txt_cancel:
                // Cancel closes without telling the listener.
                dismiss();
                break;
            case R.id.txt_confirm:
                // dismiss sits inside the null check, so with no listener set the confirm button
                // does nothing and the dialog stays open.
                if (onConfirmCancelListener != null){
                    onConfirmCancelListener.onConfirm();
                    dismiss();
                }
                break;
            case R.id.txt_yhxy:
                // The page address travels as the POST_URL extra, the same key NoticeDialog uses
                // for its links.
                openActivity(WebViewActivity.class, "POST_URL", "http://api.docs-host.example/privacy/xieyi.html");
                break;
            case R.id.txt_agreement:
                openActivity(WebViewActivity.class, "POST_URL", "http://api.docs-host.example/privacy/yszcjzy.html");
                break;
        }
    }

    public void setOnClickListener(OnConfirmCancelListener onConfirmCancelListener){
        this.onConfirmCancelListener = onConfirmCancelListener;
    }
}
