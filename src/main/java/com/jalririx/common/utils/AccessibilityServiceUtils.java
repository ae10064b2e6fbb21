package com.jalririx.common.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.jalririx.common.accessibility.AccessibilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规无障碍服务工具类
 * 用于管理常规无障碍服务的启用和禁用
 */
public class AccessibilityServiceUtils {

    private static final String TAG = "AccessibilityPeriUtils";

    /**
     * Stored in flattened "package/class" form. It is always compared after unflattening, so a
     * list entry written in the short ".class" form still matches.
     */
    private static final String FOCUS_SERVICE_COMPONENT_NAME =
            "com.miui.carlink/com.jalririx.common.accessibility.FocusAccessibilityService";
    /**
     * 检查服务启用状态
     */
    public static void logServiceStatus(Context context) {
        Log.d(TAG, "检查服务启用状态: " + isServiceEnabled(context));
    }

    /**
     * 禁用目标无障碍服务
     * 适当保留其他无障碍服务，只移除目标服务
     */
    public static void disableTargetService(Context context) {
        // Checked before the permission check so that a null context returns quietly instead of
        // logging a permission error.
        if (context == null) {
            return;
        }
        // 检查权限
        if (!hasSecureSettingsPermission(context)) {
            Log.e(TAG, "缺少WRITE_SECURE_SETTINGS权限，无法禁用无障碍服务");
            return;
        }

        Log.d(TAG, "准备禁用目标无障碍服务");

        // 1. 获取当前已启用的无障碍服务列表
        String currentServices = getEnabledServices(context);
        Log.d(TAG, "禁用前当前服务列表: " + currentServices);

        // 2. 如果服务列表为空，直接返回
        if (TextUtils.isEmpty(currentServices)) {
            Log.d(TAG, "当前没有启用的无障碍服务，无需操作");
            return;
        }

        // 3. 构建新的服务列表（移除目标服务）
        List<String> newServicesList = new ArrayList<>();
        // ENABLED_ACCESSIBILITY_SERVICES holds flattened component names separated by ':'.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(currentServices);

        // 转换目标服务名为ComponentName对象进行精确比较
        ComponentName targetComponent = ComponentName.unflattenFromString(FOCUS_SERVICE_COMPONENT_NAME);

        while (splitter.hasNext()) {
            String service = splitter.next();
            ComponentName existingComponent = ComponentName.unflattenFromString(service);

            // 精确比较组件，不匹配则保留；无法解析的条目被丢弃
            if (existingComponent != null && targetComponent != null && !existingComponent.equals(targetComponent)) {
                newServicesList.add(service);
                Log.d(TAG, "保留服务: " + service);
            } else if (existingComponent != null && targetComponent != null) {
                Log.d(TAG, "移除目标服务: " + service);
            }
        }

        // 4. 生成新的服务列表字符串
        String newServicesString = TextUtils.join(":", newServicesList);
        Log.d(TAG, "禁用后服务列表: " + newServicesString);

        // 5. 如果没有其他服务，关闭无障碍功能
        if (newServicesList.isEmpty()) {
            Log.d(TAG, "没有其他服务，关闭无障碍功能");

            // 先关闭无障碍功能
            boolean disableAccessibility = Settings.Secure.putInt(
                    context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED,
                    0
            );
            Log.d(TAG, "关闭无障碍功能结果: " + disableAccessibility);

            // 清空服务列表
            boolean setEmptyServices = Settings.Secure.putString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    ""
            );
            Log.d(TAG, "清空服务列表结果: " + setEmptyServices);
        } else {
            // 6. 有其他服务，更新服务列表
            Log.d(TAG, "更新服务列表，移除目标服务");

            boolean updateServices = Settings.Secure.putString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    newServicesString
            );
            Log.d(TAG, "更新服务列表结果: " + updateServices);
        }

        Log.d(TAG, "目标无障碍服务已禁用");
    }


    /**
     * 启用目标无障碍服务
     * 添加到已有无障碍服务列表，不影响其他服务
     */
    public static void enableTargetService(Context context) {
        // A null context fails here, because hasSecureSettingsPermission returns false for null.
        if (!hasSecureSettingsPermission(context)) {
            Log.e(TAG, "缺少WRITE_SECURE_SETTINGS权限，无法启用无障碍服务");
            return;
        }

        Log.d(TAG, "准备添加目标服务到无障碍服务列表");
        String currentServices = getEnabledServices(context);
        Log.d(TAG, "当前已启用的无障碍服务: " + currentServices);

        // 构建新的服务列表（添加目标服务）
        String newServices;
        // There is no duplicate check. ensureServiceEnabled calls this only when the service is
        // absent, and restartService removes the service first. Example: "a/.B" becomes
        // "a/.B:com.miui.carlink/com.jalririx.common.accessibility.FocusAccessibilityService".
        if (TextUtils.isEmpty(currentServices)) {
            // 列表为空，直接设置目标服务
            newServices = FOCUS_SERVICE_COMPONENT_NAME;
        } else {
            // 列表不为空，拼接到现有列表
            newServices = currentServices + ":" + FOCUS_SERVICE_COMPONENT_NAME;
        }
        Log.d(TAG, "设置新的无障碍服务配置: " + newServices);

        // 先确保无障碍功能已开启
        boolean enableAccessibility = Settings.Secure.putInt(
                context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Log.d(TAG, "设置ACCESSIBILITY_ENABLED结果: " + enableAccessibility);

        if (!enableAccessibility) {
            Log.e(TAG, "设置ACCESSIBILITY_ENABLED失败，终止后续操作");
            return;
        }

        // 设置无障碍服务配置
        boolean setServices = Settings.Secure.putString(
                context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                newServices);
        Log.d(TAG, "设置无障碍服务结果: " + setServices);

        if (!setServices) {
            Log.e(TAG, "设置ENABLED_ACCESSIBILITY_SERVICES失败，终止后续操作");
            return;
        }

        // 启用延迟检查
        com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(() -> {
            delayedCheckServiceStatus(context);
        }, 3000L);
    }

    /**
     * 获取已启用的无障碍服务列表
     */
    public static String getEnabledServices(Context context) {
        // Can return null when the setting was never written. Callers use TextUtils.isEmpty, which
        // treats null as empty.
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    /**
     * 检查是否具有WRITE_SECURE_SETTINGS权限
     */
    public static boolean hasSecureSettingsPermission(Context context) {
        if (context == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 确保目标无障碍服务已启用
     */
    public static void ensureServiceEnabled(Context context) {
        // 1. 检查服务是否已启用
        boolean isEnabled = isServiceEnabled(context);

        Log.d(TAG, "当前无障碍服务状态: " + (isEnabled ? "已启用" : "未启用"));

        // 2. 如果未启用，尝试启用
        if (!isEnabled) {
            Log.d(TAG, "启用无障碍服务");
            enableTargetService(context);
        } else {
            Log.d(TAG, "无障碍服务已启用，检查连接状态");
            // 3. 即使已启用，也检查服务状态并考虑重启
            if (!AccessibilityHelper.getInstance().isConnected()) {
                Log.d(TAG, "服务已启用但未连接，尝试重启服务");
                restartService(context);
            } else {
                Log.d(TAG, "服务已启用且已连接，无需重启");
            }
        }
    }

    /**
     * 检查服务是否已启用
     */
    public static boolean isServiceEnabled(Context context) {
        String enabledServices = getEnabledServices(context);
        // A null or empty list means the service is not enabled.
        if (TextUtils.isEmpty(enabledServices)) {
            return false;
        }

        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices);

        ComponentName targetComponent = ComponentName.unflattenFromString(FOCUS_SERVICE_COMPONENT_NAME);

        while (splitter.hasNext()) {
            String serviceStr = splitter.next();
            ComponentName componentName = ComponentName.unflattenFromString(serviceStr);
            if (componentName != null && componentName.equals(targetComponent)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 延迟检查服务状态
     */
    public static void delayedCheckServiceStatus(Context context) {
        Log.d(TAG, "延迟后检查服务状态");
        AccessibilityServiceUtils.logServiceStatus(context);
    }

    /**
     * 延迟后重新启用目标服务
     */
    public static void delayedReenableService(Context context) {
        Log.d(TAG, "延迟后重新添加目标服务");
        enableTargetService(context);
    }

    /**
     * 重启服务
     * 更精细化地处理，只禁用目标服务而不影响其他服务
     */
    public static void restartService(Context context) {
        // 先检查权限
        if (!hasSecureSettingsPermission(context)) {
            Log.e(TAG, "缺少WRITE_SECURE_SETTINGS权限，无法重启无障碍服务");
            return;
        }

        Log.d(TAG, "准备重启无障碍服务");

        // 1. 获取当前已启用的无障碍服务列表
        String currentServices = getEnabledServices(context);
        Log.d(TAG, "重启前当前服务列表: " + currentServices);

        // With an empty list there is nothing to remove, so the service is added straight away
        // without the delay.
        if (TextUtils.isEmpty(currentServices)) {
            Log.d(TAG, "当前没有启用的无障碍服务，直接启用目标服务");
            enableTargetService(context);
            return;
        }

        // 2. 移除目标服务
        List<String> updatedServices = new ArrayList<>();
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(currentServices);

        while (splitter.hasNext()) {
            String service = splitter.next();
            ComponentName existingComponent = ComponentName.unflattenFromString(service);
            // The target is re-parsed on every entry. The result is the same each time.
            ComponentName targetComponent = ComponentName.unflattenFromString(FOCUS_SERVICE_COMPONENT_NAME);

            if (existingComponent != null && targetComponent != null && !existingComponent.equals(targetComponent)) {
                updatedServices.add(service);
                Log.d(TAG, "保留服务: " + service);
            } else if (existingComponent != null && targetComponent != null) {
                Log.d(TAG, "移除目标服务: " + service);
            }
        }

        String updatedServicesStr = TextUtils.join(":", updatedServices);
        Log.d(TAG, "重启后服务列表（不含目标服务）: " + updatedServicesStr);

        // 3. 直接更新服务列表，不关闭无障碍功能
        boolean updateResult = Settings.Secure.putString(
                context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                updatedServicesStr);

        Log.d(TAG, "移除目标服务结果: " + updateResult);

        if (!updateResult) {
            Log.e(TAG, "移除目标服务失败，终止后续操作");
            return;
        }

        // 4. 延迟一段时间后，重新启用目标服务
        com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(() -> {
            delayedReenableService(context);
        }, 3000L);
    }
}
