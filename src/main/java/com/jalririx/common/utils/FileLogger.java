/*
 * Sends tagged log calls to LogWriter and decides whether logs are also written to file. A single
 * ContentObserver computes the switch: it is on when either a system setting or a private
 * shared-preferences entry reads exactly "on". The observer mirrors the result into a global
 * setting (a refused write is only logged) and reconfigures LogWriter. The static initializer
 * runs this once when the class loads, and refreshLogSwitch reruns it on demand. The
 * *WithThrowable variants append a newline and the text from stackTraceToString.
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

/**
 * @description: ucar 专用工具类
 */
public final class FileLogger {
    /**
     * Written through setFileLoggingOn from onChange and read by isFileLoggingOn, isFileLogOn and
     * isFileLogEnabled.
     */
    public static boolean fileLoggingOn = false;

    /**
     * The main-looper Handler decides where onChange runs when the content resolver notifies the
     * observer. Direct calls from the static block and refreshLogSwitch run it on the calling
     * thread instead.
     */
    public static final ContentObserver logSwitchObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    long startTime = System.currentTimeMillis();
                    // An absent setting makes getString return null, and TextUtils.equals(null,
                    // "on") is false, so a missing setting means off.
                    boolean isLogSwtichOnS =
                            TextUtils.equals(
                                    Settings.System.getString(
                                            Utils.getApp().getContentResolver(),
                                            "ucar_file_logging"),
                                    "on");
                    // Defaults to "off" when the key is absent, and any value other than exactly
                    // "on" also counts as off.
                    boolean isLogSwtichOnMMKV =
                            TextUtils.equals(
                                    Utils.getApp()
                                            .getApplicationContext()
                                            .getSharedPreferences(
                                                    "ucar_file_logging",
                                                    Context.MODE_PRIVATE)
                                            .getString(
                                                    "ucar_switch_log",
                                                    "off"),
                                    "on");

                    // The two sources are ORed. Example: a null system setting with the preference
                    // set to "on" gives true.
                    setFileLoggingOn(isLogSwtichOnS || isLogSwtichOnMMKV);
                    // Mirrors the combined result into Settings.Global under the same key name, as
                    // "on" or "off". Without WRITE_SECURE_SETTINGS the write is refused, which is
                    // logged and the rest of the setup still runs.
                    try {
                        if (isFileLoggingOn()) {
                            Settings.Global.putString(
                                    Utils.getApp().getContentResolver(),
                                    "ucar_file_logging",
                                    "on");
                        } else {
                            Settings.Global.putString(
                                    Utils.getApp().getContentResolver(),
                                    "ucar_file_logging",
                                    "off");
                        }
                    } catch (SecurityException e) {
                        logErrorWithThrowable("ucar_file_logging", "put exception", e);
                    }

                    // Console output and borders stay off in both states, while file output and
                    // file headers follow the switch.
                    com.blankj.utilcode.util.LogUtils.getConfig()
                            .setConsoleSwitch(false)
                            .setBorderSwitch(false)
                            .setLog2FileSwitch(isFileLoggingOn())
                            .setConsoleFilter(3)
                            .setLogHeadSwitch(isFileLoggingOn())
                            .setFileFilter(2)
                            .setStackDeep(2);
                    // The elapsed time covers the two reads, the global write and the LogWriter
                    // reconfiguration.
                    FileLogger.logWarn(
                            "ucar_file_logging",
                            "log init use:" + (System.currentTimeMillis() - startTime) + " ms");
                    FileLogger.logWarn(
                            "ucar_file_logging",
                            "isLog2FileSwitchOn  " + isFileLoggingOn());
                }
            };

    public static boolean isFileLoggingOn() {
        return fileLoggingOn;
    }

    static {
        // Static initializers run in textual order, so this must follow the logSwitchObserver
        // declaration or it would call onChange on a null field. It runs before any static method
        // of this class executes.
        logSwitchObserver.onChange(true);
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setFileLoggingOn(boolean isLog2FileSwitchOn) {
        fileLoggingOn = isLog2FileSwitchOn;
        return fileLoggingOn;
    }

    public static void logInfo(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg);
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable tr) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, msg + "\n" + stackTraceToString(tr));
    }

    public static void logError(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, msg + "\n" + stackTraceToString(tr));
    }

    public static boolean isFileLogOn() {
        return FileLogger.isFileLoggingOn();
    }

    public static boolean isFileLogEnabled() {
        return FileLogger.isFileLoggingOn();
    }

    /**
     * Example: an IOException whose cause is an UnknownHostException yields "", so the log line
     * ends with the message and a bare newline. A null throwable gives the same result.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        // Skip stack traces for unknown-host failures anywhere in the cause chain
        for (Throwable tr = e; tr != null; tr = tr.getCause()) {
            if (tr instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Writes the full trace, including its Caused by sections, into the in-memory buffer. The
        // flush pushes any buffered text into the StringWriter before it is read.
        e.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    public static void logWarn(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, msg);
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable tr) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, msg + "\n" + stackTraceToString(tr));
    }

    /**
     * Reruns the observer logic synchronously on the calling thread, so changes made to either
     * source take effect.
     */
    public static void refreshLogSwitch() {
        logSwitchObserver.onChange(true);
    }

    public static boolean isLevelEnabled(String tag, int type) {
        return android.util.Log.isLoggable(tag, type);
    }

    public static void logDebug(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, msg);
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable tr) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, msg + "\n" + stackTraceToString(tr));
    }

    /**
     * Folds the tag into the text as "tag:msg" and passes that single string to LogWriter.write.
     */
    public static void logTagged(String tag, String msg) {
        com.blankj.utilcode.util.LogUtils.file(tag + ":" + msg);
    }

    public static void logTaggedWithThrowable(String tag, String msg, Throwable tr) {
        com.blankj.utilcode.util.LogUtils.file(tag + ":" + msg + "\n" + stackTraceToString(tr));
    }
}
