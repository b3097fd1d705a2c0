/*
 * Wraps Android runtime permissions for activities and fragments. It registers result launchers
 * that turn the platform's grant results into listener callbacks, and keeps per-permission
 * "permanently denied" and "requested" flags in SPUtils shared preferences. It also shows one
 * explanation dialog with a short name and purpose for a permission. Callers check
 * shouldRequestPermission, launch a launcher, then pass the outcome to handlePermissionResult so
 * the stored flags follow the result. Dialog text comes from a static map filled once at class
 * load, with a keyword fallback and a generic default. One static reference tracks the dialog on
 * screen, so each new explanation first dismisses the previous one.
 */
package com.belrerio.luna.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.dialog.PermissionExplanationDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PermissionUtils {
    
    // 权限相关的 SP key 前缀
    private static final String PREF_KEY_PERMANENTLY_DENIED_PREFIX = "permission_permanently_denied_";
    /**
     * Both prefixes are joined with the full permission string, e.g.
     * "permission_requested_android.permission.CAMERA", so clearPermanentlyDenied can remove both
     * flags of one permission by building the two keys from the same argument.
     */
    private static final String PREF_KEY_PERMISSION_REQUESTED_PREFIX = "permission_requested_";
    
    /**
     * 权限名称和描述的映射
     */
    private static class PermissionInfo {
        /**
         * Passed to the dialog under the "permissionName" argument; several permissions share one
         * name and text, e.g. both location entries.
         */
        String name;
        String description;
        
        PermissionInfo(String name, String description) {
            this.name = name;
            this.description = description;
        }
    }
    
    // 权限字符串 -> 权限信息
    private static final Map<String, PermissionInfo> PERMISSION_INFO_MAP = new HashMap<>();
    
    // 当前显示的权限说明对话框引用
    private static PermissionExplanationDialog currentExplanationDialog;
    
    private static final Pattern PTN;
    
    static {
        // 初始化权限信息映射
        PERMISSION_INFO_MAP.put(Manifest.permission.READ_PHONE_STATE, 
            new PermissionInfo("设备信息", "用于获取设备标识信息，以便为您提供更好的服务体验"));
        // Fine and coarse location carry identical name and description, as do the two
        // external-storage entries, so the dialog reads the same for either permission of a pair.
        PERMISSION_INFO_MAP.put(Manifest.permission.ACCESS_FINE_LOCATION, 
            new PermissionInfo("位置", "用于获取您的位置信息，以便为您提供更精准的搜索和推荐服务"));
        PERMISSION_INFO_MAP.put(Manifest.permission.ACCESS_COARSE_LOCATION, 
            new PermissionInfo("位置", "用于获取您的位置信息，以便为您提供更精准的搜索和推荐服务"));
        PERMISSION_INFO_MAP.put(Manifest.permission.READ_EXTERNAL_STORAGE, 
            new PermissionInfo("存储", "用于访问您的存储空间，以便您在意见反馈中上传图片、保存和读取文件"));
        PERMISSION_INFO_MAP.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 
            new PermissionInfo("存储", "用于访问您的存储空间，以便您在意见反馈中上传图片、保存和读取文件"));
        // 媒体权限
        PERMISSION_INFO_MAP.put("android.permission.READ_MEDIA_IMAGES", 
            new PermissionInfo("存储", "用于访问您的图片文件，以便上传头像、在意见反馈中上传图片和保存图片"));
        PERMISSION_INFO_MAP.put("android.permission.READ_MEDIA_VIDEO", 
            new PermissionInfo("存储", "用于访问您的视频文件，以便保存和播放视频"));
        PERMISSION_INFO_MAP.put("android.permission.READ_MEDIA_AUDIO", 
            new PermissionInfo("存储", "用于访问您的音频文件，以便保存和播放音频"));
        PERMISSION_INFO_MAP.put(Manifest.permission.CAMERA, 
            new PermissionInfo("相机", "用于拍摄照片和扫描二维码，以便上传头像和使用扫码功能"));
        PERMISSION_INFO_MAP.put(Manifest.permission.RECORD_AUDIO, 
            new PermissionInfo("麦克风", "用于录制音频，以便在反馈时上传语音"));
        // 通知权限
        PERMISSION_INFO_MAP.put("android.permission.POST_NOTIFICATIONS", 
            new PermissionInfo("通知", "用于向您推送重要消息和更新提醒"));
        PTN = Pattern.compile("^player/(\\d+)-(\\d+)-(\\d+)\\.html$", Pattern.CASE_INSENSITIVE);
    }
    
    /**
     * 请求单个权限
     */
    public static ActivityResultLauncher<String> requestPermission(
            AppCompatActivity activity,
            OnPermissionResultListener listener) {
        // androidx requires registerForActivityResult to run before the activity reaches STARTED,
        // otherwise it throws IllegalStateException, so call this during creation and keep the
        // launcher; launch(permission) then starts the request.
        return activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // Boolean.TRUE.equals treats a null result the same as a denial.
                    if (Boolean.TRUE.equals(isGranted)) {
                        listener.onGranted();
                    } else {
                        listener.onDenied();
                    }
                }
        );
    }
    
    /**
     * 请求多个权限
     * @param activity AppCompatActivity
     * @param listener 权限结果监听器
     * @return ActivityResultLauncher
     */
    public static ActivityResultLauncher<String[]> requestPermissions(
            AppCompatActivity activity,
            OnMultiplePermissionsResultListener listener) {
        return activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Starts true and flips on the first non-true value, e.g. {CAMERA=true,
                    // RECORD_AUDIO=false} gives false; an empty result map leaves it true. The
                    // full map is still passed so the listener can see which ones failed.
                    boolean allGranted = true;
                    for (Boolean granted : result.values()) {
                        if (!Boolean.TRUE.equals(granted)) {
                            allGranted = false;
                            break;
                        }
                    }
                    listener.onResult(allGranted, result);
                }
        );
    }
    
    /**
     * 检查是否应该显示权限说明
     * @param activity AppCompatActivity
     * @param permission 权限
     * @return true表示应该显示说明
     */
    public static boolean shouldShowRationale(AppCompatActivity activity, String permission) {
        // Per the platform, this is false before the first request and once the system stops
        // showing the prompt, and true after an ordinary denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
    
    /**
     * 检查多个权限中是否有任一权限应该显示说明
     * @param activity AppCompatActivity
     * @param permissions 权限列表
     * @return true表示应该显示说明
     */
    public static boolean shouldShowMultipleRationale(AppCompatActivity activity, String[] permissions) {
        // Returns on the first permission that wants a rationale; an empty array returns false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 跳转到应用详情页（用于引导用户手动授权）
     * @param context Context
     */
    public static void goToAppSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<this app's package name>" URI so the settings screen opens directly
        // on this app's detail page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
    
    /**
     * 权限结果监听器（单个权限）
     */
    public interface OnPermissionResultListener {
        /**
         * 权限已授予
         */
        void onGranted();
        
        /**
         * 权限被拒绝
         */
        void onDenied();
    }
    
    /**
     * 权限结果监听器（多个权限）
     */
    public interface OnMultiplePermissionsResultListener {
        /**
         * 权限结果回调
         * @param allGranted 是否所有权限都已授予
         * @param results 权限结果映射（权限 -> 是否授予）
         */
        void onResult(boolean allGranted, Map<String, Boolean> results);
    }
    
    /**
     * 检查权限是否被永久拒绝
     * @param activity AppCompatActivity
     * @param permission 权限
     * @return true表示权限未授予且已被标记为永久拒绝
     */
    public static boolean isPermanentlyDenied(AppCompatActivity activity, String permission) {
        // Checking the live grant first means a permission granted later in system settings reads
        // as not permanently denied even while its stored flag is still true.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false; // 已授予，不是永久拒绝
        }
        
        // 检查是否已经被标记为永久拒绝
        String key = PREF_KEY_PERMANENTLY_DENIED_PREFIX + permission;
        // A permission that was never recorded defaults to false, i.e. not permanently denied.
        return SPUtils.getInstance().getBoolean(key, false);
    }
    
    /**
     * 标记权限为永久拒绝
     * @param permission 权限
     */
    public static void markPermanentlyDenied(String permission) {
        String key = PREF_KEY_PERMANENTLY_DENIED_PREFIX + permission;
        // The flag persists across launches until clearPermanentlyDenied removes it.
        SPUtils.getInstance().put(key, true);
    }
    
    /**
     * 清除永久拒绝标记（用于权限被授予后）
     * @param permission 权限
     */
    public static void clearPermanentlyDenied(String permission) {
        String key = PREF_KEY_PERMANENTLY_DENIED_PREFIX + permission;
        // Removing the key rather than writing false makes later reads fall back to the false
        // default.
        SPUtils.getInstance().remove(key);
        // 同时清除"已请求"标记
        String requestedKey = PREF_KEY_PERMISSION_REQUESTED_PREFIX + permission;
        // Clearing the requested flag as well means hasRequestedPermission returns false again
        // after a grant.
        SPUtils.getInstance().remove(requestedKey);
    }
    
    /**
     * 标记权限已被请求过
     * @param permission 权限
     */
    public static void markPermissionRequested(String permission) {
        String key = PREF_KEY_PERMISSION_REQUESTED_PREFIX + permission;
        // Stored separately from the denied flag; only clearPermanentlyDenied removes it.
        SPUtils.getInstance().put(key, true);
    }
    
    /**
     * 检查权限是否已被请求过
     * @param permission 权限
     * @return true表示权限已被请求过
     */
    public static boolean hasRequestedPermission(String permission) {
        String key = PREF_KEY_PERMISSION_REQUESTED_PREFIX + permission;
        return SPUtils.getInstance().getBoolean(key, false);
    }
    
    /**
     * 检查是否应该再次请求权限（考虑永久拒绝状态）
     * @param activity AppCompatActivity
     * @param permission 权限
     * @return true表示应该请求权限
     */
    public static boolean shouldRequestPermission(AppCompatActivity activity, String permission) {
        // 如果已授予，不需要请求
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // isPermanentlyDenied repeats this grant check, so this early return only
            // short-circuits; the method returns true exactly when the permission is not granted
            // and carries no stored denied flag.
            return false;
        }
        
        // 如果已被永久拒绝，不需要请求
        if (isPermanentlyDenied(activity, permission)) {
            // Trace: deny once, handlePermissionResult stores the flag, and from then on this
            // returns false for that permission while it stays ungranted.
            return false;
        }
        
        // 其他情况都可以请求
        return true;
    }
    
    /**
     * 处理权限请求结果（更新永久拒绝状态）
     * @param activity AppCompatActivity
     * @param permission 权限
     * @param isGranted 是否已授予
     */
    public static void handlePermissionResult(AppCompatActivity activity, String permission, boolean isGranted) {
        // Any denial sets the stored flag, including a first one after which the system could
        // still prompt; only a call with isGranted true clears it again.
        if (isGranted) {
            // 权限被授予，清除永久拒绝标记和"已请求"标记
            clearPermanentlyDenied(permission);
        } else {
            // 权限被拒绝，标记为永久拒绝
            markPermanentlyDenied(permission);
        }
    }
    
    /**
     * 显示权限说明对话框（AppCompatActivity版本）
     * @param activity AppCompatActivity
     * @param permission 权限名称
     */
    public static void showPermissionExplanation(AppCompatActivity activity, String permission) {
        // Null input shows nothing instead of throwing.
        if (activity == null || permission == null) {
            return;
        }
        
        // 使用 activity 的 getSupportFragmentManager()
        showPermissionExplanationInternal(activity, permission, activity.getSupportFragmentManager());
    }
    
    /**
     * 按权限字符串中包含的关键字查找权限信息
     */
    private static PermissionInfo findPermissionInfoByString(String permission) {
        // Fallback for strings that are not exact map keys. Matching is case-sensitive, the first
        // matching branch wins, and each permission also matches its underscore-free spelling,
        // e.g. "READPHONESTATE" or a bare "ACCESS_FINE_LOCATION" both find an entry.
        if (permission.contains("READ_PHONE_STATE") || permission.contains("READPHONESTATE")) {
            return PERMISSION_INFO_MAP.get(Manifest.permission.READ_PHONE_STATE);
        } else if (permission.contains("ACCESS_FINE_LOCATION") || permission.contains("ACCESSFINELOCATION")) {
            return PERMISSION_INFO_MAP.get(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (permission.contains("ACCESS_COARSE_LOCATION") || permission.contains("ACCESSCOARSELOCATION")) {
            return PERMISSION_INFO_MAP.get(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if (permission.contains("READ_EXTERNAL_STORAGE") || permission.contains("READEXTERNALSTORAGE")) {
            return PERMISSION_INFO_MAP.get(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (permission.contains("WRITE_EXTERNAL_STORAGE") || permission.contains("WRITEEXTERNALSTORAGE")) {
            return PERMISSION_INFO_MAP.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (permission.contains("READ_MEDIA_IMAGES") || permission.contains("READMEDIAIMAGES")) {
            return PERMISSION_INFO_MAP.get("android.permission.READ_MEDIA_IMAGES");
        } else if (permission.contains("READ_MEDIA_VIDEO") || permission.contains("READMEDIAVIDEO")) {
            return PERMISSION_INFO_MAP.get("android.permission.READ_MEDIA_VIDEO");
        } else if (permission.contains("READ_MEDIA_AUDIO") || permission.contains("READMEDIAAUDIO")) {
            return PERMISSION_INFO_MAP.get("android.permission.READ_MEDIA_AUDIO");
        } else if (permission.contains("CAMERA")) {
            // CAMERA has no underscore-free variant because the name contains no underscore; any
            // string containing "CAMERA" matches here.
            return PERMISSION_INFO_MAP.get(Manifest.permission.CAMERA);
        } else if (permission.contains("RECORD_AUDIO") || permission.contains("RECORDAUDIO")) {
            return PERMISSION_INFO_MAP.get(Manifest.permission.RECORD_AUDIO);
        } else if (permission.contains("POST_NOTIFICATIONS") || permission.contains("POSTNOTIFICATIONS") || permission.contains("NOTIFICATION")) {
            // The bare "NOTIFICATION" test makes any string containing that word receive the
            // notification text.
            return PERMISSION_INFO_MAP.get("android.permission.POST_NOTIFICATIONS");
        }
        // null tells showPermissionExplanationInternal to use its generic default text.
        return null;
    }
    
    /**
     * 显示权限说明对话框（AppCompatActivity版本，多个权限）
     * @param activity AppCompatActivity
     * @param permissions 权限名称列表
     */
    public static void showPermissionExplanation(AppCompatActivity activity, java.lang.String[] permissions) {
        // Only permissions[0] is explained, e.g. {CAMERA, RECORD_AUDIO} shows only the camera
        // text.
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        
        // 只显示第一个权限的说明
        showPermissionExplanation(activity, permissions[0]);
    }
    
    /**
     * 显示权限说明对话框（Fragment版本）
     * @param fragment Fragment
     * @param permission 权限名称
     */
    public static void showPermissionExplanation(Fragment fragment, String permission) {
        // A fragment that is not attached has no activity, so nothing is shown.
        if (fragment == null || fragment.getActivity() == null || permission == null) {
            return;
        }
        
        // A host that is not an AppCompatActivity also shows nothing, even though the dialog is
        // attached through the fragment's own manager.
        AppCompatActivity activity = fragment.getActivity() instanceof AppCompatActivity 
            ? (AppCompatActivity) fragment.getActivity() 
            : null;
        if (activity == null) {
            return;
        }
        
        // 传递 Fragment 的 getParentFragmentManager()
        showPermissionExplanationInternal(activity, permission, fragment.getParentFragmentManager());
    }
    
    /**
     * 显示权限说明对话框（Fragment版本，多个权限）
     * @param fragment Fragment
     * @param permissions 权限名称列表
     */
    public static void showPermissionExplanation(Fragment fragment, java.lang.String[] permissions) {
        // The activity check is left to the single-permission overload this delegates to.
        if (fragment == null || permissions == null || permissions.length == 0) {
            return;
        }
        
        // 只显示第一个权限的说明
        showPermissionExplanation(fragment, permissions[0]);
    }
    
    /**
     * 内部方法：显示权限说明对话框
     * @param activity AppCompatActivity
     * @param permission 权限名称
     * @param fragmentManager FragmentManager（用于显示对话框）
     */
    private static void showPermissionExplanationInternal(AppCompatActivity activity, String permission, FragmentManager fragmentManager) {
        // activity is only null-checked here; the dialog is attached through fragmentManager
        // alone.
        if (activity == null || permission == null || fragmentManager == null) {
            return;
        }
        
        // 获取权限信息
        PermissionInfo info = PERMISSION_INFO_MAP.get(permission);
        // Lookup order: an exact key such as "android.permission.CAMERA" hits the map directly;
        // "CAMERA" alone goes through keyword matching; a string matching no keyword gets the
        // generic default.
        if (info == null) {
            // 尝试按关键字匹配权限信息
            info = findPermissionInfoByString(permission);
            if (info == null) {
                // 如果找不到，使用默认描述
                info = new PermissionInfo("权限", "用于提供更好的服务体验");
            }
        }
        
        // 创建并显示 DialogFragment
        try {
            // 先关闭之前显示的对话框（如果存在）
            dismissCurrentExplanationDialog(fragmentManager);
            
            // Name and description travel as Bundle arguments under "permissionName" and
            // "permissionDescription", which the fragment framework restores if the dialog is
            // recreated.
            PermissionExplanationDialog dialog = new PermissionExplanationDialog();
            Bundle args = new Bundle();
            args.putString("permissionName", info.name);
            args.putString("permissionDescription", info.description);
            dialog.setArguments(args);
            
            // 使用传入的 fragmentManager 显示对话框
            dialog.show(fragmentManager, "PermissionExplanationDialog");
            
            // 保存对话框引用
            currentExplanationDialog = dialog;
            // The identity check clears the static reference only if it still points at this
            // dialog, so destroying a dialog that was already replaced does not drop the newer
            // one's reference.
            dialog.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && currentExplanationDialog == source) {
                    currentExplanationDialog = null;
                }
            });
        } catch (Exception e) {
            // When show throws, for example because the fragment manager has already saved its
            // state, the error is only logged and the static reference is not set to the new
            // dialog.
            e.printStackTrace();
        }
    }
    
    /**
     * 关闭当前显示的权限说明对话框
     * @param fragmentManager FragmentManager（用于查找已显示的对话框）
     */
    public static void dismissCurrentExplanationDialog(FragmentManager fragmentManager) {
        // Works in two passes: first the dialog found by tag in the given manager, then the static
        // reference, which covers a dialog shown through a different manager.
        try {
            // 如果没有提供 fragmentManager，尝试使用保存的对话框的 fragmentManager
            if (fragmentManager == null && currentExplanationDialog != null && currentExplanationDialog.isAdded()) {
                // With no manager supplied, the saved dialog's own parent manager is used, but
                // only while that dialog is still added.
                fragmentManager = currentExplanationDialog.getParentFragmentManager();
            }
            
            // 通过 tag 查找已显示的对话框
            if (fragmentManager != null) {
                PermissionExplanationDialog dlg = (PermissionExplanationDialog) fragmentManager.findFragmentByTag("PermissionExplanationDialog");
                // Only a dialog that is added and whose underlying Dialog is currently showing
                // gets dismissed; the cast expects that tag to hold only
                // PermissionExplanationDialog instances.
                if (dlg != null && dlg.isAdded() && dlg.getDialog() != null && dlg.getDialog().isShowing()) {
                    dlg.dismiss();
                }
            }
            
            // 也检查静态引用（作为备用方案）
            if (currentExplanationDialog != null && currentExplanationDialog.isAdded() && currentExplanationDialog.getDialog() != null) {
                // The static dialog may be the same one already dismissed by tag; the inner catch
                // keeps a failure here from reaching the outer stack-trace print.
                if (currentExplanationDialog.getDialog().isShowing()) {
                    try {
                        currentExplanationDialog.dismiss();
                    } catch (Exception e) {
                        // 忽略关闭时的异常
                    }
                }
            }
        } catch (Exception e) {
            // The finally block clears the reference even when nothing was dismissed.
            // showPermissionExplanationInternal calls this before storing the new dialog, so the
            // new reference is not wiped.
            e.printStackTrace();
        } finally {
            // 无论如何都清空引用
            currentExplanationDialog = null;
        }
    }
    
    /**
     * 关闭当前显示的权限说明对话框（不提供 fragmentManager，使用保存的引用）
     */
    public static void dismissCurrentExplanationDialog() {
        // Relies on the null-manager path, so it only finds a dialog through the saved static
        // reference.
        dismissCurrentExplanationDialog(null);
    }
}
