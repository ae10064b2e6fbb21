/*
 * Catches uncaught exceptions, logs the full stack trace, clears the default network state and kills the
 * current process, without passing the exception on to any previously installed handler.
 */
package com.jalririx.launcher;

import android.content.Context;
import android.util.Log;

import com.jalririx.common.utils.MobileFirstManager;

//异常捕获处理类

/**
 * 应用崩溃时打印日志、清理 SSID 缓存并结束进程。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Context context;
    public CrashHandler(Context context) {
        this.context = context;
        Log.d("CarWithException","CustomExceptionHandler init");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String stackTrace = Log.getStackTraceString(throwable);
        Log.e("CarWithException", "com.miui.carlink AndroidRuntime: " +stackTrace);
        //应用crash也刷新ssid缓存
        MobileFirstManager.getInstance().clearDefaultNetworkState();
        // The process ends immediately after the SSID cache is cleared.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
