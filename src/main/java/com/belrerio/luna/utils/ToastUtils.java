/*
 * Shows short messages in two styles built from app layouts: custom-view Toasts created with the
 * application context, and a clickable PopupWindow tip attached to an activity. The showToast
 * overloads all pass to toast and differ only in title and duration. The horizontal variants share
 * one layout whose icon, text and arrow are switched on or off per call. Every path inflates a
 * fresh view, so no view or toast state carries over between calls.
 */
package com.belrerio.luna.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.belrerio.luna.App;
import com.belrerio.luna.R;

public class ToastUtils {

    /**
     * The icon shows only when showIcon is true and iconRes is neither null nor 0; otherwise it is
     * GONE. The toast sits at the bottom, raised by a 260 px y offset.
     */
    public static Toast showHorizontalToast(
            String text,
            @DrawableRes Integer iconRes,
            boolean showIcon,
            boolean showArrow,
            int duration
    ) {
        Toast toast = new Toast(App.getInstance());
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_toast_horizontal, null);
        toast.setView(view);

        AppCompatImageView ivIcon = view.findViewById(R.id.iv_toast_icon);
        AppCompatTextView tvText = view.findViewById(R.id.tv_toast_text);
        AppCompatImageView ivArrow = view.findViewById(R.id.iv_toast_arrow);

        // icon
        if (showIcon && iconRes != null && iconRes != 0) {
            ivIcon.setImageResource(iconRes);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // text
        tvText.setText(text);

        // arrow
        ivArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);

        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM, 0, 260);
        toast.show();
        return toast;
    }

    /**
     * The tip is a focusable PopupWindow rather than a Toast so that it can receive taps. Tapping
     * it dismisses it and then calls clickListener if one was given. Outside touches also dismiss
     * it, and the transparent background drawable is set so the window receives those touches.
     */
    public static void showClickableHorizontalTip(
            Activity activity,
            String content,
            boolean showArrow,
            long showTimeMs,
            View.OnClickListener clickListener
    ) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_toast_horizontal, null);

        AppCompatImageView ivIcon = view.findViewById(R.id.iv_toast_icon);
        AppCompatTextView tvText = view.findViewById(R.id.tv_toast_text);
        AppCompatImageView ivArrow = view.findViewById(R.id.iv_toast_arrow);

        ivIcon.setVisibility(View.GONE);
        tvText.setText(content);
        ivArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);

        PopupWindow popupWindow = new PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 点击事件
        view.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });

        // 计算屏幕位置
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 让 popupWindow 距底部固定距离
        view.measure(0, 0);
        int width = view.getMeasuredWidth();

        // With a 1080 px wide screen and a 400 px wide tip, x = 340. On a 2400 px tall screen y =
        // 2140, which puts the tip's top edge, not its bottom, 260 px above the display-metrics
        // bottom.
        int x = (screenWidth - width) / 2;   // 水平居中
        int y = screenHeight - 260;          // 距底部 260px

        popupWindow.showAtLocation(
                activity.getWindow().getDecorView(),
                Gravity.TOP | Gravity.START,
                x,
                y
        );

        // 自动消失
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }, showTimeMs);
    }

    /**
     * A null title hides the title row. The showToastLong overloads that take an int duration pass
     * it through unchanged, so they can also show short toasts.
     */
    public static Toast showToastShort(String content) {
        return toast(null, content, Toast.LENGTH_SHORT);
    }

    public static Toast showToastLong(String content) {
        return toast(null, content, Toast.LENGTH_LONG);
    }

    public static Toast showToastShort(String content, String title) {
        return toast(title, content, Toast.LENGTH_SHORT);
    }

    public static Toast showToastLong(String content, String title) {
        return toast(title, content, Toast.LENGTH_LONG);
    }

    public static Toast showToastLong(String content, String title, int duration) {
        return toast(title, content, duration);
    }

    public static Toast showToastLong(String content, int duration) {
        return toast(null, content, duration);
    }

    /**
     * An empty title hides both the title and the image, while a non-empty title is shown and the
     * image keeps its layout visibility. Empty content leaves whatever text the layout defines. A
     * Toast must be created on a thread that has a Looper, normally the main thread.
     */
    public static Toast toast(String title, String content, int duration) {
        Toast toast = new Toast(App.getInstance());
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_toast, null);
        toast.setView(view);
        AppCompatTextView txtTitle = view.findViewById(R.id.txt_toast_title);
        AppCompatTextView txtContent = view.findViewById(R.id.txt_toast_content);
        AppCompatImageView imgView = view.findViewById(R.id.iv_toast);
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
            imgView.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            txtContent.setText(content);
        }
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // A LENGTH_SHORT toast is cancelled after 500 ms, well before the system's short duration
        // ends. Other durations run their full length.
        if (duration == Toast.LENGTH_SHORT) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toast != null) {
                        toast.cancel();
                    }
                }
            }, 500);
        }
        return toast;
    }
}
