package com.jalririx.common.utils;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppWhiteItem;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import appstate.AppDisplayInfo;
import appstate.ToggleState;

import app.gate.AppContextHolder;

import miuix.autodensity.AutoDensityConfig;
import miuix.core.util.SystemProperties;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class AppUtils {
    /**
     * 判断应用是否需要被移动到车机屏。
     * <p>
     * 该方法根据应用的包名和当前显示设备的状态，决定是否需要将应用移动到车机屏。
     * 如果在双屏模式下是车联应用，则该方法将返回真。
     * 否则，将比较应用的ID与车机屏上次应用的ID，决定是否需要移动。
     *
     * @param packageName 应用的包名。
     * @return 如果应用需要被移动到车机屏，则返回true，否则返回false。
     */
    public static boolean isNeedMoveApp(String packageName) {
        // In dual-screen mode the car link package always needs moving. Otherwise the result
        // depends on the ID comparison below.
        if (WorkModeHelper.isDualScreenMode() && "com.miui.carlink".equals(packageName)) {
            // 如果是双屏模式下的车联应用，则需要切换车机屏到车联
            return true;
        }
        int needMoveAppId = AppDisplayInfo.getInstance().getLastVehAppId(); // 获取车机屏上次应用ID
        int appId = CarThirdAppsManager.getInstance().getAppIdFromList(packageName); // 获取即将触发的应用ID
        LogUtils.debug("AppUtils", "needMoveAppId: " + needMoveAppId);
        LogUtils.debug("AppUtils", "appId: " + appId);
        // This is true only when the ID looked up for the package equals the last app ID on the
        // vehicle screen. If both lookups return the same "not found" value, it is also true.
        return needMoveAppId == appId; // 判断是否需要移动应用
    }

    public static boolean isPortraitExperienceApp(String packageName) {
        if (null == packageName){
            LogUtils.error("AppUtils","isPortraitExperienceApp packageName = null");
            return false;
        }

        // When the toggle flag is off, no package is treated as a portrait-experience app.
        if(!ToggleState.getInstance().isFlag()){
            return false;
        }

        for (AppWhiteItem appWhiteItem : Constants.radioAppItems) {
            // Null entries in the whitelist are skipped, not compared.
            if (appWhiteItem == null){
                continue;
            }
            if(packageName.equals(appWhiteItem.getPackageName())){
                return true;
            }
        }
        return false;
    }

    /**
     * 检查指定应用是否被阻止使用。
     * <p>
     * 此方法用于判断给定应用包名是否被系统或应用管理器限制。它会检查应用是否受支持、是否在镜像应用列表中、
     * 以及应用的版本是否满足最低要求。
     *
     * @param context     应用的上下文。
     * @param packageName 需要检查的应用的包名。
     * @return 如果应用被阻止，则返回true；否则返回false。
     */
    public static boolean isAppBlocked(Context context, String packageName) {
        // A null context is treated as blocked, not as allowed.
        if (context == null) {
            LogUtils.error("AppUtils","context is null");
            return true; // 上下文为空时，视为应用被阻止
        }

        // 获取已安装的各种车机应用信息
        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getNormalInstance();

        boolean isContainsApp = carThirdAppsManager.isSupportedApp(packageName); // 确定应用是否受支持
        LogUtils.error("AppUtils","isContainsApp = " + isContainsApp + " packageName = " + packageName);
        // The checks run in order: mirror apps first, then portrait-experience apps, then
        // supported apps. The first two are never blocked, even if they are also supported and too
        // old.
        if (carThirdAppsManager.hasMirrorApp(packageName)) {
            // 如果应用在镜像应用列表中，则不视为应用被阻止
            return false;
        } else if (isPortraitExperienceApp(packageName)) {
            return false;
        } else if (isContainsApp) {
            // 如果应用受支持，需要检查其是否存在在设备上，并验证版本是否兼容
            try {
                // Cast type 2 is the only case that also requires resolvable application info.
                // Other supported apps go straight to the version check.
                if (carThirdAppsManager.hasCastType(packageName , 2)) {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        LogUtils.error("AppUtils","packageManager is empty");
                        return true; // 包管理器为空，视为应用被阻止
                    }
                    // 解析应用信息，检查应用是否存在
                    ApplicationInfo applicationInfo = resolveApplicationInfo(packageManager, packageName, carThirdAppsManager);
                    if (applicationInfo == null) {
                        LogUtils.error("AppUtils","applicationInfo is empty");
                        return true; // 应用信息为空，视为应用被阻止
                    }
                }

                // 检查应用版本是否满足最低要求
                if (!carThirdAppsManager.isVersionAllowed(packageName, carThirdAppsManager.getInstalledVersionCode(packageName))) {
                    LogUtils.error("AppUtils"," The version code is too low");
                    return true; // 版本过低，视为应用被阻止
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.debug("AppUtils","get app version error : " + e.getMessage());
                return true; // 获取应用版本错误，视为应用被阻止
            }
        }
        // Any package that is not a mirror app, not a portrait-experience app and not supported
        // falls through to here and is reported as not blocked.
        return false; // 默认情况下，认为应用未被阻止
    }

    /**
     * Restores focus to a task after moving all tasks.
     *
     * @param taskId The ID of the task to restore focus to.
     */
    public static void restoreFocusAfterMoveAll(int taskId) {
        restoreTaskFocus(taskId); // Restore focus to the specified task
    }

    /**
     * Restores focus to a task after moving the top task.
     *
     * @param taskId The ID of the task to restore focus to.
     */
    public static void restoreFocusAfterMoveTop(int taskId) {
        restoreTaskFocus(taskId); // Restore focus to the specified task
    }

    /**
     * Moves all tasks from one display to another.
     *
     * @param sourceDisplayId The ID of the source display.
     * @param targetDisplayId The ID of the target display.
     * @return True if at least one task was moved, false otherwise.
     */
    public static boolean moveAllTasksToDisplay(int sourceDisplayId, int targetDisplayId) {
        // Notify that a task move request has been received
        LiveEventBus.get("action_window_status_change", String.class)
                .post("action_move_task_status");
        // In single-screen mode, when both the launch app ID and the last vehicle app ID equal 12,
        // nothing is moved. The window-status event above has already been posted even in this
        // case.
        if (!WorkModeHelper.isDualScreenMode() && AppDisplayInfo.getInstance().getVehLaunchAppId() == 12
                && AppDisplayInfo.getInstance().getLastVehAppId() == 12) {
            return false;
        }
        LogUtils.error("AppUtils", "moveAllTasksToDisplay sourceDisplayId: " + sourceDisplayId
                + ", targetDisplayId: " + targetDisplayId);

        try {
            // Get tasks on the source display
            List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskHelper.getTasksOnDisplay(AppContextHolder.getContext(), 15, false, true, sourceDisplayId);
            // A null or empty task list means nothing was moved.
            if (tasks == null || tasks.isEmpty()) {
                LogUtils.debug("AppUtils", "No tasks found on source display: " + sourceDisplayId);
                return false;
            }

            // The task list is reversed so tasks are moved in the opposite of the order in which
            // they were returned. The task moved last in this loop is the one whose focus is
            // restored afterwards.
            Collections.reverse(tasks);
            int lastMovedTaskId = -1;
            int count = 0;
            // Iterate through each task and move it to the target display
            for (ActivityManager.RunningTaskInfo task : tasks) {
                int taskId = task.id;
                ComponentName componentName = task.topActivity; // 获取栈顶Activity
                // Tasks with no top activity are skipped.
                if (componentName == null) continue;
                LogUtils.error("AppUtils", "Checking task: " + taskId + " with topActivity: " + componentName.getClassName());

                // Skip system apps or special apps
                if (!("com.jalririx.launcher.activity.VehScrEmptyActivity".equals(componentName.getClassName()) || "com.jalririx.launcher.home.HomeActivity".equals(componentName.getClassName())) || WorkModeHelper.isDualScreenMode()) {
                    // Check if the app is in the list of apps to be moved
                    if (!isNeedMoveApp(componentName.getPackageName())) {
                        LogUtils.error("AppUtils", "App not in move list: " + componentName.getPackageName());
                        continue;
                    }
                    try {
                        // Attempt to move the task to the target display
                        boolean moved = ActivityTaskHelper.moveTaskToDisplay(taskId, targetDisplayId);
                        if (moved) {
                            LogUtils.info("AppUtils", "Moved task " + taskId + " to display " + targetDisplayId);
                            lastMovedTaskId = taskId; // Record the last moved task ID
                            count++;
                        } else {
                            LogUtils.debug("AppUtils", "Failed to move task: " + taskId);
                        }
                    } catch (Exception e) {
                        // A failure on one task is logged, and the loop continues with the
                        // remaining tasks.
                        LogUtils.debug("AppUtils", "Error moving individual task " + taskId + ": " + e.getMessage());
                    }
                } else {
                    LogUtils.error("AppUtils", "Skipping system/home activity: " + componentName.getClassName());
                }
            }

            // If any task moved, lastMovedTaskId is set, so this returns true. The count check
            // below is reached only when nothing moved, and then it yields false.
            if (lastMovedTaskId != -1) {
                int finalLastMovedTaskId = lastMovedTaskId;
                // Focus is restored 300 ms later on the main thread, not right away. This gives
                // the move time to take effect before the task is brought to the front.
                new Handler(Looper.getMainLooper()).postDelayed(() -> restoreFocusAfterMoveAll(finalLastMovedTaskId), 300);
                return true;
            }
            return count > 0;
        } catch (Exception e) {
            LogUtils.debug("AppUtils", "Error in moveAllTasksToDisplay: " + e.getMessage());
            return false;
        }
    }

    /**
     * Moves the top task from one display to another.
     *
     * @param sourceDisplayId The ID of the source display.
     * @param targetDisplayId The ID of the target display.
     * @return True if the task was successfully moved, false otherwise.
     */
    public static boolean moveTopTaskToDisplay(int sourceDisplayId, int targetDisplayId) {
        // Notify that a task move request has been received
        LiveEventBus.get("action_window_status_change", String.class)
                .post("action_move_task_status");
        // This is the same early exit as in moveAllTasksToDisplay. The status event is posted
        // first, whether or not a move follows.
        if (!WorkModeHelper.isDualScreenMode() && AppDisplayInfo.getInstance().getVehLaunchAppId() == 12
                && AppDisplayInfo.getInstance().getLastVehAppId() == 12) {
            return false;
        }
        LogUtils.error("AppUtils", "moveTopTaskToDisplay sourceDisplayId: " + sourceDisplayId
                + ", targetDisplayId: " + targetDisplayId);

        try {
            // Get tasks on the source display
            List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskHelper.getTasksOnDisplay(AppContextHolder.getContext(), 1, false, true, sourceDisplayId);
            if (tasks == null || tasks.isEmpty()) {
                LogUtils.debug("AppUtils", "No tasks found on display: " + sourceDisplayId);
                return false;
            }

            // Get the top task on the display
            ActivityManager.RunningTaskInfo topTask = tasks.get(0);
            int taskId = topTask.id;
            ComponentName topActivity = topTask.topActivity;
            // This dereferences topActivity before the null check on the next line. A null top
            // activity therefore ends in the outer catch, which returns false.
            LogUtils.error("AppUtils", "Top ttopActivity: " + topTask.topActivity.getClassName());
            // The launcher's home and empty activities block the move only in single-screen mode.
            // In dual-screen mode the check falls through to isNeedMoveApp.
            if (topActivity != null && ("com.jalririx.launcher.activity.VehScrEmptyActivity".equals(topActivity.getClassName()) || "com.jalririx.launcher.home.HomeActivity".equals(topActivity.getClassName()))) {
                LogUtils.error("AppUtils", "return: " + topTask.topActivity.getClassName());
                if (!WorkModeHelper.isDualScreenMode()) {
                    return false;
                }
            }
            if (!AppUtils.isNeedMoveApp(topActivity.getPackageName())) {
                return false;
            }

            // Get the ActivityManager service
            ActivityManager activityManager = (ActivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                LogUtils.debug("AppUtils", "Cannot get ActivityManager");
                return false;
            }

            try {
                // Attempt to move the task to the target display
                boolean moved = ActivityTaskHelper.moveTaskToDisplay(taskId, targetDisplayId);
                if (moved) {
                    LogUtils.error("AppUtils", "Successfully moved task " + taskId + " from display " + sourceDisplayId + " to display " + targetDisplayId);
                    int finalTaskId = taskId;
                    // Focus is restored 300 ms after a successful move, posted on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> restoreFocusAfterMoveTop(finalTaskId), 300);
                    return true;
                } else {
                    LogUtils.debug("AppUtils", "Failed to move task " + taskId);
                    return false;
                }
            } catch (SecurityException e) {
                LogUtils.debug("AppUtils", "Permission denied when moving task: " + e.getMessage());
                return false;
            }
        } catch (Exception e) {
            LogUtils.debug("AppUtils", "Error in moveTopTaskToDisplay: " + e.getMessage());
            return false;
        }
    }

    /**
     * Pauses all media playback.
     *
     * @param context The application context.
     * @return True if media playback was successfully paused, false otherwise.
     */
    public static boolean pauseAllMediaPlay(Context context) {
        try {
            if (context == null) {
                LogUtils.error("AppUtils", "pauseAllMediaPlay ： context is empty");
                return false;
            }

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                LogUtils.error("AppUtils", "pauseAllMediaPlay ： audioManager is empty");
                return false;
            }

            if (!audioManager.isMusicActive()) {
                LogUtils.error("AppUtils", "pauseAllMediaPlay： no media is playing");
                return false;
            }

            // Simulate a "PAUSE" button press to pause media playback
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            audioManager.dispatchMediaKeyEvent(keyEvent);
            audioManager.dispatchMediaKeyEvent(KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
            LogUtils.error("AppUtils", "pauseAllMediaPlay");
            return true;
        } catch (Exception e) {
            LogUtils.debug("AppUtils", "pauseMediaPlay: " + e);
            return false;
        }
    }

    /**
     * Restores focus to a task.
     *
     * @param taskId The ID of the task to restore focus to.
     */
    public static void restoreTaskFocus(int taskId) {
        try {
            ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Any failure is only logged, because this runs from a delayed callback with no caller
            // to report to.
            am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION);
        } catch (Exception e) {
            LogUtils.debug("AppUtils", "Error restoring task focus: " + e.getMessage());
        }
    }

    /**
     * Starts an activity safely with the given intent.
     *
     * @param context The application context.
     * @param intent  The intent to start the activity with.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        startActivityWithOptions(context, intent, null);
    }

    /**
     * Starts an activity with the given intent and options.
     *
     * @param context The application context.
     * @param intent  The intent to start the activity with.
     * @param options The options to start the activity with.
     */
    public static void startActivityWithOptions(Context context, Intent intent, Bundle options) {
        try {
            int windowingMode = 0;
            if (null != options) {
                // The windowing mode is read through reflection on fromBundle and
                // getLaunchWindowingMode. If either lookup throws, the outer catch logs the error
                // and no activity is started.
                Method fromBundle = ActivityOptions.class.getMethod("fromBundle", Bundle.class);
                ActivityOptions activityOptions = (ActivityOptions) fromBundle.invoke(null, options);
                Method getLaunchWindowingMode = ActivityOptions.class.getMethod("getLaunchWindowingMode");
                Object getObject = getLaunchWindowingMode.invoke(activityOptions);
                if (getObject != null) {
                    windowingMode = ((int) getObject);
                }
            }

            // Only when the windowing mode read from the options equals 5 are the caller's options
            // passed through unchanged.
            if (windowingMode == 5) {
                context.startActivity(intent, options);
                return;
            }
            // Set the launch display ID to 0 (default display) and start the activity
            ActivityOptions availityOptions = ActivityOptions.makeBasic().setLaunchDisplayId(0);
            context.startActivity(intent, availityOptions.toBundle());
        } catch (Exception e) {
            LogUtils.debug("AppUtils", "error: " + e.getMessage());
        }
    }

    /**
     * Checks if an app is on top of the given display.
     *
     * @param appId     The ID of the app to check.
     * @param displayId The ID of the display to check.
     * @return True if the app is on top of the display, false otherwise.
     */
    public static boolean isAppOnTopOfDisplay(int appId, int displayId) {
        // 根据id获取包名
        String packageName = getPackageNameById(appId);
        // For ID 11 the package looked up by ID is replaced with the car link package.
        if (appId == 11) {
            packageName = "com.miui.carlink";
        }

        // An ID with no known package is never on top.
        if (TextUtils.isEmpty(packageName)) return false;
        // 根据displayId获取最上层的app
        ActivityManager.RunningTaskInfo topTask = getTopTaskForDisplay(displayId);
        if (topTask == null) return false;

        ComponentName topActivity = topTask.topActivity;
        if (topActivity == null) return false;
        // 如果包名相等,则认为是相同的app
        if (packageName.equals(topActivity.getPackageName())) {
            // For the car link package, only its HomeActivity counts as on top, and only when the
            // app ID is 11 or 12. Any other ID with this package returns false.
            if ("com.miui.carlink".equals(topActivity.getPackageName())) {
                if (appId == 11) {
                    return "com.jalririx.launcher.home.HomeActivity".equals(topActivity.getClassName());
                }
                return appId == 12 && "com.jalririx.launcher.home.HomeActivity".equals(topActivity.getClassName());
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Moves an application task to the front of the given display.
     *
     * @param packageName The package name of the application to move.
     * @param displayId   The ID of the display to move the task to.
     * @return True if the task was successfully moved, false otherwise.
     */
    public static boolean moveAppTaskToFront(String packageName, int displayId) {
        if (packageName == null) return false;
        List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskHelper.getTasksOnDisplay(AppContextHolder.getContext(), 15, false, true, displayId);
        if (tasks == null || tasks.isEmpty()) return false;
        ActivityManager displayActivityManager = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            ComponentName componentName = task.topActivity;
            // Tasks whose top activity is the launcher's BeforeThirdAppEmptyActivity are skipped,
            // even if their package matches. Only the first match is brought to front, on the
            // given display.
            if (componentName != null && packageName.equals(componentName.getPackageName()) && !task.topActivity.getClassName().equals("com.jalririx.launcher.activity.BeforeThirdAppEmptyActivity")) {
                ActivityOptions option2 = ActivityOptions.makeBasic();
                option2.setLaunchDisplayId(displayId);
                // MOVE_TASK_WITH_HOME is passed together with options that pin the launch display
                // to displayId.
                displayActivityManager.moveTaskToFront(task.taskId, ActivityManager.MOVE_TASK_WITH_HOME, option2.toBundle());
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a process is running.
     *
     * @param context     The application context.
     * @param processName The name of the process to check.
     * @return True if the process is running, false otherwise.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.debug("AppUtils", "Exception: " + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Resolves the ApplicationInfo for a given package name.
     *
     * @param packageManager The PackageManager instance.
     * @param packageName    The package name of the application.
     * @param thirdAppsManager The CarThirdAppsManager instance.
     * @return The ApplicationInfo for the given package name, or null if not found.
     */
    public static ApplicationInfo resolveApplicationInfo(@NonNull PackageManager packageManager, String packageName, CarThirdAppsManager thirdAppsManager) {
        ApplicationInfo applicationInfo = null;
        try {
            // Mirror apps are looked up directly by package name. If that lookup fails, or the app
            // is not a mirror app, the method falls back to the intent query below.
            if (thirdAppsManager.hasMirrorApp(packageName)) {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                return applicationInfo;
            }
        } catch (Exception exception) {
            // A missing package is expected here, so NameNotFoundException is not logged. Only
            // other failures are logged.
            if (!(exception instanceof PackageManager.NameNotFoundException)) {
                LogUtils.debug("AppUtils", "get uid failed, error " + exception.getMessage());
            }
        }
        // The fallback returns the application of the first activity in the package that handles
        // this action and category. If no such activity exists, the result is null.
        Intent intent = new Intent("com.lorvalix.intent.action.UCAR");
        intent.addCategory("com.lorvalix.intent.category.UCAR");
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfoList != null) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                // Null entries and entries without activity info are skipped. The loop stops at
                // the first usable one.
                ActivityInfo activityInfo = resolveInfo == null ? null : resolveInfo.activityInfo;
                if (activityInfo != null) {
                    applicationInfo = activityInfo.applicationInfo;
                    break;
                }
            }
        } else {
            // Indicates that the app package list is null
            LogUtils.debug("AppUtils", "Can't find carlink app list");
        }

        return applicationInfo;
    }

    /**
     * Force stops an app.
     *
     * @param context The application context.
     * @param pkgName The package name of the app to stop.
     */
    public static void forceStopApp(Context context, String pkgName) {
        LogUtils.error("AppUtils", "forceStopApp:" + pkgName);
        if (context == null) {
            LogUtils.debug("AppUtils", "context is null");
            return;
        }
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // forceStopPackage is reached through reflection. Any failure, such as a missing
            // method or a missing permission, is logged and swallowed.
            Method forceStopPkg = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPkg.setAccessible(true);
            forceStopPkg.invoke(activityManager, pkgName);
        } catch (Exception e) {
            LogUtils.debug("AppUtils", "forceStopApp fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Gets the foreground map package name.
     *
     * @param context The application context.
     * @return The foreground map package name, or null if not found.
     */
    public static String getForegroundMapPackageName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most the 5 most recent tasks are examined.
            List<ActivityManager.RunningTaskInfo> taskInfoList = manager.getRunningTasks(5);
            if (taskInfoList != null && taskInfoList.size() > 0) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
                    // Only the first task that is not car link is examined. If it is not a map
                    // package, the method returns null without checking older tasks.
                    String packageName = runningTaskInfo.baseActivity.getPackageName();
                    if (TextUtils.equals(packageName, "com.miui.carlink")) {
                        continue;
                    }
                    if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", packageName)) {
                        return packageName;
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception exception) {
            LogUtils.debug("AppUtils", "getAppForegroundMapPackageName failed");
        }
        return null;
    }

    /**
     * Gets the app icon drawable.
     *
     * @param context     The application context.
     * @param packageName The package name of the app.
     * @return The app icon drawable, or null if not found.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        // A locally supplied icon takes precedence over the package manager's icon.
        Drawable localAppIconDrawable = AppIconUtils.getLocalAppIconDrawable(context, packageName);
        if (localAppIconDrawable != null) {
            return localAppIconDrawable;
        }

        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("AppUtils", " getAppIcon NameNotFoundException ");
        }

        return null;
    }

    /**
     * Gets the app label.
     *
     * @param context     The application context.
     * @param packageName The package name of the app.
     * @return The app label, or null if not found.
     */
    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("AppUtils", " getAppLabel NameNotFoundException ");
        }
        return null;
    }

    /**
     * Gets app logo bytes.
     *
     * @param context     The application context.
     * @param packageName The package name of the app.
     * @return The app logo bytes, or null if not found.
     */
    public static byte[] getAppLogoBytes(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        // On every successful path, the bitmap in result is recycled after it is compressed. If it
        // came from getLocalAppIconBitmap, the caller's bitmap is also unusable afterwards.
        Bitmap result = null;
        try {
            Bitmap localAppIcon = AppIconUtils.getLocalAppIconBitmap(context, packageName);
            if (localAppIcon == null) {
                // This runs only when no local icon exists, and it happens before the system icon
                // is loaded.
                AutoDensityConfig.setUpdateSystemRes(true);
                PackageInfo pinfo = context
                        .getPackageManager()
                        .getPackageInfo(packageName, 0);
                if (pinfo != null && pinfo.applicationInfo != null) {
                    Drawable drawable = pinfo.applicationInfo.loadIcon(context
                            .getPackageManager());
                    // Opaque icons use RGB_565 at 2 bytes per pixel. Icons with any transparency
                    // keep ARGB_8888 at 4 bytes per pixel, so the alpha channel survives the PNG
                    // encoding.
                    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565;
                    Bitmap bitmap = Bitmap.createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), config);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                    result = bitmap;
                }
            } else {
                result = localAppIcon;
            }

            if (result != null) {
                // The threshold is the byte count of a 400x400 ARGB_8888 bitmap (400 * 400 * 4 =
                // 640000). Any icon larger than that is fitted to 400x400 before PNG encoding. A
                // 512x512 ARGB_8888 icon is 1048576 bytes, so it is scaled down.
                if (result.getByteCount() > 640000) {
                    // Scale down oversized icons before compressing
                    LogUtils.error("AppUtils", "before compress: bitmap size is [" + result.getByteCount() + "] width ["
                            + result.getWidth() + "] height [" + result.getHeight() + "]");
                    result = BitmapUtil.fitBitmap(result, 400, 400);
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                result.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                byte[] image = outputStream.toByteArray();
                result.recycle();
                return image;
            }
        } catch (Exception ex) {
            LogUtils.debug("AppUtils", "setAppLogo: " + ex.toString());
        }
        return null;
    }

    /**
     * 根据数据包名获取对应的app名字
     */
    public static String getAppName(Context context, String pkgName) {
        // A null context or an empty package name yields "", not null.
        if (context == null) {
            LogUtils.warn("AppUtils", "getAppName: context is null");
            return "";
        }
        if (TextUtils.isEmpty(pkgName)) {
            LogUtils.warn("AppUtils", "getAppName: packageName is empty");
            return "";
        }
        try {
            return context.getPackageManager().getApplicationInfo(pkgName, 0)
                    .loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("AppUtils", "getAppName failed", e);
        }
        return "";
    }

    /**
     * @return 应用的版本号
     */
    public static String getVersionCode(Context context) {
        // This returns null if the package info cannot be read.
        String versionCode = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            LogUtils.error("AppUtils", "Exception = " + e);
        }
        return versionCode;
    }

    /**
     * @return 应用的版本名
     */
    public static String getVersionName(Context context) {
        String versionCode = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.error("AppUtils", "Exception = " + e);
        }
        return versionCode;
    }

    /**
     * 通过displayId获取最上层的Task
     *
     * @param displayId 需要检测的display id
     * @return RunningTaskInfo
     */
    public static ActivityManager.RunningTaskInfo getTopTaskForDisplay(int displayId) {
        List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskHelper.getTasksOnDisplay(AppContextHolder.getContext(), 15, false, true, displayId);
        if (tasks == null || tasks.isEmpty()) {
            LogUtils.debug("AppUtils", "tasks is empty");
            return null;
        }
        // On SDK 32 and above, the first visible task is preferred. If no task is visible, or on
        // older SDKs, the first task in the list is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.isVisible()) {
                    return task;
                }
            }
        }
        return tasks.get(0);
    }

    /**
     * get the version code of MIUI
     *
     * @return version code
     */
    public static int getMiuiVersionCode() {
        // -1 is returned when the property is missing or not numeric.
        int buildVersionCode = -1;
        try {
            String buildVersionStr = SystemProperties.get("ro.miui.ui.version.code");
            buildVersionCode = Integer.parseInt(buildVersionStr);
        } catch (Exception ex) {
            LogUtils.error("AppUtils", "getMIUIVersionCode error", ex);
        }
        return buildVersionCode;
    }

    public static String getPackageNameById(int id) {
        // An empty string, never null, is returned when neither the constant list nor the app list
        // has the ID. The constant list is checked first.
        String pkgName = "";
        CarThirdAppsManager thirdAppsManager = CarThirdAppsManager.getInstance();
        AppWhiteItem appItem = thirdAppsManager.getConstantAppById(id);
        if (appItem != null) {
            pkgName = appItem.getPackageName();
        } else {
            appItem = thirdAppsManager.getAppById(id);
            if (appItem != null) {
                pkgName = appItem.getPackageName();
            }
        }
        LogUtils.warn("AppUtils", "===pkgName=" + pkgName);
        return pkgName;
    }

    /**
     * 获取当前屏幕最上层正在运行的应用程序包名
     */
    public static String getTopActivityPackageName() {
        if (BaseApplication.getAppContext() == null) {
            return null;
        }
        ActivityManager mActivityManager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (null == mActivityManager) return null;
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        if (null == rti || rti.isEmpty()) return null;
        ActivityManager.RunningTaskInfo runningTaskInfo = rti.get(0);
        if (runningTaskInfo == null) {
            return null;
        }
        ComponentName cn = runningTaskInfo.topActivity;
        if (cn == null) {
            return null;
        }
        return cn.getPackageName();
    }

    /**
     * Gets the package UID.
     *
     * @param context The application context.
     * @param packageName Name of the package.
     * @return The package UID.
     */
    public static int getPackageUid(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("AppUtils", "get uid failed, package name is " + packageName);
            // -1 signals that the package was not found.
            return -1;
        }
    }

    /**
     * Checks if an activity is running.
     *
     * @param context The application context.
     * @param packageName Name of the package.
     * @param cls activity class
     * @return True if the activity is running, false otherwise.
     */
    public static boolean isActivityRunning(Context context, String packageName, String cls) {
        ActivityManager am = null;
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception ignore) {
            LogUtils.debug("AppUtils", "getSystemService Exception");
        }
        // If the ActivityManager is unavailable, this list is null and the loop below throws,
        // unlike in isPackageInTasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = (am != null) ? am.getRunningTasks(Integer.MAX_VALUE) : null;
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            ComponentName componentName = (taskInfo != null) ? taskInfo.topActivity : null;
            if (componentName != null && componentName.getPackageName().equals(packageName)
                    && componentName.getClassName().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遍历任务堆栈中是否存在某包名
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInTasks(Context context, String packageName) {
        ActivityManager am = null;
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception ignore) {
            LogUtils.debug("AppUtils", "getSystemService Exception");
        }
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = (am != null) ? am.getRunningTasks(Integer.MAX_VALUE) : null;
        // A null task list is treated as "not present".
        if (runningTaskInfos == null) {
            LogUtils.debug("AppUtils", "runningTasks is null packageName=" + packageName);
            return false;
        }
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            ComponentName componentName = (taskInfo != null) ? taskInfo.topActivity : null;
            if (componentName != null && componentName.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a process is in the foreground.
     *
     * @param context The application context.
     * @param packageName Name of the package.
     * @return True if the process is in the foreground, false otherwise.
     */
    public static boolean isProcessForeground(Context context, String packageName) {
        ActivityManager am = null;
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception ignore) {
            LogUtils.debug("AppUtils", "getSystemService Exception");
        }
        // A process counts only if its process name equals the package name and its importance is
        // exactly IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = (am != null) ? am.getRunningAppProcesses() : null;
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (TextUtils.equals(appProcess.processName, packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a package is installed.
     *
     * @param context The application context.
     * @param packageName Name of the package.
     * @return True if the package is installed, false otherwise.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any package that the package manager can resolve counts as installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageOnDisplay(String packageName, int displayId) {
        if (TextUtils.isEmpty(packageName)) return false;
        // Negative display IDs are rejected before any task query. Up to 20 tasks are checked.
        if (displayId < 0) return false;
        List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskHelper.getTasksOnDisplay(AppContextHolder.getContext(), 20, false, true, displayId);
        if (tasks == null || tasks.isEmpty()) return false;

        // Check if any task's top activity belongs to the package
        boolean isDefaultDisplay = false;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            ComponentName topActivity = task.topActivity;
            if (topActivity != null && packageName.equals(topActivity.getPackageName())) {
                isDefaultDisplay = true;
                break;
            }
        }
        return isDefaultDisplay;
    }

    /**
     * Checks if a package's base activity is running.
     *
     * @param context The application context.
     * @param packageName Name of the package.
     * @return True if the package's base activity is running, false otherwise.
     */
    public static boolean isPackageBaseActivityRunning(Context context, String packageName) {
        ActivityManager am = null;
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception ignore) {
            LogUtils.debug("AppUtils", "getSystemService Exception");
        }
        // Only the base activity of each of the 20 most recent tasks is compared.
        List<ActivityManager.RunningTaskInfo> taskList = (am != null) ? am.getRunningTasks(20) : null;
        if (taskList != null && taskList.size() > 0) {
            for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
                if (taskInfo.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether a package has a task on the specified display.
     * @param context The Android context, used to access system services.
     * @param packageName The package name of the application, used to identify the target application.
     * @param displayId The ID of the display to check.
     * @return Returns true if the specified application's package name is found on the specified display; otherwise, returns false.
     */
    public static boolean isPackageTopOnDisplay(Context context, String packageName, int displayId) {
        List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskHelper.getTasksOnDisplay(context, 20, false, true, displayId);
        if (tasks == null || tasks.isEmpty()) {
            LogUtils.debug("AppUtils", "tasks is empty");
            return false;
        }
        //遍历检查是否有任务的顶层活动属于该包名
        for (ActivityManager.RunningTaskInfo task : tasks) {
            ComponentName topActivity = task.topActivity;
            if (topActivity != null && topActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
