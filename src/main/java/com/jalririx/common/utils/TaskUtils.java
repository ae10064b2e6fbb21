package com.jalririx.common.utils;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.AppWhiteItem;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Packages and tasks: install state, labels and icons, the tasks running on each display, and
 * starting, stopping and moving apps between displays.
 */
public class TaskUtils {
    private static final String TAG = "TaskUtils";

    public static void forceStopPackage(Context context, String packageName) {
        try {
            ActivityManager am = context.getSystemService(ActivityManager.class);
            am.forceStopPackage(packageName);
        } catch (Exception e) {
            LogUtils.w(TAG, "forceStopPackage " + packageName + " failed: " + e);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isEnabled(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app icon as PNG bytes, or null when the app is not installed.
     */
    public static byte[] getAppIconBytes(Context context, String packageName) {
        Drawable icon = getAppIcon(context, packageName);
        if (icon == null) {
            return null;
        }
        Bitmap bitmap;
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            int width = Math.max(1, icon.getIntrinsicWidth());
            int height = Math.max(1, icon.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static int getAppUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * This app's version code, as text.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static ApplicationInfo loadAppInfo(PackageManager pm, String packageName, CarThirdAppsManager manager) {
        try {
            return pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The launcher activity of the package, or null when it has none.
     */
    public static ComponentName getEntryActivity(PackageManager pm, String packageName, CarThirdAppsManager manager) {
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        return intent == null ? null : intent.getComponent();
    }

    public static boolean hasActivity(Context context, String packageName, String className) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (className.equals(activity.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(TAG, "hasActivity: " + packageName + " not installed");
        }
        return false;
    }

    public static boolean isExperienceApp(String packageName) {
        CarThirdAppsManager manager = CarThirdAppsManager.getNormalInstance();
        return manager.getExperiencePackages(manager.workMode).contains(packageName);
    }

    /**
     * True when the installed version is below the minimum the app lists ask for.
     */
    public static boolean isVersionTooLow(Context context, String packageName) {
        CarThirdAppsManager manager = CarThirdAppsManager.getNormalInstance();
        long minVersion = manager.getAppMinVersionCode(packageName);
        try {
            return minVersion > 0 && manager.getInstalledVersionCode(packageName) < minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static List<ActivityManager.RunningTaskInfo> getRunningTasks() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return Collections.emptyList();
        }
        try {
            List<ActivityManager.RunningTaskInfo> tasks =
                    context.getSystemService(ActivityManager.class).getRunningTasks(Integer.MAX_VALUE);
            return tasks == null ? Collections.emptyList() : tasks;
        } catch (SecurityException e) {
            LogUtils.w(TAG, "getRunningTasks: " + e);
            return Collections.emptyList();
        }
    }

    /**
     * The top (most recent) task on the display, or null.
     */
    public static ActivityManager.RunningTaskInfo getTopTask(int displayId) {
        for (ActivityManager.RunningTaskInfo task : getRunningTasks()) {
            if (task.displayId == displayId) {
                return task;
            }
        }
        return null;
    }

    public static ActivityManager.RunningTaskInfo getRunningTaskInfo(int taskId) {
        for (ActivityManager.RunningTaskInfo task : getRunningTasks()) {
            if (task.taskId == taskId) {
                return task;
            }
        }
        return null;
    }

    public static String getForegroundPackageName(Context context) {
        ActivityManager.RunningTaskInfo task = getTopTask(Display.DEFAULT_DISPLAY);
        return task == null || task.topActivity == null ? null : task.topActivity.getPackageName();
    }

    /**
     * The foreground app of the phone display when it is one of the map apps, else null.
     */
    public static String getForegroundMapPkgName(Context context) {
        String packageName = getForegroundPackageName(context);
        return packageName != null && CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", packageName)
                ? packageName : null;
    }

    public static boolean isAppForeground(Context context, String packageName) {
        return packageName != null && packageName.equals(getForegroundPackageName(context));
    }

    public static boolean isAppRunning(Context context, String packageName) {
        for (ActivityManager.RunningTaskInfo task : getRunningTasks()) {
            if ((task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                    || (task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))) {
                return true;
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes =
                context.getSystemService(ActivityManager.class).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (packageName.equals(pkg)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isPackageOnDisplay(String packageName, int displayId) {
        for (ActivityManager.RunningTaskInfo task : getRunningTasks()) {
            if (task.displayId == displayId && task.topActivity != null
                    && task.topActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the app with the cast app id has a task on the display.
     */
    public static boolean isTaskOnDisplay(int appId, int displayId) {
        CarThirdAppsManager apps = CarThirdAppsManager.getInstance();
        AppWhiteItem item = apps.getAppById(appId);
        if (item == null) {
            item = apps.getSystemAppById(appId);
        }
        return item != null && isPackageOnDisplay(item.getPackageName(), displayId);
    }

    /**
     * Moves the top task of one display to another; false when the source display has none or
     * the platform refuses.
     */
    public static boolean moveTaskToDisplay(int fromDisplayId, int toDisplayId) {
        ActivityManager.RunningTaskInfo task = getTopTask(fromDisplayId);
        if (task == null) {
            return false;
        }
        try {
            ActivityTaskManager.getService().moveRootTaskToDisplay(task.taskId, toDisplayId);
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "moveTaskToDisplay " + fromDisplayId + " -> " + toDisplayId + " failed: " + e);
            return false;
        }
    }

    /**
     * Finishes this app's tasks whose root is the media screen.
     */
    public static void clearMediaTask(Context context) {
        for (ActivityManager.AppTask task : context.getSystemService(ActivityManager.class).getAppTasks()) {
            ComponentName base = task.getTaskInfo().baseActivity;
            if (base != null && base.getClassName().endsWith(".MediaActivity")) {
                task.finishAndRemoveTask();
            }
        }
    }

    public static boolean startActivity(Context context, Intent intent) {
        return startActivityWithOptions(context, intent, null);
    }

    public static boolean startActivityWithOptions(Context context, Intent intent, Bundle options) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.w(TAG, "startActivity " + intent + " failed: " + e);
            return false;
        }
    }

    public static boolean startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && startActivity(context, intent);
    }
}
