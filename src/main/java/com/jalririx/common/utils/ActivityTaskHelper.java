/*
 * Reaches hidden task-management APIs through reflection to read a global Configuration, list the
 * running tasks on one display and move a task to another display. Filtering by display goes
 * through getDisplayId, which keeps the TaskInfo displayId Field in a shared static after the
 * first lookup, and through matchesDisplay, which compares its result with the wanted id. Every
 * method catches its own exceptions, logs them and reports failure as null, -1 or false instead of
 * throwing.
 */
package com.jalririx.common.utils;

import android.app.ActivityManager;
import android.app.TaskInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

public class ActivityTaskHelper {

    /**
     * Written once under the class lock and read without it; volatile lets the unlocked null test
     * in getDisplayId see a fully published Field.
     */
    public volatile static Field displayIdField;
    private static final String TAG = "MyActivityTaskManagerHelper";

    /**
     * 通过反射，调用ITaskService接口的getMiuiGlobalConfiguration方法
     *
     * @return 获取miui全局的Configuration，注意：该方法是隐藏，开发者无法直接使用，需要反射
     */
    public static Configuration getMiuiGlobalConfiguration() {
        // Stays null when any reflective step throws, so callers must handle a null Configuration.
        Configuration getMiuiGlobalConfiguration = null;
        try {
            Method getTaskServiceMethod = ActivityManager.class.getDeclaredMethod("getTaskService");
            getTaskServiceMethod.setAccessible(true);
            // getTaskService is static, so it is invoked with a null receiver.
            Object iTaskService = getTaskServiceMethod.invoke(null);
            // getDeclaredMethod searches only the concrete class of the returned service object,
            // not its supertypes or interfaces.
            Method getTasksMethod = iTaskService.getClass().getDeclaredMethod("getMiuiGlobalConfiguration");
            getTasksMethod.setAccessible(true);
            getMiuiGlobalConfiguration = (Configuration) getTasksMethod.invoke(iTaskService);
        } catch (Exception e) {
            LogUtils.e(TAG, "getMiuiGlobalConfiguration error" + e.getLocalizedMessage());
        }
        return getMiuiGlobalConfiguration;
    }


    /**
     * 反射获取 displayId字段
     *
     * @param taskInfo 获取TaskInfo的display信息，注意：该字段是隐藏，开发者无法直接使用，需要反射
     */
    public static int getDisplayId(TaskInfo taskInfo) {
        try {
            // Double-checked locking: the outer check skips the monitor once the Field is cached,
            // and the inner check stops two threads that both saw null from each doing the lookup.
            if (displayIdField == null) {
                synchronized (ActivityTaskHelper.class) {
                    if (displayIdField == null) {
                        displayIdField = TaskInfo.class.getField("displayId");
                    }
                }
            }
            return (int) displayIdField.get(taskInfo);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDisplayIdField Error", e);
        }
        // -1 marks a failed read, so matchesDisplay treats a requested displayId of -1 as matching
        // every task whose field could not be read.
        return -1;
    }

    /**
     * 反射获取getTasks
     *
     * @param maxNum          获取task的最大数量
     * @param displayId 获取指定displayId的task，displayId可以理解为Android里面的屏幕id，每一个屏Android都会有其对应的唯一ID;
     * @return 指定display上的task列表，失败时返回null
     */
    public static List<ActivityManager.RunningTaskInfo> getTasksOnDisplay(Context context,
                                                                          int maxNum,
                                                                          boolean filterOnlyVisibleRecents,
                                                                          boolean keepInExtra,
                                                                          int displayId) {
        List<ActivityManager.RunningTaskInfo> taskInfoList = null;
        try {
            Object iTaskService = context.getSystemService("activity_task");
            // Above TIRAMISU the service call takes the display id and filters by itself; on older
            // releases the getTasks overload without a display parameter is looked up and its
            // result is filtered here with matchesDisplay.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                Class<?> iTaskServiceClass = Class.forName("android.app.ActivityTaskManager");
                Method getTasksMethod = iTaskServiceClass.getDeclaredMethod("getTasks",
                        int.class,
                        boolean.class,
                        boolean.class,
                        int.class);
                taskInfoList = (List<ActivityManager.RunningTaskInfo>) getTasksMethod.invoke(iTaskService,
                        maxNum,
                        filterOnlyVisibleRecents,
                        keepInExtra,
                        displayId);
            } else {
                Class<?> iTaskServiceClass = Class.forName("android.app.ActivityTaskManager");
                Method getTasksMethod = iTaskServiceClass.getDeclaredMethod("getTasks",
                        int.class,
                        boolean.class,
                        boolean.class);

                List<ActivityManager.RunningTaskInfo> gtaskInfoList;
                gtaskInfoList = (List<ActivityManager.RunningTaskInfo>) getTasksMethod
                        .invoke(iTaskService,
                        maxNum,
                        filterOnlyVisibleRecents,
                        keepInExtra);
                // On this path an empty result is reported as null, not as an empty list.
                if (gtaskInfoList == null || gtaskInfoList.isEmpty()) {
                    LogUtils.e(TAG, "gtaskInfoList is null or taskInfoList.isEmpty");
                    taskInfoList = null;
                } else {
                    // Keeps only the tasks whose reflected displayId equals the requested one; for
                    // example, displayId 2 drops the tasks on display 0.
                    taskInfoList = gtaskInfoList.stream().filter(t -> matchesDisplay(displayId, t)).collect(Collectors.toList());
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getTasks error " + e.getLocalizedMessage());
            // Any reflective or invocation failure on either path yields null.
            return null;
        }
        return taskInfoList;
    }

    public static boolean matchesDisplay(int displayId, ActivityManager.RunningTaskInfo info) {
        return getDisplayId(info) == displayId;
    }

    /**
     * 反射将指定task移动到指定display
     *
     * @param taskId    需要移动task的id
     * @param displayId 某一块display的id
     */
    public static boolean moveTaskToDisplay(int taskId, int displayId) {
        try {
            // Uses the same static getTaskService lookup as the global-configuration getter above,
            // then calls moveRootTaskToDisplay on the returned object.
            Method getTaskServiceMethod = ActivityManager.class.getDeclaredMethod("getTaskService");
            getTaskServiceMethod.setAccessible(true);
            Object iTaskService = getTaskServiceMethod.invoke(null);
            Method moveTaskToDisplayMethod =
                    iTaskService.getClass().getDeclaredMethod("moveRootTaskToDisplay", int.class, int.class);
            moveTaskToDisplayMethod.setAccessible(true);
            moveTaskToDisplayMethod.invoke(iTaskService, taskId, displayId);
        } catch (Exception e) {
            LogUtils.e(TAG, "moveTask error" + e.getLocalizedMessage());
            return false;
        }
        // true means only that the reflective call did not throw; no result from the service is
        // inspected.
        return true;
    }
}
