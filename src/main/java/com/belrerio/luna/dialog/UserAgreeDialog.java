/*
 * Shows a centred consent dialog whose body is one long string built from six fixed pieces.
 * initData turns chosen phrases into blue clickable links, each opening WebViewActivity with a
 * page address under the "POST_URL" key, and paints the data-collection clause red. Link ranges
 * come either from adding up piece lengths or from indexOf searches, so the pieces and the search
 * strings must stay in step. Cancel and confirm both call an optional OnConfirmCancelListener and
 * then dismiss. initData writes into txt_content, so initView must have run before it.
 */
package com.belrerio.luna.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;

public class UserAgreeDialog extends BaseDialogFragment {

    private AppCompatTextView txt_title;
    private AppCompatTextView txt_content;
    private ShapeTextView txt_cancel;
    private ShapeTextView txt_confirm;
    /**
     * Optional and set through setOnClickListener; when it is null, both buttons still dismiss the
     * dialog.
     */
    private OnConfirmCancelListener onConfirmCancelListener;

    private String content1="欢迎使用“月亮浏览器”，我们将通过《用户协议》及相关个人信息处理规则，帮助您了解我们如何收集、处理个人信息。\n" +
            "根据《常见类型移动互联网应用程序必要个人信息范围规定》，月亮浏览器为浏览器类APP，基本功能为互联网信息资源浏览及搜索。\n" +
            "同意《基本功能数据处理规则》仅代表您同意使用浏览、搜索、下载等主要功能收集、处理相关必要个人信息及数据。\n"+
            "此外，为了向你提供更丰富优质服务，我们可能在你使用本产品过程中提供扩展功能，扩展功能服务收集其他个人信息将在您使用功能时具体征求您的同意。\n" +
            "为了更好的保障您的个人权益，在使用本产品前，请务必仔细阅读\n";

    private String content2="《用户协议》";
    private String content3="和";

    private String content4="《隐私政策》";
    private String content5="的所有条款，尤其是：\n" +
            "1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，\n" +
            "以及对您的用户权利等条款;\n" +
            "2.其他颜色或加粗进行标识的重要条款；\n" +
            "3.在使用本产品时，我们可能会前后台收集您的：MAC地址、AndroidID、\n" +
            "IMEI、MEID、OAID、位置信息、手机存储权限等，用于提供设备安全风控、\n" +
            "天气信息展示、文件下载与意见反馈等必要功能，不会用于与上述功能无关的目的。\n";
    private String content6="如果您对以上协议有任何疑问，可以通过人工客服与我们联系。\n" +
            "您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容并开始使用我们的产品和服务！";
    /**
     * The link offsets in initData depend on this exact order of pieces. Because content1 comes
     * first, an index found inside content1 is the same index in content.
     */
    private String content = content1+content2+content3+content4+content5+content6;




    @Override
    protected void initView(View view) {
        txt_title = view.findViewById(R.id.txt_title);
        txt_content = view.findViewById(R.id.txt_content);
        txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_confirm = view.findViewById(R.id.txt_confirm);
    }

    @Override
    protected void initData() {
        SpannableString spannableString = new SpannableString(content);
        // Offsets come from lengths. If content1 has length n, content2 ("《用户协议》", six chars)
        // spans n to n+6. The one-char content3 then moves the privacy link to n+7 through n+13.
        int userAgreementStart = content1.length();
        int userAgreementEnd = userAgreementStart + content2.length();
        int privacyPolicyStart = userAgreementEnd + content3.length();
        int privacyPolicyEnd = privacyPolicyStart + content4.length();

        // 获取"《用户协议》"的起始索引
        int inlineUserAgreementStart = content1.indexOf("《用户协议》");
        // Marks the agreement title that appears inside content1's own text. Searching content1 is
        // enough because it is the prefix of content. A -1 result skips the span instead of
        // throwing.
        if (inlineUserAgreementStart >= 0) { // 如果存在"《用户协议》"
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    // The page opens only when ClickUtils.isRepeatClick() returns true; every link
                    // span here uses the same guard.
                    if (ClickUtils.isRepeatClick()) {
                        openActivity(WebViewActivity.class,"POST_URL","http://api.policy-site.example/privacy/xieyi.html");
                    }
                }


                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Replaces the default link look with solid blue and no underline; each
                    // clickable span repeats this.
                    ds.setColor(Color.parseColor("#0000FF"));
                    ds.setUnderlineText(false);
                }
            },inlineUserAgreementStart,inlineUserAgreementStart+"《用户协议》".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 获取"《基本功能数据处理规则》"的起始索引
        int index = content1.indexOf("《基本功能数据处理规则》");
        if (index >= 0) { // 如果存在"《基本功能数据处理规则》"
            // Same pattern as above, for the basic-function rules title in content1, opening a
            // different page.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (ClickUtils.isRepeatClick()) {
                        openActivity(WebViewActivity.class,"POST_URL","http://api.policy-site.example/privacy/jbgn.html");
                    }
                }


                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#0000FF"));
                    ds.setUnderlineText(false);
                }
            },index, index + "《基本功能数据处理规则》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Covers content2 using the computed offsets. Since the start is content1.length(), it
        // stays aligned whatever text content1 holds.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isRepeatClick()) {
                    openActivity(WebViewActivity.class,"POST_URL","http://api.policy-site.example/privacy/xieyi.html");
                }
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0000FF"));
                ds.setUnderlineText(false);
            }
        },userAgreementStart,userAgreementEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan myClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isRepeatClick()) {
                    openActivity(WebViewActivity.class,"POST_URL","http://api.policy-site.example/privacy/Privacy.html");
                }
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0000FF"));
                ds.setUnderlineText(false);
            }
        };

        // Privacy link over content4, placed just after the single joining character content3.
        spannableString.setSpan(myClickableSpan1,privacyPolicyStart,privacyPolicyEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 查找 "3.在使用本产品时，我们可能会前后台收集您的：MAC地址、AndroidID、
        //IMEI、MEID、OAID、位置信息、手机存储权限等，用于提供设备安全风控、
        //天气信息展示、文件下载与意见反馈等必要功能，不会用于与上述功能无关的目的。
        //"
        String collectionNoticeText = "3.在使用本产品时，我们可能会前后台收集您的：MAC地址、AndroidID、\n" +
                "IMEI、MEID、OAID、位置信息、手机存储权限等，用于提供设备安全风控、\n" +
                "天气信息展示、文件下载与意见反馈等必要功能，不会用于与上述功能无关的目的。\n";
        // This text must match the tail of content5 character for character, newlines included.
        // Any difference makes indexOf return -1, and the clause is then left uncoloured without
        // an error.
        int startIndex = content.indexOf(collectionNoticeText);
        if (startIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),startIndex,startIndex+collectionNoticeText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }



        txt_content.setText(spannableString);
        // Without LinkMovementMethod the TextView would draw the ClickableSpans but never pass
        // taps to their onClick.
        txt_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        txt_cancel.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);
    }

    @Override
    protected int setDialogHeight() {
        //计算高度
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null){
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Half the screen height in pixels, e.g. 2400 becomes 1200. If the fragment has no
            // activity yet, the dialog wraps its content instead.
            return (int)(dm.heightPixels * 0.5);
        }
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setOnClickListener(OnConfirmCancelListener onConfirmCancelListener) {
        this.onConfirmCancelListener = onConfirmCancelListener;
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // The listener runs before dismiss, while the dialog is still showing. Ids other than the
        // two buttons get only the base class handling.
        switch (view.getId()) {
            case R.id.txt_cancel:
                if (onConfirmCancelListener != null) {
                    onConfirmCancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.txt_confirm:
                if (onConfirmCancelListener != null) {
                    onConfirmCancelListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected int setGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_user_agree;
    }
}
