/*
 * Base for the app's screens: onCreate applies the stored font scale, registers the activity with
 * ActivityUtils, inflates the binding from createBinding, then calls initViews, initSystemUI,
 * initListener and initData in that order, so binding is ready in every hook. Helpers cover text,
 * images, toasts, navigation with one typed extra, and reading extras with zero or false defaults.
 * One LoadingDialog per activity is tracked in loadingDialog; showing never stacks a second one,
 * and dismissal is deferred while fragment state is saved. onDestroy clears binding, dismisses the
 * dialog and calls ActivityUtils.finishActivity unless the shared isRecreating flag is set.
 */
package com.belrerio.luna.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.belrerio.luna.dialog.LoadingDialog;
import com.belrerio.luna.utils.ActivityUtils;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.FontManager;
import com.belrerio.luna.utils.GlideUtils;
import com.belrerio.luna.utils.ToastUtils;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 基类Activity封装控件常用属性设置
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements View.OnClickListener, CustomAdapt {
    /**
     * Set to this at the start of onCreate, so it is null until then; loadImage hands it to
     * GlideUtils.
     */
    public Context context;
    protected T binding; // VB实例

    /**
     * Static, so one flag is shared by every BaseActivity subclass. setRecreating sets it to true
     * and SettingActivity.onResume sets it back to false. While it is true, cleanupResources skips
     * ActivityUtils.finishActivity for every activity being destroyed.
     */
    protected static boolean isRecreating = false;
    /**
     * The loading dialog this activity last created, or null; set by showLoadingDialog and reset
     * to null only after a dismiss attempt.
     */
    private LoadingDialog loadingDialog;


    /**
     * Only ever sets the shared flag to true; nothing in this class sets it back.
     */
    public static void setRecreating() {
        isRecreating = true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the concrete subclass, so each screen's creation is visible in the log.
        LogUtils.i("" + this.getClass());
        context = this;
        // Runs before the layout is inflated, so text sizes in the layout are resolved with the
        // new scale.
        setFontSize();
        // 添加activity到activity管理器中
        ActivityUtils.getInstance().addActivity(this);
        // binding must exist before setContentView and before the init hooks, which reach views
        // through it.
        binding = createBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        // initListener runs before initData, so listeners are already attached when data is first
        // loaded.
        initViews();
        initSystemUI();
        initListener();
        initData();
    }

    /**
     * Called once from onCreate; the root of the returned binding becomes the content view, so it
     * must not be null.
     */
    protected abstract T createBinding(LayoutInflater inflater); // 强制子类实现

    /**
     * Writes FontManager's scale into the resources configuration and pushes it back with the
     * current display metrics; e.g. a scale of 1.2 makes 14sp text render as 16.8sp.
     */
    private void setFontSize() {
        Configuration configuration = getResources().getConfiguration();
        // 设置字体缩放
        configuration.fontScale = FontManager.getFontScale();

        //更新配置
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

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

    /**
     * Replaces any earlier listener on view with one that finishes this activity; clicks on it
     * bypass the ClickUtils filter in onClick.
     */
    protected void setBackResViewId(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置沉浸式效果,状态栏文字颜色为深色
     */
    protected void initSystemUI() {
        // Subclasses can override this to change the status bar; it runs after initViews and
        // before initListener.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    // setText方法
    protected void setText(int resId, String text) {
        ((AppCompatTextView) findViewById(resId)).setText(text);
    }

    /**
     * The id lookups cast to AppCompatTextView, so the id must belong to one in this layout;
     * another view type throws ClassCastException and a missing id throws NullPointerException.
     */
    protected void setText(int resId, int textRes) {
        ((AppCompatTextView) findViewById(resId)).setText(textRes);
    }

    protected void setText(AppCompatTextView textView, String text) {
        textView.setText(text);
    }

    protected void setText(AppCompatTextView textView, int textRes) {
        textView.setText(textRes);
    }

    // 图片加载基础方法
    protected void setImageResource(int viewId, int resId) {
        ((AppCompatImageView) findViewById(viewId)).setImageResource(resId);
    }

    protected void loadImage(int viewId, String url) {
        // findViewById's generic return is inferred as GlideUtils' parameter type, so a view of
        // another type fails with ClassCastException at this call.
        GlideUtils.loadImage(context, url, findViewById(viewId));
    }

    protected void loadImage(@NonNull AppCompatImageView imageView, String url) {
        GlideUtils.loadImage(context, url, imageView);
    }

    // Toast方法
    protected void showToastLong(String msg) {
        ToastUtils.showToastLong(msg);
    }

    protected void showToastLong(String msg, String imageUrl) {
        ToastUtils.showToastLong(msg, imageUrl);
    }

    protected void showToastLong(String msg, int time) {
        ToastUtils.showToastLong(msg, time);
    }

    protected void showToastLong(String msg, int time, String imageUrl) {
        // Argument order differs: ToastUtils takes the image URL before the duration.
        ToastUtils.showToastLong(msg, imageUrl, time);
    }

    protected void showToastShort(String msg) {
        ToastUtils.showToastShort(msg);
    }

    protected void showToastShort(String msg, String imageUrl) {
        ToastUtils.showToastShort(msg, imageUrl);
    }

    // 页面跳转方法
    public void openActivity(Class<?> targetActivity) {
        // A null bundle means the intent carries no extras.
        openActivity(targetActivity, null);
    }

    /**
     * Picks the Bundle setter by the runtime type of value; e.g. 5 autoboxes to Integer, goes
     * through putInt and is read back with getExtraInt. A null value or any other type, such as
     * Short or a List, matches no branch, and the target opens with an empty bundle.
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


    /**
     * Builds an explicit intent from this activity; a target missing from the manifest throws
     * ActivityNotFoundException, which becomes a log line and a toast instead of a crash.
     */
    public void openActivity(Class<?> targetActivity, Bundle bundle) {
        try {
            Intent intent = new Intent(this, targetActivity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            handleNavigationError(e);
        }
    }


    /**
     * The result comes back to this activity's onActivityResult with the given requestCode.
     */
    public void openActivityForResult(Class<?> target, int requestCode) {
        openActivityForResult(target, null, requestCode);
    }

    /**
     * Same type dispatch as openActivity; a null or unmatched value adds no extra.
     */
    public <T> void openActivityForResult(Class<?> target, String key, T value, int requestCode) {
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
        openActivityForResult(target, bundle, requestCode);
    }

    public void openActivityForResult(Class<?> target, Bundle bundle, int requestCode) {
        try {
            Intent intent = new Intent(this, target);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            handleNavigationError(e);
        }
    }

    // 统一处理跳转异常
    private void handleNavigationError(Exception e) {
        // Shared by both navigation paths; the toast text is the same whatever the target was.
        LogUtils.e("Activity not found" + e);
        ToastUtils.showToastShort("无法打开页面");
    }



    // 接收字符串参数
    protected String getExtraString(String key) {
        // Returns null when the key is absent, while the getters below fall back to 0, 0L, 0.0 or
        // false.
        return getIntent().getStringExtra(key);
    }

    // 接收整型参数
    protected int getExtraInt(String key) {
        // A missing key and a sent 0 look the same; a value stored under key with another type,
        // such as a Long, also yields the default.
        return getIntent().getIntExtra(key, 0);
    }

    // 接收长整型参数
    protected long getExtraLong(String key) {
        return getIntent().getLongExtra(key, 0L);
    }

    // 接收双精度参数
    protected double getExtraDouble(String key) {
        return getIntent().getDoubleExtra(key, 0.0);
    }

    // 接收布尔参数
    protected boolean getExtraBoolean(String key) {
        return getIntent().getBooleanExtra(key, false);
    }

    // 在 BaseActivity 中重写 onClick 方法
    @Override
    public void onClick(View v) {
        // onViewClicked runs only when ClickUtils.isRepeatClick returns true, so clicks on views
        // that use this activity as their listener pass through that filter first.
        if (ClickUtils.isRepeatClick()) {
            onViewClicked(v);
        }
    }

    // 定义一个子类需要重写的方法
    protected void onViewClicked(View v) {
        // 子类需要重写这个方法来处理点击事件
    }

    @Override
    protected void onDestroy() {
        // binding is nulled after super.onDestroy, so anything that reads it after this point gets
        // null.
        super.onDestroy();
        // 清理View Binding资源
        binding = null;
        cleanupResources();
    }

    private void cleanupResources() {
        // Runs before the ActivityUtils call; if state is saved it only posts a deferred
        // dismissal.
        dismissLoadingDialog();
        if (!isRecreating) {
            ActivityUtils.getInstance().finishActivity(this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super has saved state; whether the dismissal is immediate or posted depends
        // on isStateSaved at this point.
        dismissLoadingDialog();
    }

    /**
     * 关闭Loading窗口
     */
    public void dismissLoadingDialog() {
        // When the fragment manager has saved state, dismiss() would throw, so the dismissal is
        // posted to the main looper and checked once more there; if state is still saved then,
        // nothing happens and loadingDialog stays set. Otherwise the dialog is dismissed at once.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            if (getSupportFragmentManager().isStateSaved()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (loadingDialog != null && loadingDialog.isAdded()) {
                        if (!getSupportFragmentManager().isStateSaved()) {
                            try {
                                loadingDialog.dismiss();
                            } catch (IllegalStateException e) {
                                LogUtils.e("Dismiss dialog failed: " + e.getMessage());
                            }
                            // Cleared even when dismiss threw, so the next showLoadingDialog
                            // builds a new dialog.
                            loadingDialog = null;
                        }
                    }
                });
            } else {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalStateException e) {
                    LogUtils.e("Dismiss dialog failed: " + e.getMessage());
                }
                loadingDialog = null;
            }
        }
    }

    /**
     * The isAdded check prevents stacking; a dialog object that was created but never added,
     * because showNow threw, is simply replaced.
     */
    public void showLoadingDialog(){
        // 弹窗已显示时不重复弹出
        if (loadingDialog != null && loadingDialog.isAdded()) {
            return;
        }
        // 增加生命周期安全检查
        if (isFinishing() || isDestroyed()) return;
        try {
            loadingDialog = new LoadingDialog();
            // showNow commits synchronously, so isAdded is true as soon as it returns and an
            // immediate second call is ignored; getTag() is read before the dialog is added, so it
            // is null.
            loadingDialog.showNow(getSupportFragmentManager(), loadingDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showLoadingDialog() but sets cancelable first; false keeps back presses and outside
     * taps from closing the dialog.
     */
    public void showLoadingDialog(boolean cancelable) {
        // 弹窗已显示时不重复弹出
        if (loadingDialog != null && loadingDialog.isAdded()) {
            return;
        }
        // 增加生命周期安全检查
        if (isFinishing() || isDestroyed()) return;
        try {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.showNow(getSupportFragmentManager(), loadingDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each ACTION_DOWN outside the focused EditText, hides the keyboard and clears focus, then
     * dispatches the event as usual, so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获取点击事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前获得焦点的View
            View v = getCurrentFocus();
            // 判断View是否需要隐藏键盘
            if (isHideInput(v, ev)) {
                // 隐藏键盘
                hideSoftKeyboard(v);
                // 清除焦点
                v.clearFocus();
            }
        }
        // Always delegates, so touch handling is never consumed here.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击的位置是否在获得焦点的EditText之外
     *
     * @param v     视图
     * @param event 坐标
     * @return 需要隐藏键盘时返回true
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // Null or non-EditText focus returns false, which also keeps dispatchTouchEvent from
        // calling clearFocus on null. Bounds are the field's on-screen rectangle, edges inclusive:
        // a field at (40,300) sized 280x48 spans x 40..320 and y 300..348, so a touch at y=400
        // returns true.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0];
            int top = l[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            return event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 是否基于宽度进行适配
     *
     * @return true则使用宽度进行适配, false则使用高度进行适配
     */
    @Override
    public boolean isBaseOnWidth() {
        // AutoSize scales layouts by screen width for every subclass unless overridden.
        return true;
    }

    /**
     * 返回设计稿中的尺寸
     *
     * @return 设计稿中的设计稿尺寸 (单位 : dp)
     */
    @Override
    public float getSizeInDp() {
        // Design width in dp: with width-based adaptation, 360dp spans the full screen width, so a
        // 180dp view takes half of it.
        return 360;
    }
}
