/*
 * Static Android helpers. canBackgroundStart gets a package's uid from getUid and passes it, with
 * a fixed op code, to AppOpsManager's hidden checkOpNoThrow through reflection. The other helpers
 * scan a uid array, make random UUID strings and open the system app-details screen for a package.
 * The handle methods ignore their arguments and only call doNothing.
 */
package app.helper2;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;

import java.lang.reflect.Method;
import java.util.UUID;

public final class AppUtils {
    /**
     * Returns true only when the reflective call yields 0. An empty name, a missing method or any
     * exception from the call gives false, and exceptions are logged.
     */
    public static boolean canBackgroundStart(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean flag = false;
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class<?> opsClass = ops.getClass();
            Class[] typeArgs = new Class[3];
            typeArgs[0] = int.class;
            typeArgs[1] = int.class;
            typeArgs[2] = String.class;
            // hidden checkOpNoThrow(int op, int uid, String packageName)
            Method checkMethod = opsClass.getMethod("checkOpNoThrow", typeArgs);
            // Passed unchanged as the op argument; the uid beside it is -1 when the package is not
            // installed.
            int op = 10021;
            Integer result = (Integer) checkMethod.invoke(ops, op, getUid(context, packageName), packageName);
            if (result != null && result == 0) {
                flag = true;
            }
        } catch (Exception e) {
            LogUtils.logError("music", "canBackgroundStart not support" + e.getMessage());
        }
        return flag;
    }

    /**
     * Linear scan that stops at the first match; an empty array returns false.
     */
    public static boolean containsUid(int[] uids, int uid) {
        boolean flag = false;
        int index = 0;
        while (true) {
            if (index >= uids.length) {
                break;
            }
            if (uid == uids[index]) {
                flag = true;
                break;
            }
            ++index;
        }
        return flag;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reads the uid from the installed application's info; an empty name or a
     * NameNotFoundException yields -1, so -1 means the uid is unknown.
     */
    public static int getUid(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        int uid = -1;
        try {
            uid = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).uid;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError("music", " getUid error = " + e.getMessage());
        }
        return uid;
    }

    public static void doNothing() {
    }

    public static void handleWithDefaultDelay(String sender) {
        handleWithDelay(sender, 1000L);
    }

    public static void handleWithDelay(String sender, long delayInMs) {
        doNothing();
    }

    public static void handleWithArgs(String arg1, String arg2, String arg3) {
        doNothing();
    }

    public static void openAppDetailsSettings(String packageName) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: scheme URI selects which app's details page the settings action opens.
        intent.setData(Uri.parse("package:" + packageName));
        IntentUtilsWrapper.startActivitySafely(intent, false);
    }
}
