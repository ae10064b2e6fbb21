/*
 * Reports whether the process's own user id, read by reflection from
 * android.os.UserHandle.myUserId, equals the id returned by CrossUserUtils.getCurrentUserId,
 * logging both values.
 */
package com.jalririx.common.utils;

import java.lang.reflect.Method;

public class SecondSpaceUtils {
    private static final String TAG = "SecondSpaceUtil";

    public static boolean isSecondSpace() {
        boolean isSecondSpace = true;
        try {
            Class<?> userHandleClass = Class.forName("android.os.UserHandle");
            Method myUserIdMethod = userHandleClass.getMethod("myUserId");

            // myUserId is static, so the receiver passed to invoke is ignored; the boxed Integer
            // result is unboxed by the cast.
            int userIdOfSecondSpace = (int) myUserIdMethod.invoke(userHandleClass);
            LogUtils.logDebug(TAG, "the UserId of running space = " + userIdOfSecondSpace);

            Class<?> crossUserUtilsClass = Class.forName("miui.securityspace.CrossUserUtils");
            Method getCurrentUserIdMethod = crossUserUtilsClass.getMethod("getCurrentUserId");

            int userIdOfCurrentSpace = (int) getCurrentUserIdMethod.invoke(crossUserUtilsClass);
            LogUtils.logDebug(TAG, "the UserId of current space = " + userIdOfCurrentSpace);

            return userIdOfSecondSpace == userIdOfCurrentSpace;

        } catch (Exception e) {
            // Any failure, including the CrossUserUtils class not being found, lands here and the
            // method answers true.
            LogUtils.logError(TAG, "Exception:" + e);
        }
        return isSecondSpace;
    }
}
