/*
 * Base for fragments that keep one view binding for their whole life and run initViews,
 * initListener and initData once per instance, when the view first appears. Subclasses supply the
 * binding and those three steps. Clicks pass through ClickUtils before reaching onViewClicked.
 * openActivity packs at most one typed value into the intent and reports a missing target with a
 * toast. A loading dialog lives in the child fragment manager and is dismissed by a posted task,
 * also when the view is destroyed.
 */
package com.belrerio.luna.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.LogUtils;
import com.belrerio.luna.dialog.LoadingDialog;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.ToastUtils;

/**
 * 基类Fragment，与 BaseActivity 相同的初始化顺序和常用方法
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment implements View.OnClickListener {
    /**
     * Kept from onAttach; openActivity builds its Intent with it.
     */
    protected Context context;
    /**
     * Made in the first onCreateView and kept for the fragment's life: a pager may destroy the view while
     * requests of the fragment still answer, and the page gets the same views back when it returns.
     */
    protected VB binding;
    /**
     * Set on the first onViewCreated and never cleared, so a recreated view reuses the bound views
     * without running the init steps again.
     */
    private boolean initialized;
    /**
     * The dialog shown by showLoadingDialog; the posted dismiss sets it back to null.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (binding == null) {
            binding = createBinding(inflater, container);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once per instance (its views come back with the page). Same order as BaseActivity: views, listeners, then data.
        if (initialized) {
            return;
        }
        initialized = true;
        initViews();
        initListener();
        initData();
    }

    /**
     * Inflates without attaching; the fragment manager adds the root to the container.
     */
    protected abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化控件监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据内容等
     */
    protected abstract void initData();

    @Override
    public void onClick(View v) {
        // onViewClicked runs only when isRepeatClick returns true. Subclasses override
        // onViewClicked, not onClick, so this check stays in front of their handlers.
        if (ClickUtils.isRepeatClick()) {
            onViewClicked(v);
        }
    }

    protected void onViewClicked(View v) {
    }

    // Toast方法
    protected void showToastLong(String msg) {
        ToastUtils.showToastLong(msg);
    }

    protected void showToastShort(String msg) {
        ToastUtils.showToastShort(msg);
    }

    // 页面跳转方法
    public void openActivity(Class<?> targetActivity) {
        openActivity(targetActivity, null);
    }

    /**
     * Same value types as BaseActivity.openActivity; any other value leaves the bundle empty.
     */
    public <T> void openActivity(Class<?> targetActivity, String key, T value) {
        // A null value matches none of the branches. The bundle then stays empty but is still
        // non-null, so the intent gets empty extras and the key is dropped.
        Bundle bundle = new Bundle();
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
            Intent intent = new Intent(context, targetActivity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when the target class is not a declared activity; the user sees a toast
            // instead of a crash.
            LogUtils.e("Activity not found" + e);
            ToastUtils.showToastShort("无法打开页面");
        }
    }

    public void showLoadingDialog() {
        // 弹窗已显示时不重复弹出
        if (loadingDialog != null && loadingDialog.isAdded()) {
            return;
        }
        // The child fragment manager can only be reached while the fragment is attached.
        if (!isAdded()) return;
        try {
            loadingDialog = new LoadingDialog();
            // showNow commits at once, so isAdded is already true and a second call right after
            // returns early.
            loadingDialog.showNow(getChildFragmentManager(), loadingDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Loading窗口
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            // Posted, and checked again when it runs, as in BaseDialogFragment.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked again because two dismiss calls may both post. The first task dismisses
                // and nulls the field, and the second does nothing.
                if (loadingDialog != null && loadingDialog.isAdded()) {
                    // Allowing state loss avoids a crash when the dismiss runs after the state has
                    // been saved.
                    loadingDialog.dismissAllowingStateLoss();
                    loadingDialog = null;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to this fragment's child manager, so it is closed together with the
        // view.
        dismissLoadingDialog();
    }
}
