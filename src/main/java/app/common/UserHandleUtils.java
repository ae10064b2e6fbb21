/*
 * Resolves the user ID for an app UID by calling UserHandle.getUserId through reflection,
 * returning 0 when the call fails for any reason.
 */
package app.common;

import android.util.Log;

import com.jalririx.common.utils.ReflectUtils;

public final class UserHandleUtils {
    public static int getUserId(int uid) {
        try {
            return ((Integer) ReflectUtils.invokeStaticWithArgs("android.os.UserHandle", "getUserId", Integer.valueOf(uid))).intValue();
        } catch (Exception e) {
            Log.e("UserHandleUtils", "getUserId fail: " + e.getLocalizedMessage());
            return 0;
        }
    }
}
