/*
 * Wraps the LogUtils library in static tag-based methods for each level, and the Throwable
 * variants append a stack trace from getStackTraceString. settingsObserver.onChange works out the
 * file-logging switch from a shared preference and a global setting. It writes the result back to
 * another global setting and reconfigures LogUtils. It runs once from the static initializer and
 * again from refreshLogSettings.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class Logger {

    public static boolean logEnabled = true;

    public static boolean fileLogEnabled;

    /**
     * Reads the log switches and applies them to the logger configuration.
     */
    public static final ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            long startTime = System.currentTimeMillis();
            Context applicationContext = Utils.getApp().getApplicationContext();
            SharedPreferences preferences = applicationContext.getSharedPreferences("ucar_file_logging",
                    Context.MODE_PRIVATE);

            // A missing key reads as 0, marking a first run. The switch is then turned on and the
            // version set to 1, so later runs keep whatever value the preference holds.
            long fileLoggingVersion = preferences.getLong("ucar_file_logging_apk_version", 0);
            if (fileLoggingVersion == 0) {
                preferences.edit().putLong("ucar_file_logging_apk_version", 1).apply();
                preferences.edit().putString("ucar_switch_log", "on").apply();
            }

            // A missing switch reads as "off".
            boolean sp =
                    TextUtils.equals(preferences.getString("ucar_switch_log", "off"), "on");

            // The global setting equals 1 only in auto-test mode.
            boolean autoTest = Settings.Global.getInt(Utils.getApp().getContentResolver(),"ucar_miui_carlink_auto_test", 0) == 1;

            // For example, sp false and autoTest true turn file logging on and logEnabled off. sp
            // true and autoTest false turn file logging on and leave logEnabled on.
            setFileLogOn(sp || autoTest);
            setLogEnabled(!autoTest);
            // Log and update the value
            try {
                if (isFileLogOn()) {
                    Settings.Global.putString(Utils.getApp().getContentResolver(),"ucar_file_logging","on");
                } else {
                    Settings.Global.putString(Utils.getApp().getContentResolver(),"ucar_file_logging","off");
                }
            } catch (SecurityException e) {
                logErrorWithThrowable("ucar_file_logging", "put exception", e);
            }

            // Console output and borders are always off. Writing to file and the log head both
            // follow the switch computed above.
            com.blankj.utilcode.util.LogUtils.getConfig().setConsoleSwitch(false)
                    .setBorderSwitch(false)
                    .setLog2FileSwitch(isFileLogOn())
                    .setStackDeep(3)
                    .setLogHeadSwitch(isFileLogOn())
                    .setConsoleFilter(2)
                    .setFileFilter(2);

            logInfoMessage("ucar_file_logging", "log init use:" + (System.currentTimeMillis() - startTime) + " ms");
            logInfoMessage("ucar_file_logging", "isLog2FileSwitchOn  " + isFileLogOn());
        }
    };

    static {
        // The first onChange runs on the thread that loads Logger, not on the observer's
        // main-thread handler.
        settingsObserver.onChange(true);
    }

    public static boolean isFileLogOn() {
        return fileLogEnabled;
    }

    public static boolean setFileLogOn(boolean flag) {
        fileLogEnabled = flag;
        return flag;
    }

    public static boolean setLogEnabled(boolean flag) {
        logEnabled = flag;
        return logEnabled;
    }

    public static void logDebug(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, msg);
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable th) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, msg + "\n" + getStackTraceString(th));
    }

    public static void logInfo(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg);
    }

    public static void logError(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable th) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg + "\n" + getStackTraceString(th));
    }

    public static void logVerbose(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.vTag(tag, msg);
    }

    public static void logVerboseWithThrowable(String tag, String msg, Throwable th) {
        com.blankj.utilcode.util.LogUtils.vTag(tag, msg + "\n" + getStackTraceString(th));
    }

    public static boolean isConsoleLogOn() {
        return logEnabled;
    }

    public static boolean isFileLoggingEnabled() {
        return fileLogEnabled;
    }

    public static boolean isFileLoggingActive() {
        return fileLogEnabled;
    }

    public static String getStackTraceString(Throwable th) {
        // A null Throwable gives an empty string.
        if (th == null) {
            return "";
        }

        Throwable curr = th;
        // The loop walks the whole getCause chain. If any link is an UnknownHostException, the
        // trace is left out entirely.
        while (curr != null) {
            if (curr instanceof UnknownHostException) {
                return "";
            }
            curr = curr.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void logInfoMessage(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg);
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable th) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg + "\n" + getStackTraceString(th));
    }

    public static void logTrace(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.vTag(tag, msg);
    }

    public static void refreshLogSettings() {
        // This calls onChange directly on the calling thread, rather than waiting for a settings
        // change notification.
        settingsObserver.onChange(true);
    }

    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    public static void logMarked(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.aTag(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, msg);
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable th) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, msg + "\n" + getStackTraceString(th));
    }

}
