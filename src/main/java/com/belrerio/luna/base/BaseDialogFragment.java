/*
 * Base for dialogs whose size, gravity and padding subclasses choose by overriding setDialogWidth,
 * setDialogHeight, setGravity and setPadding. onCreateDialog builds a plain Dialog with
 * base_dialog_style; every onCreateView first calls init to make the window transparent and apply
 * padding, gravity and size, then inflates setLayoutId once and reuses that root afterwards.
 * onStart applies width and height again through setLayout. show, toasts, navigation, click
 * filtering and the child-hosted LoadingDialog behave as in the bottom-sheet base.
 */
package com.belrerio.luna.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import com.belrerio.luna.R;
import com.belrerio.luna.dialog.LoadingDialog;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.FontManager;
import com.belrerio.luna.utils.ToastUtils;

/**
 * 弹窗基类(控制宽高)
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * 缓存的根视图
     */
    protected View view;

    /**
     * Set in onAttach and read by isValidContext and openActivity.
     */
    protected Context context;

    /**
     * Read only on the first onCreateView; later calls reuse the cached view.
     */
    protected abstract int setLayoutId();

    // 设置弹窗布局宽高
    protected int setDialogHeight() {
        // With the default width this gives a full-width strip as tall as its content; overrides
        // may return a size in pixels instead.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int setDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int setGravity() {
        // Together with MATCH_PARENT width this pins the dialog to the bottom edge.
        return Gravity.BOTTOM;
    }

    /**
     * 初始化布局
     */
    protected abstract void initView(View view);

    /**
     * 初始化控件监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("ResourceType")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces DialogFragment's default dialog so the base_dialog_style theme applies.
        return new Dialog(getContext(), R.style.base_dialog_style);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before onCreateView inflates the layout, so text uses the app's font scale.
        setFontSize();
    }

    private void setFontSize() {
        // 获取配置
        Configuration configuration = getResources().getConfiguration();
        // 设置字体缩放
        configuration.fontScale = FontManager.getFontScale();

        // 更新配置
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init runs on every call, even when the cached view is reused, so window settings are
        // reapplied; it needs getDialog() to be non-null, which holds only while the fragment is
        // shown as a dialog.
        init();
        if (view == null) {
            view = inflater.inflate(setLayoutId(), container, false);
            initView(view);
            initData();
            initListener();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Padding is applied to the decor view; the default empty Rect leaves zero on every side,
     * while Rect(16,0,16,0) insets content 16px from left and right.
     */
    protected void init() {
        Window window = getDialog().getWindow();
        //去掉Dialog默认的背景
        window.setBackgroundDrawableResource(R.color.transparent);
        //以下设置弹窗的边距与宽高
        Rect rect = setPadding();
        window.getDecorView().setPadding(rect.left, rect.top, rect.right, rect.bottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽高
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Gravity and size come from the overridable getters; the same width and height are set
        // again in onStart.
        lp.gravity = setGravity();
        int dialogHeight = setDialogHeight();
        lp.width = setDialogWidth();
        lp.height = dialogHeight;
        window.setAttributes(lp);
    }


    @Override
    public void onStart() {
        super.onStart();
        final int width = setDialogWidth();//你的弹框宽
        final int height = setDialogHeight();//你的弹框高
        // Runs after super.onStart, so these are the last values applied to the window; they come
        // from the same getters as init, so overriding a getter changes both places.
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * 设置边距
     *
     * @return Rect
     */
    public Rect setPadding() {
        // Override to inset the decor view; values are pixels.
        return new Rect();
    }


    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // Logs the tag of each show request, including the ones the checks below drop.
        LogUtils.i("BaseDialogFragment" + tag);
        // 检查fm是否已激活
        if (checkActivityIsActive(fragmentManager) && isValidContext()) {
            super.show(fragmentManager, tag);
        }
    }

    /**
     * True when context is null or not an Activity; false only for a destroyed or finishing
     * activity.
     */
    private boolean isValidContext() {
        boolean isValid = true;
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Overridable; a subclass returning true while state is saved would reach DialogFragment.show,
     * which throws then.
     */
    protected boolean checkActivityIsActive(FragmentManager fm) {
        return !fm.isStateSaved();
    }


    // Toast
    protected void showToastLong(String msg) {
        ToastUtils.showToastLong(msg);
    }

    protected void showToastLong(String msg, String imageUrl) {
        ToastUtils.showToastLong(msg, imageUrl);
    }

    protected void showToastLong(String msg, int duration) {
        ToastUtils.showToastLong(msg, duration);
    }

    protected void showToastLong(String msg, int duration, String imageUrl) {
        // ToastUtils takes the image URL before the duration.
        ToastUtils.showToastLong(msg, imageUrl, duration);
    }

    protected void showToastShort(String msg) {
        ToastUtils.showToastShort(msg);
    }

    protected void showToastShort(String msg, String imageUrl) {
        ToastUtils.showToastShort(msg, imageUrl);
    }


    @Override
    public void onClick(View view) {
        // Only clicks that ClickUtils.isRepeatClick accepts reach onViewClicked.
        if (ClickUtils.isRepeatClick()) {
            onViewClicked(view);
        }
    }

    protected void onViewClicked(View v) {

    }


    public void openActivity(Class<?> targetActivity) {
        openActivity(targetActivity, null);
    }

    /**
     * A null value or a type not listed opens the target with an empty bundle.
     */
    public <T> void openActivity(Class<?> targetActivity, String key, T value) {
        Bundle bundle = new Bundle();
        // 根据不同类型设置 bundle 的值
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        }
        openActivity(targetActivity, bundle);
    }


    public void openActivity(Class<?> targetActivity, Bundle bundle) {
        try {
            // Uses the context saved in onAttach; a missing target is caught and reported by
            // handleNavigationError.
            Intent intent = new Intent(context, targetActivity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            handleNavigationError(e);
        }
    }

    // 统一处理跳转异常
    private void handleNavigationError(Exception e) {
        LogUtils.e("Activity not found" + e);
        ToastUtils.showToastShort("无法打开页面");
    }


    /**
     * At most one loading dialog, hosted in this dialog's child fragment manager; skipped when the
     * activity is finishing or destroyed.
     */
    public void showLoadingDialog() {
        // 弹窗已显示时不重复弹出
        if (loadingDialog != null && loadingDialog.isAdded()) {
            return;
        }
        // 增加生命周期安全检查
        if (!isValidContext())
            return;
        try {
            loadingDialog = new LoadingDialog();
            loadingDialog.showNow(getChildFragmentManager(), loadingDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        // 弹窗已显示时不重复弹出
        if (loadingDialog != null && loadingDialog.isAdded()) {
            return;
        }
        // 增加生命周期安全检查
        if (!isValidContext())
            return;
        try {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.showNow(getChildFragmentManager(), loadingDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Loading窗口
     */
    public void dismissLoadingDialog() {
        // Always posts, so loadingDialog stays set until the runnable runs, and a
        // showLoadingDialog call made before then returns early.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loadingDialog != null && loadingDialog.isAdded()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            });
        }
    }

}
