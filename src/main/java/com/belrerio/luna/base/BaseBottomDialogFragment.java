/*
 * Base for bottom-sheet dialogs: onCreate sets the MyBottomSheetDialog style and the app font
 * scale, and onCreateView inflates getLayoutId once, runs initView, initData and initListener, and
 * on later calls reuses the cached root after detaching it from its old parent. show does nothing
 * when the fragment manager has saved state or the attached activity is finishing or destroyed.
 * Toasts, navigation with one typed extra and click filtering through ClickUtils match the
 * activity base; the single LoadingDialog lives in the child fragment manager and is dismissed in
 * onDestroyView.
 */
package com.belrerio.luna.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belrerio.luna.R;
import com.belrerio.luna.dialog.LoadingDialog;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.FontManager;
import com.belrerio.luna.utils.ToastUtils;

/**
 * 底部抽屉基类
 */
public abstract class BaseBottomDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    // 初始化布局
    protected abstract int getLayoutId();

    // 初始化控件
    protected abstract void initView(View view);

    // 初始化监听事件
    protected abstract void initListener();

    // 初始化数据
    protected abstract void initData();

    // 缓存的根视图
    private View view;

    /**
     * Hosted by getChildFragmentManager, so it belongs to this sheet rather than to the activity.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set in onAttach; isValidContext and openActivity read it, and it is null before attachment.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 赋值context
        this.context = context;
    }

    /**
     * setStyle has to run here, before the dialog is created, for the style to take effect.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyBottomSheetDialog);
        // 设置字号
        setFontSize();
    }

    /**
     * Same scaling as the activity base, applied before this sheet inflates its layout.
     */
    private void setFontSize() {
        // 获取配置
        Configuration configuration = getResources().getConfiguration();
        // 设置字体缩放
        configuration.fontScale = FontManager.getFontScale();

        // 更新配置
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    // 公共方法创建
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 判断是否为空
        if (view == null) {
            // 设置布局
            view = inflater.inflate(getLayoutId(), container, false);
            // 初始化控件
            initView(view);
            // 初始化数据
            initData();
            // 初始化事件
            initListener();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The same root is returned on every call, but the init hooks ran only the first time, so
        // view state survives a view recreation; here initData runs before initListener, the
        // reverse of the activity base.
        return view;
    }

    /**
     * If a check fails the request is dropped without notice, so the caller cannot tell whether
     * the sheet appeared.
     */
    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // 检查fm是否已激活
        if (checkActivityIsActive(fragmentManager) && isValidContext()) {
            super.show(fragmentManager, tag);
        }
    }

    /**
     * Returns true when context is null or not an Activity, e.g. before onAttach; false only for a
     * destroyed or finishing activity.
     */
    private boolean isValidContext() {
        boolean isEnvalid = true;
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (activity.isDestroyed() || activity.isFinishing())
                isEnvalid = false;
        }
        return isEnvalid;
    }

    /**
     * Overridable; a subclass returning true while state is saved would reach DialogFragment.show,
     * which throws IllegalStateException then.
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

    // 页面跳转方法
    public void openActivity(Class<?> targetActivity) {
        openActivity(targetActivity, null);
    }

    /**
     * Same type dispatch as the activity base; a null or unmatched value opens the target with an
     * empty bundle.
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
            // Built from the context saved in onAttach and started through the fragment's
            // startActivity.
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


    @Override
    public void onClick(View view) {
        // Only clicks that ClickUtils.isRepeatClick accepts reach onViewClicked.
        if (ClickUtils.isRepeatClick()) {
            onViewClicked(view);
        }
    }

    protected void onViewClicked(View v) {

    }

    /**
     * The lifecycle check is isValidContext, which passes when context is null or not an Activity.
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
        // Always posts, even when state is not saved, so loadingDialog stays set and added until
        // the runnable runs; a showLoadingDialog call in between returns early.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loadingDialog != null && loadingDialog.isAdded()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The dismissal is posted, so it runs after the view is already gone.
        super.onDestroyView();
        dismissLoadingDialog();
    }
}
