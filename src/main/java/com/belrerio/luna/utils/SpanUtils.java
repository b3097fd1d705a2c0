/*
 * Builds the agreement sentences shown beside consent controls as SpannableStrings. In each, every
 * document title is a tappable, colored range that opens WebViewActivity with a document address
 * in the "POST_URL" extra. Both methods build the text by joining the static pieces and take span
 * bounds from the lengths of those same pieces, so editing a piece keeps the ranges aligned. Each
 * call also overwrites the shared static content field.
 */
package com.belrerio.luna.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrerio.luna.R;
import com.belrerio.luna.ui.other.WebViewActivity;

public class SpanUtils {
    /**
     * The spaces padding content2 and content4 fall inside the title ranges, so they are tappable
     * and colored too.
     */
    private static String content = "",
            content1 = "我已阅读并同意",
            content2 = " 《用户协议》 ",
            content3 = "以及",
            content4 = " 《隐私政策》 ",
            content5 = "《注销协议》";

    /**
     * The first title covers [content1.length(), (content1 + content2).length()) and the second
     * runs from the end of content3 to the end of content4, leaving the content3 connector plain.
     * Taps reach onClick only when the TextView showing this text has a movement method such as
     * LinkMovementMethod.
     */
    public static SpannableString getAgreementText(Context context) {

        content = content1 + content2 + content3 + content4;
        SpannableString spannable = new SpannableString(content);

        //协议1点击事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tap navigates only when ClickUtils.isRepeatClick() returns true, so that
                // result gates every tap on this range.
                if (ClickUtils.isRepeatClick()) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("POST_URL", "http://api.docs-host.example/privacy/xieyi.html");
                    context.startActivity(intent);
                }
            }
        },
                content1.length(),
                (content1 + content2).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //协议1下划线
        spannable.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Paints the range in rgb_6049FF and turns underlining off, so the title reads as
                // colored text rather than an underlined link.
                ds.setColor(context.getColor(R.color.rgb_6049FF));
                ds.setUnderlineText(false);
            }
        },
                content1.length(),
                (content1 + content2).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //协议2点击事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isRepeatClick()) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("POST_URL", "http://api.docs-host.example/privacy/yszcjzy.html");
                    context.startActivity(intent);
                }
            }
        },
                (content1 + content2 + content3).length(),
                (content1 + content2 + content3 + content4).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //协议2下划线
        spannable.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getColor(R.color.rgb_6049FF));
                ds.setUnderlineText(false);
            }
        },
                (content1 + content2 + content3).length(),
                (content1 + content2 + content3 + content4).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Builds a shorter variant with one tappable title that starts right after content1 and runs
     * to the end of the text.
     */
    public static SpannableString getCancelAgreementText(Context context) {

        content = content1 + content5;
        SpannableString spannable = new SpannableString(content);

        //协议点击事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isRepeatClick()) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("POST_URL", "http://api.docs-host.example/privacy/zxxz.html");
                    context.startActivity(intent);
                }
            }
        },
                content1.length(),
                (content1 + content5).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //协议下划线
        spannable.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getColor(R.color.rgb_6049FF));
                ds.setUnderlineText(false);
            }
        },
                content1.length(),
                (content1 + content5).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
