/*
 * Wraps LogPrinter with static log methods and decides whether logs also go to a file.
 * settingsObserver's onChange makes the decision; the static block runs it once at class load and
 * refreshSettings runs it again on demand. File logging is on when the "ucar_switch_log"
 * preference is "on" or the auto-test global setting is 1. The result is written back to a global
 * setting (a refused write is only logged) and LogPrinter is reconfigured. The WithThrowable
 * variants append a newline and the text from getStackTraceString.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class LogUtil {
    public static boolean isFileLogging() {
        return fileLogging;
    }
    public static boolean fileLogging;
    public static boolean logEnabled = true;

    /**
     * Its Handler uses the main looper, so change callbacks from any registration arrive on the
     * main thread; direct calls to onChange run on the caller's thread.
     */
    public static final ContentObserver settingsObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    long time = System.currentTimeMillis();

                    // A missing preference defaults to "off", and only the exact string "on"
                    // counts.
                    boolean isLog2FileSwitchOn = TextUtils.equals(
                            Utils.getApp().getApplicationContext().getSharedPreferences(
                                    "ucar_file_logging", Context.MODE_PRIVATE).getString(
                                    "ucar_switch_log", "off"), "on");
                    boolean isAutoTestMode = Settings.Global.getInt(
                            Utils.getApp().getContentResolver(), "ucar_miui_carlink_auto_test", 0) == 1;
                    setFileLogging(isLog2FileSwitchOn || isAutoTestMode);

                    // Auto-test mode forces file logging on and sets logEnabled to false.
                    setLogEnabled(!isAutoTestMode);
                    try {
                        // Writing a Settings.Global value needs the WRITE_SECURE_SETTINGS
                        // permission; without it the SecurityException is logged and the rest of
                        // the setup still runs.
                        if (isFileLogging()) {
                            Settings.Global.putString(Utils.getApp().getContentResolver(),
                                    "ucar_file_logging", "on");
                        } else {
                            Settings.Global.putString(Utils.getApp().getContentResolver(),
                                    "ucar_file_logging", "off");
                        }
                    } catch (SecurityException e) {
                        errorWithThrowable("ucar_file_logging", "put exception", e);
                    }
                    // Console output and headers are switched off; file output and file flushing
                    // follow the decision just made.
                    com.blankj.utilcode.util.LogUtils.getConfig().setConsoleSwitch(false).setBorderSwitch(false)
                            .setLog2FileSwitch(LogUtil.isFileLogging()).setStackDeep(3)
                            .setLogHeadSwitch(LogUtil.isFileLogging()).setConsoleFilter(2).setFileFilter(2);

                    // Measures from the start of onChange, so it includes the preference read and
                    // the Settings calls.
                    fileLog("ucar_file_logging", "log init use:" + (System.currentTimeMillis() - time) + " ms");
                    fileLog("ucar_file_logging", "isLog2FileSwitchOn  " + isFileLogging());
                }
            };

    static {
        // Runs on whichever thread first loads LogUtil, so Utils.getApp() must already return the
        // application by then.
        settingsObserver.onChange(true);
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static boolean setFileLogging(boolean f) {
        fileLogging = f;
        return f;
    }
    public static boolean setLogEnabled(boolean b) {
        logEnabled = b;
        return b;
    }

    public static void debug(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, msg + '\n' + getStackTraceString(throwable));
    }

    public static void info(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg);
    }

    public static void error(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg + '\n' + getStackTraceString(throwable));
    }

    public static void warn(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, msg + '\n' + getStackTraceString(throwable));
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * isFileLogging, isFileLoggingActive and isFileLoggingOn all return the same field.
     */
    public static boolean isFileLoggingActive() {
        return fileLogging;
    }

    public static boolean isFileLoggingOn() {
        return fileLogging;
    }

    /**
     * Returns "" for null, and also when any throwable in the cause chain is an
     * UnknownHostException, so an IOException caused by one yields "". Otherwise it returns the
     * full printStackTrace output, causes included.
     */
    public static String getStackTraceString(Throwable tr) {
        String detailMessage = "";
        if (tr == null) {
            return "";
        }
        Throwable deepestThrowable = tr;
        while (deepestThrowable != null) {
            if (deepestThrowable instanceof UnknownHostException) {
                return detailMessage;
            }
            deepestThrowable = deepestThrowable.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void fileLog(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.file(tag, msg);
    }

    public static void fileLogWithThrowable(String tag, String msg, Throwable throwable) {
        com.blankj.utilcode.util.LogUtils.file(tag, msg + '\n' + getStackTraceString(throwable));
    }

    public static void trace(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.vTag(tag, msg);
    }

    /**
     * Call after the preference or the global setting changes; it re-evaluates both, reconfigures
     * LogPrinter and writes the two file log lines again.
     */
    public static void refreshSettings() {
        settingsObserver.onChange(true);
    }

    public static boolean isLoggable(String tag, int logLevel) {
        return android.util.Log.isLoggable(tag, logLevel);
    }

    public static void report(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.aTag(tag, msg);
    }

    public static void track(String tag, String msg) { com.blankj.utilcode.util.LogUtils.aTag(tag, msg); }

    public static void trackWithThrowable(String tag, String msg, Throwable throwable) {
        com.blankj.utilcode.util.LogUtils.aTag(tag, msg + '\n' + getStackTraceString(throwable));
    }
}
