/*
 * Centered message dialog whose title and HTML body come from the "title" and "content" fragment
 * arguments. initData cleans the body, rewrites inline rgb color spans into font tags, parses it
 * with Html.fromHtml, and swaps every link for a ClickableSpan that opens its address in
 * WebViewActivity. Both buttons report to the optional listener and always close the dialog.
 */
package com.belrerio.luna.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.LogUtils;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.ui.other.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

/**
 * 系统消息弹窗
 */
public class NoticeDialog extends BaseDialogFragment{
    private AppCompatTextView txt_title;
    private AppCompatTextView txt_content;
    private AppCompatTextView txt_cancel;
    private AppCompatTextView txt_confirm;
    private OnConfirmCancelListener onConfirmCancelListener;
    private String title;
    private String content;
    @Override
    protected int setGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_notice;
    }

    @Override
    protected void initView(View v) {
        txt_title = v.findViewById(R.id.txt_title);
        txt_content = v.findViewById(R.id.txt_content);
        txt_cancel = v.findViewById(R.id.txt_cancel);
        txt_confirm = v.findViewById(R.id.txt_confirm);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        content = bundle.getString("content");
        if (!TextUtils.isEmpty(title)){
            txt_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            // Every pair of adjacent single quotes is removed before parsing, e.g. a''b becomes
            // ab.
            content = content.replace("''", "");
            LogUtils.e("content"+ content);
            content = convertStyleColorToFontTag(content);
            // The tag handler is empty, so tags Html does not know are dropped while their inner
            // text is kept.
            Spanned spanned = Html.fromHtml(content, null, new Html.TagHandler() {
                @Override
                public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

                }
            });
            SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
            // 设置HTML内容
            txt_content.setText(spannable);
            // LinkMovementMethod lets taps reach the clickable spans; without it the links would
            // not respond.
            txt_content.setMovementMethod(LinkMovementMethod.getInstance());
            int end = spannable.length();
            Object[] spans = spannable.getSpans(0, end, URLSpan.class);
            // Each URLSpan is replaced at the same start, end and flags, so the linked text keeps
            // its range but opens WebViewActivity with POST_URL set to the link's address instead
            // of the default link handling.
            for (final URLSpan urlSpan : (URLSpan[]) spans) {
                int start = spannable.getSpanStart(urlSpan);
                int end2 = spannable.getSpanEnd(urlSpan);
                int flags = spannable.getSpanFlags(urlSpan);
                spannable.removeSpan(urlSpan);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openActivity(WebViewActivity.class, "POST_URL", urlSpan.getURL());
                    }
                }, start, end2, flags);
            }
            // The spans were swapped in the builder after the first setText, so setting it again
            // puts the replaced spans into the view.
            txt_content.setText(spannable);
        }
    }

    private String convertStyleColorToFontTag(String html) {
        // 正则表达式匹配 <span style="color: rgb(r, g, b)">内容</span>
        String regex = "<span\\s+style=\"color:\\s*rgb\\((\\d+),\\s*(\\d+),\\s*(\\d+)\\);?\"\\s*>((?:(?!</span>).)*)</span>";
        // The content group stops at the first closing span tag and, without DOTALL, cannot cross
        // a line break, so span text running over several lines is left unconverted; matching
        // ignores case.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(html);

        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int r = Integer.parseInt(matcher.group(1));
            int g = Integer.parseInt(matcher.group(2));
            int b = Integer.parseInt(matcher.group(3));
            String content = matcher.group(4);

            // 构建替换后的 <font> 标签
            String replacement = "<font color=\"" + String.format("#%02x%02x%02x", r, g, b) + "\">" + content + "</font>";
            // quoteReplacement keeps any $ or \ in the span text literal instead of treating it as
            // a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    @Override
    protected void initListener() {
        txt_cancel.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()){
            case R.id.txt_cancel:
                // Both buttons notify the listener when one is set and close the dialog either
                // way.
                if (onConfirmCancelListener != null){
                    onConfirmCancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.txt_confirm:
                if (onConfirmCancelListener != null){
                    onConfirmCancelListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public void setOnClickListener(OnConfirmCancelListener onConfirmCancelListener){
        this.onConfirmCancelListener = onConfirmCancelListener;
    }
}
