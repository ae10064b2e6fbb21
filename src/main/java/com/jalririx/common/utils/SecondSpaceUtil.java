/*
 * Reports whether this process runs in the same user space as the user id that
 * CrossUserUtils.getCurrentUserId returns, by comparing two ids fetched through reflection; any
 * failure is treated as the same space.
 */
package com.jalririx.common.utils;

public class SecondSpaceUtil {
    public static final String TAG = "SecondSpaceUtil";

    /**
     * 判断当前进程所在的空间是否是当前空间，出错时按当前空间处理
     * @return true：当前空间 false：其他空间
     */
    public static boolean isSameUserSpace() {
        try {
            Class clazz_UserHandle = Class.forName("android.os.UserHandle");
            // Both lookups are static methods called through reflection, so the object passed to
            // invoke is ignored and the boxed result is unboxed to int.
            int userId1 = (int)clazz_UserHandle.getMethod("myUserId").invoke(clazz_UserHandle);
            Logger.logDebug(TAG, "the UserId of running space = " + userId1);

            Class clazz_CrossUserUtils = Class.forName("miui.securityspace.CrossUserUtils");
            int userId2 = (int)clazz_CrossUserUtils.getMethod("getCurrentUserId").invoke(clazz_CrossUserUtils);
            Logger.logDebug(TAG, "the UserId of current space = " + userId2);

            if (userId1 != userId2) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e){
            // Any failure, such as a missing class or method, falls through to the final return
            // true.
            Logger.logError(TAG, "Exception:" + e);
        }

        return true;
    }

}
