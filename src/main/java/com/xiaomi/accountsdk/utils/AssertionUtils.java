package com.xiaomi.accountsdk.utils;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import accountutils.NotificationHelper;
import accountutils.PackageUtils;

/**
 * api library internal assertion util.
 */
public class AssertionUtils {

    public static class PassportAssertionException extends RuntimeException {
        public PassportAssertionException(String message) {
            super(message);
        }
    }

    /**
     * generate internal error which SDK still can work.
     *
     * @param assertCondition
     *            condition to test, if false, throw assertion exception or generate warning.
     * @param errorMessage
     *            reason for the assertion
     * @param throwInDebugMode
     *            if true, throw assertion only in debug mode and log a warning otherwise
     */
    public static void assertCondition(Context context, boolean assertCondition, String errorMessage,
            boolean throwInDebugMode) {
        // A null context fails fast here, even when the condition holds, so callers must always
        // pass one.
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }

        if (!assertCondition) {
            // The exception is built before the branch so the warning log carries the same message
            // and stack trace that would have been thrown.
            PassportAssertionException exception = new PassportAssertionException(errorMessage);
            // Only the combination of throwInDebugMode and a non-debuggable app downgrades the
            // failure to a logged warning; every other failing case throws.
            if (throwInDebugMode && !isDebuggableApp(context)) {
                LogUtils.warn("AssertionUtils", "Assertion error in non-debuggable app. "
                        + "Special notice is needed, maybe program logic error, please fix it.", exception);
            } else {
                throw exception;
            }
        }
    }

    /**
     * True if either the SDK debug flag is set or the package itself is debuggable.
     */
    public static boolean isDebuggableApp(Context context) {
        return NotificationHelper.debug || PackageUtils.isDebuggable(context);
    }
}
