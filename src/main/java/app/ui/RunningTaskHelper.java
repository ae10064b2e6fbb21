/*
 * Detects whether a package has a running task. It fetches tasks on display 0 through
 * ActivityTaskManager.getTasks by reflection, then matches each task's base component package. A
 * reflection failure is logged and returns null, which isPackageRunning treats as not running.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.List;

public class RunningTaskHelper {
    /**
     * Checks whether a running task has a base component in the given package.
     *
     * @param packageName the package to check.
     * @return true if a running task's base component belongs to the specified package.
     */
    public static boolean isPackageRunning(Context context, String packageName) {
        if (packageName == null) return false;

        // Up to 20 tasks are requested, with visible-recents filtering off and intent extras kept;
        // a package outside the returned tasks reports false.
        List<ActivityManager.RunningTaskInfo> runningTasks = getRunningTasks(context, 20, false, true,0);

        if (runningTasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            // Tasks whose base intent has no explicit component are skipped.
            ComponentName cn = runningTaskInfo.baseIntent.getComponent();
            if (cn != null && packageName.equals(cn.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int maxNum, boolean filterOnlyVisibleRecents, boolean keepIntentExtra, int displayId) {
        try {
            // The "activity_task" service object is the receiver. The argument array must match
            // the int, boolean, boolean, int signature, or the lookup throws and is caught below.
            Object atm = context.getSystemService("activity_task");
            Class<?> clazz = Class.forName("android.app.ActivityTaskManager");
            Method method = clazz.getDeclaredMethod("getTasks", new Class[]{int.class, boolean.class, boolean.class, int.class});
            return (List) method.invoke(atm, new Object[]{maxNum, filterOnlyVisibleRecents, keepIntentExtra, displayId});
        } catch (Exception e) {
            LogUtils.w("MapHelper", "getTasks failed", e);
            // Failure yields null rather than an empty list, so callers must check for null.
            return null;
        }
    }
}
