/*
 * Non-modal banner near the top of the screen that explains a permission, filled from the
 * "permissionName" and "permissionDescription" arguments. Its window is nearly screen-wide,
 * shifted vertically by the status bar height, and lets touches outside it reach the window
 * underneath. From onStart it polls the activity's window focus on the main thread and closes
 * itself shortly after focus is lost and then regained; polling is removed in onDestroyView and
 * when the dialog closes itself.
 */
package com.belrerio.luna.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseDialogFragment;

/**
 * 权限说明弹窗
 */
public class PermissionExplanationDialog extends BaseDialogFragment {
    private AppCompatImageView ivIcon;
    private AppCompatTextView txtTitle;
    private AppCompatTextView txtDescription;
    private String permissionName;
    private String permissionDescription;
    private android.os.Handler handler;
    private Runnable dismissRunnable;
    /**
     * Focus seen at the previous poll; reset from the activity in onStart.
     */
    private boolean wasWindowFocused = true; // 记录上一次窗口焦点状态

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_permission_explanation;
    }

    @Override
    protected int setGravity() {
        return Gravity.TOP;
    }

    @Override
    protected void initView(View v) {

        ivIcon = v.findViewById(R.id.iv_icon);
        txtTitle = v.findViewById(R.id.txt_title);
        txtDescription = v.findViewById(R.id.txt_description);

        // 使用post确保在视图布局完成后再调整位置
        v.post(() -> {
            // Posting waits until the view is laid out; onStart posts the same adjustment again,
            // which does no harm because setTranslationY sets an absolute value.
            adjustDialogPosition(v);
        });
    }

    /**
     * 根据状态栏高度调整对话框位置
     */
    private void adjustDialogPosition(View v) {
        // The net shift is 28dp minus the status bar height, downward when positive: at density 3
        // with a 72px status bar, spacing is 6px and the offset 90px, so translationY = -(72 + 6 -
        // 90) = 12px down.
        if (v == null || getActivity() == null) return;

        try {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight();

            // 获取设备密度
            float density = getResources().getDisplayMetrics().density;

            // 设置状态栏下方距离
            int spacing = (int) (2 * density); // 2dp间距

            // 30dp偏移
            int offsetUp = (int) (30 * density);

            // 按状态栏高度、间距和偏移设置Y轴平移
            v.setTranslationY(-(statusBarHeight + spacing - offsetUp));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // 获取传递过来的权限信息
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to empty strings, and an empty value leaves the layout's own
            // text in place.
            permissionName = bundle.getString("permissionName", "");
            permissionDescription = bundle.getString("permissionDescription", "");

            // 设置标题
            if (!TextUtils.isEmpty(permissionName)) {
                txtTitle.setText(permissionName+"使用说明");
            }

            // 设置描述
            if (!TextUtils.isEmpty(permissionDescription)) {
                txtDescription.setText(permissionDescription);
            }
        }
    }

    @Override
    protected void initListener() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 设置FLAG_NOT_TOUCH_MODAL，对话框外部的触摸事件传递给下层窗口
            getDialog().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            );
        }
    }

    @Override
    protected int setDialogWidth() {
        // 设置弹窗宽度为屏幕宽度减去8dp
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = getResources().getDisplayMetrics().density;
            // For example, a 1080px display at density 3 gives 1080 - 24 = 1056px; without an
            // activity the window takes the full width.
            int width = displayMetrics.widthPixels - (int) (8 * density); // 留8dp边距
            return width;
        }
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int setDialogHeight() {
        // 高度自适应内容
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public Rect setPadding() {
        // 根据屏幕密度设置内边距
        Rect padding = new Rect();
        // With neither a context nor an activity the padding is all zero; otherwise only left and
        // right get 4dp, e.g. (int)(4 × 2.75) = 11px at density 2.75.
        if (getContext() == null && getActivity() == null) {
            return padding;
        }
        // 获取屏幕密度
        float density = getContext() != null ?
                getContext().getResources().getDisplayMetrics().density :
                getActivity().getResources().getDisplayMetrics().density;

        // 设置4dp的内边距
        int paddingPixels = (int) (4 * density);
        padding.left = paddingPixels;
        padding.top = 0;
        padding.right = paddingPixels;
        padding.bottom = 0;

        return padding;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 重新调整位置
        if (getView() != null) {
            getView().post(() -> adjustDialogPosition(getView()));
        }

        // 初始化窗口焦点状态
        if (getActivity() != null) {
            // The baseline is the activity window's focus, not this dialog's, so the poll tracks
            // the window underneath.
            wasWindowFocused = getActivity().hasWindowFocus();
        }

        // 启动轮询检测窗口焦点
        if (getActivity() != null) {
            // A new handler and runnable are created on every onStart; the first poll runs 500ms
            // later and each following one 150ms after the previous.
            handler = new android.os.Handler(Looper.getMainLooper());
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    // 检查Activity是否还存在
                    Activity activity = getActivity();
                    // A detached fragment or a hidden dialog ends polling without rescheduling.
                    if (activity == null || !isAdded()) {
                        return;
                    }

                    // 检查Dialog是否还存在
                    if (getDialog() == null || !getDialog().isShowing()) {
                        return;
                    }

                    // 检查窗口焦点
                    boolean hasWindowFocus = activity.hasWindowFocus();

                    // Focus just lost records false; focus regained after a loss schedules the
                    // close and stops the loop; focus held records true. While focus stays lost
                    // the state is unchanged and polling continues.
                    if (wasWindowFocused && !hasWindowFocus) {
                        // 窗口失去焦点，更新状态
                        wasWindowFocused = false;
                    } else if (!wasWindowFocused && hasWindowFocus) {
                        // 从失去焦点变为获得焦点，延迟300ms关闭说明弹窗
                        handler.postDelayed(() -> {
                            dismissExplanationDialog();
                        }, 300);
                        return;
                    } else if (hasWindowFocus) {
                        // 窗口保持焦点，更新状态
                        wasWindowFocused = true;
                    }

                    // 继续轮询
                    handler.postDelayed(this, 150);
                }
            };

            // 延迟500ms启动轮询
            handler.postDelayed(dismissRunnable, 500);
        }
    }

    /**
     * 关闭说明弹窗
     */
    private void dismissExplanationDialog() {
        // 停止轮询
        if (handler != null && dismissRunnable != null) {
            // Removes any pending poll so it cannot run after the close.
            handler.removeCallbacks(dismissRunnable);
        }

        // 检查Dialog是否还存在且正在显示
        if (isAdded() && getDialog() != null && getDialog().isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // 清理轮询任务
        if (handler != null && dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        super.onDestroyView();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (getActivity() != null) {
            // Reads the platform's status_bar_height dimension; if it is not found or there is no
            // activity the height is 0, and the shift then uses only the dp terms.
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }
}
