/*
 * Static helpers for the home screen's runtime permissions and for starting CarlinkService. The
 * phone permission is requested through a separate PermissionRequestActivity, while the
 * notification permission on Android 13 and later goes through a launcher supplied by the caller.
 * When that permission is already granted or not required, the service is started directly.
 * Starting the service also clears the flag that needsNotificationPermission reads.
 */
package com.jalririx.launcher.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.jalririx.common.activity.PermissionRequestActivity;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.CarlinkServiceManager;

/**
 * @description 首页权限请求工具类，统一管理关键权限获取与服务拉起逻辑
 */
public class HomePermissionHelper {
    private static final String TAG = "HomePermissionHelper";
    /**
     * Boolean in the "permissions" preferences file; reads as false when it was never written.
     */
    private static final String KEY_NEED_NOTIFICATION_PERMISSION = "need_notification_permission";

    /**
     * 检查并请求电话权限（READ_PHONE_STATE）。若未授权，会拉起权限申请页面（PermissionRequestActivity）
     * @param context 上下文环境
     */
    public static void requestPhonePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            {
                Intent intent = new Intent(context, PermissionRequestActivity.class);
                intent.putExtra("extra_permissions", new String[]{Manifest.permission.READ_PHONE_STATE});
                intent.putExtra("extra_request_id", "home_read_phone");
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context such
                // as the application or a service.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 检查并请求通知权限：
     * - Android 13+ (TIRAMISU) 且未授权: 使用 ActivityResultLauncher 发起 POST_NOTIFICATIONS 动态权限请求。
     * - 其他情况：直接拉起 CarlinkService 服务。
     * @param context 上下文环境
     * @param notificationPermissionLauncher 通知执行动态请求的回调启动器
     */
    public static void requestNotificationPermission(Context context, ActivityResultLauncher<String> notificationPermissionLauncher) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Only requests the permission; the result arrives in the launcher's callback, and
                // this path does not start the service.
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                startCarlinkService(context);
            }
        } else {
            startCarlinkService(context);
        }
    }

    /**
     * 清除通知权限标记，并尝试拉起 CarlinkService（车联）服务。
     * @param context 上下文环境
     */
    public static void startCarlinkService(Context context) {
        // apply() updates memory at once and writes to disk asynchronously. The flag is cleared
        // before the start attempt, so it stays false even if the start fails.
        context.getSharedPreferences("permissions", Context.MODE_PRIVATE).edit().putBoolean(KEY_NEED_NOTIFICATION_PERMISSION, false).apply();
        Intent intent = new Intent(context, CarlinkService.class);
        // A false return is only logged; there is no retry or exception.
        if (!CarlinkServiceManager.getInstance().startCarlinkService(context, intent)) {
            Log.e(TAG, "Failed to start CarlinkService");
        }
    }

    /**
     * 读取 SharedPreferences 中是否需要通知权限的标记。
     * @param context 上下文环境
     * @return 需要通知权限时返回 true。
     */
    public static boolean needsNotificationPermission(Context context) {
        return context.getSharedPreferences("permissions", Context.MODE_PRIVATE).getBoolean(KEY_NEED_NOTIFICATION_PERMISSION, false);
    }
}
