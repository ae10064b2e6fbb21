/*
 * Logs under tags that always start with a shared prefix, and prints debug messages only when the
 * flag allows it. The flag is read by reflection from the host package's BuildConfig when the
 * class loads.
 */
package com.xiaomi.aicr.common;

import android.util.Log;

import java.lang.reflect.Field;

public class AiCrLog {
    private static final String TAG_PRE = "AiCrEngine_";
    public static boolean DEBUG;

    static {
        try {
            Class<?> buildConfigClass = Class.forName("com.xiaomi.aicr.BuildConfig");
            Field buildTypeField = buildConfigClass.getField("BUILD_TYPE");
            Field flavorField = buildConfigClass.getField("FLAVOR");
            String buildType = (String)buildTypeField.get(null);
            String flavor = (String)flavorField.get(null);
            // The flag is true for a debug build type or the demo flavor. If the class or either
            // field cannot be read, the exception is printed and DEBUG keeps its default of false.
            DEBUG = buildType.equals("debug") || flavor.equals("demo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int debug(String tag, String message) {
        // With DEBUG off nothing is logged and 0 is returned instead of Log.d's result.
        return DEBUG ? Log.d(TAG_PRE + tag, message) : 0;
    }

    public static int info(String tag, String message) {
        return Log.i(TAG_PRE + tag, message);
    }

    public static int error(String tag, String message) {
        return Log.e(TAG_PRE + tag, message);
    }

    public static int errorWithException(String tag, String message, Exception exception) {
        return Log.e(TAG_PRE + tag, message, exception);
    }
}
