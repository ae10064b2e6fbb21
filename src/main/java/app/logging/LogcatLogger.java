/*
 * Sends each Logger call to Android's Log class at the matching priority: error to Log.e, debug to
 * Log.d and info to Log.i.
 */
package app.logging;

import android.util.Log;

/**
 * 默认的logger
 * 注意logcat是android才要的东西
 */
public class LogcatLogger implements Logger {
    public LogcatLogger() {
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }
}
