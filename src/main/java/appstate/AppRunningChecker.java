package appstate;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether an app has a running process (e.g. the map app the link wants to talk to).
 */
public final class AppRunningChecker {
    private AppRunningChecker() {
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null || packageName == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    || (process.pkgList != null && java.util.Arrays.asList(process.pkgList).contains(packageName))) {
                return true;
            }
        }
        return false;
    }
}
