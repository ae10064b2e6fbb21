/*
 * Reflection wrappers over hidden task-management calls list tasks on one display, move a root
 * task to another display, remove a task, and register or unregister a task stack listener. Each
 * wrapper resolves its target method at call time. Any failure becomes a logged error plus a
 * neutral result: -1, null, false, or nothing for removeTask. On older platform versions
 * getTasksOnDisplay relies on getDisplayId for filtering, and getDisplayId caches its Field in a
 * shared static.
 */
package com.jalririx.launcher.minwindows;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ITaskStackListener;
import android.app.TaskInfo;
import android.content.Context;
import android.os.Build;

import com.jalririx.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

public class ActivityTaskHelper {

    /**
     * Set on the first getDisplayId call and reused by every later one.
     */
    public static Field displayIdField;


    /**
     * Reads the public displayId field of TaskInfo by reflection and returns -1 when the lookup or
     * the read fails, so such a task matches only a requested display id of -1.
     */
    public static int getDisplayId(ActivityManager.RunningTaskInfo info) {
        try {
            if (displayIdField == null) {
                displayIdField = TaskInfo.class.getField("displayId");
            }
            return (int) displayIdField.get(info);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("MyActivityTaskManagerHelper",
                    "getDisplayIdField Error", e);
            return -1;
        }
    }
    /**
     * Above TIRAMISU, the platform getTasks takes the display id and filters by itself, and its
     * result is returned as is, possibly null or empty. On older versions the three-argument
     * getTasks is called and its list is filtered here through getDisplayId; a null or empty list
     * there yields null rather than an empty list. Any reflection failure also returns null, so
     * callers must handle null from both branches.
     */
    public static List<ActivityManager.RunningTaskInfo> getTasksOnDisplay(
            Context context, int maxNum, boolean filterOnlyVisible,
            boolean keepInExtra, int displayId) {
        try {
            Object manager = context.getSystemService("activity_task");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                @SuppressLint("PrivateApi")
                Method method = Class.forName("android.app.ActivityTaskManager")
                        .getDeclaredMethod("getTasks",
                                int.class, boolean.class, boolean.class, int.class);
                return (List<ActivityManager.RunningTaskInfo>)
                        method.invoke(manager, maxNum, filterOnlyVisible, keepInExtra, displayId);

            } else {
                @SuppressLint("PrivateApi")
                Method method = Class.forName("android.app.ActivityTaskManager")
                        .getDeclaredMethod("getTasks",
                                int.class, boolean.class, boolean.class);
                List<ActivityManager.RunningTaskInfo> taskInfoList =
                        (List<ActivityManager.RunningTaskInfo>)
                                method.invoke(manager, maxNum, filterOnlyVisible, keepInExtra);
                if (taskInfoList == null || taskInfoList.isEmpty()) {
                    return null;
                }
                return taskInfoList.stream().filter(
                        t -> isTaskOnDisplay(displayId, t)).collect(Collectors.toList());
            }
        } catch (Exception e) {
            LogUtils.logError("MyActivityTaskManagerHelper",
                    "getTasks error " + e.getLocalizedMessage());
        }
        return null;
    }

    public static boolean isTaskOnDisplay(int displayId, ActivityManager.RunningTaskInfo t) {
        return getDisplayId(t) == displayId;
    }

    /**
     * Gets the task service from the static ActivityManager.getTaskService and invokes
     * moveRootTaskToDisplay on it. True only means the call returned without throwing; any
     * exception is logged and gives false.
     */
    public static boolean moveRootTaskToDisplay(int task, int displayId) {
        try {
            @SuppressLint("PrivateApi")
            Method method = ActivityManager.class.getDeclaredMethod("getTaskService");
            method.setAccessible(true);
            Object iTaskService = method.invoke(null);
            Method method1 = iTaskService.getClass()
                    .getDeclaredMethod("moveRootTaskToDisplay", int.class, int.class);
            method1.setAccessible(true);
            method1.invoke(iTaskService, task, displayId);
            return true;
        } catch (Exception e) {
            LogUtils.logError("MyActivityTaskManagerHelper",
                    "moveTask error" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Uses the same lookup path as moveRootTaskToDisplay and passes the listener through
     * unchanged; true means the registration call did not throw.
     */
    public static boolean registerTaskStackListener(ITaskStackListener listener) {
        try {
            @SuppressLint("PrivateApi")
            Method method = ActivityManager.class.getDeclaredMethod("getTaskService");
            method.setAccessible(true);
            Object iTaskService = method.invoke(null);
            Method method1 =
                    iTaskService.getClass()
                            .getDeclaredMethod("registerTaskStackListener", ITaskStackListener.class);
            method1.setAccessible(true);
            method1.invoke(iTaskService, listener);
            return true;
        } catch (Exception e) {
            LogUtils.logErrorThrowable("MyActivityTaskManagerHelper",
                    "registerTaskStackListener error", e);
        }
        return false;
    }

    /**
     * Returns nothing, so callers cannot tell whether the task was removed; failures are only
     * logged.
     */
    public static void removeTask(int taskId) {
        try {
            @SuppressLint("PrivateApi")
            Method method = ActivityManager.class.getDeclaredMethod("getTaskService");
            method.setAccessible(true);
            Object iTaskService = method.invoke(null);
            Method method1 = iTaskService
                    .getClass().getDeclaredMethod("removeTask", int.class);
            method1.setAccessible(true);
            method1.invoke(iTaskService, taskId);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("MyActivityTaskManagerHelper", "removeTask error", e);
        }
    }

    /**
     * Mirrors registerTaskStackListener and returns false when the reflective call throws.
     */
    public static boolean unregisterTaskStackListener(ITaskStackListener listener) {
        try {
            @SuppressLint("PrivateApi")
            Method method = ActivityManager.class.getDeclaredMethod("getTaskService");
            method.setAccessible(true);
            Object iTaskService = method.invoke(null);
            Method method1 =
                    iTaskService.getClass()
                            .getDeclaredMethod("unregisterTaskStackListener", ITaskStackListener.class);
            method1.setAccessible(true);
            method1.invoke(iTaskService, listener);
            return true;
        } catch (Exception e) {
            LogUtils.logErrorThrowable("MyActivityTaskManagerHelper",
                    "unregisterTaskStackListener error", e);
        }
        return false;
    }
}
