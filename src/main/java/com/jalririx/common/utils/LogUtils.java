/*
 * The app's logging facade: every static method writes one line through android.util.Log at the
 * level its name says; the variants that take a Throwable append its stack trace.
 */
package com.jalririx.common.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static boolean isPrintLog() {
        return LogUtil.logEnabled;
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    private static void write(int level, String tag, Object msg, Throwable tr) {
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? "LogUtils" : tag, text);
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void logDebug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void g(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void g(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void o(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void o(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void dump(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void dump(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void print(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void print(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void log(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void printLog(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void printLog(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void trace(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void trace(String tag, Object msg, Throwable tr) {
        write(Log.VERBOSE, tag, msg, tr);
    }

    public static void logDetail(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void logDetail(String tag, Object msg, Throwable tr) {
        write(Log.VERBOSE, tag, msg, tr);
    }

    public static void v(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, Object msg, Throwable tr) {
        write(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, Object msg, Throwable tr) {
        write(Log.VERBOSE, tag, msg, tr);
    }

    public static void i(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void logInfo(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void logInfoMessage(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logInfoMessage(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void logMessage(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logMessage(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void notice(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void notice(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void important(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void important(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void warning(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warning(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void logWarn(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void logWarn(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void h(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void h(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void exception(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void exception(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logException(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void printException(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void printException(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logErrorWithThrowable(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logErrorWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logWarnWithThrowable(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void logWarnWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void errorWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logErrorThrowable(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logErrorThrowable(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logThrowable(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logThrowable(String tag, Object msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logDebugWithThrowable(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logDebugWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void warnWithThrowable(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warnWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void debugWithThrowable(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static boolean isTagEnabled(String tag, int level) {
        return isLoggable(tag, level);
    }

    public static boolean getBooleanFlag(String tag, int level) {
        return isLoggable(tag, level);
    }

    public static String stackTrace(Throwable tr) {
        return getStackTraceString(tr);
    }

    public static void logFileDebug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logFileDebug(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void logInfoRaw(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logInfoRaw(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void logToFile(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logToFile(String tag, Object msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void logTrace(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void logTrace(String tag, Object msg, Throwable tr) {
        write(Log.VERBOSE, tag, msg, tr);
    }

    public static void logWarning(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void logWarningWithThrowable(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void logWarningWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void warningWithThrowable(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warningWithThrowable(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void writeDebugLog(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void writeDebugLog(String tag, Object msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void writeWarningLog(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void writeWarningLog(String tag, Object msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }
}
