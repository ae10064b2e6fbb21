/*
 * Static logging front for RPC code: e, i and d pass only when the shared level allows it (the
 * default of 2 drops debug), may prefix the tag with thread details, and then go to the
 * replaceable Logger, which is Logcat by default. Every setting is static, so changing one affects
 * all callers at once.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * rpc的日志门面类
 * 它作为rpc框架的日志打印类
 * 持有Logger接口
 */
public final class RpcLog {
    public static Logger logger = new LogcatLogger();
    public static boolean enableThreadInfo;

    public static void setLogger(Logger logger2) {
        logger = logger2;
    }

    /**
     * Renders the full stack trace, causes included, as text by printing it into an in-memory
     * writer.
     */
    public static String stackTraceToString(Throwable th) {
        StringWriter sw = new StringWriter();
        th.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static void e(String TAG, String message) {
        if (level >= 0) {
            logger.error(ThreadInfo(TAG), message);
        }
    }

    /**
     * With thread info on, thread id 7 named "main" and tag "Net" give "[RPCClient 7-main] Net";
     * thread names longer than 64 characters are cut to 64.
     */
    public static String ThreadInfo(String TAG) {
        if (enableThreadInfo) {
            String threadName = Thread.currentThread().getName();
            if (threadName != null && threadName.length() > 64) {
                threadName = threadName.substring(0, 64);
            }
            TAG = "[RPCClient " + Thread.currentThread().getId() + "-" + threadName + "] " + TAG;
        }
        return TAG;
    }

    public static void d(String TAG, String message) {
        if (level >= 3) {
            logger.debug(ThreadInfo(TAG), message);
        }
    }

    public static void i(String TAG, String message) {
        if (level >= 2) {
            logger.info(ThreadInfo(TAG), message);
        }
    }

    // 0只打error，2起打info，3起打debug
    public static int level = 2;
}
