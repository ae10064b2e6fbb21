/*
 * Logs any exception that reaches it once installed as a thread's uncaught-exception handler,
 * resets the default network state through the shared manager, then kills the current process.
 */
package com.jalririx.launcher;

import android.content.Context;
import android.util.Log;

import com.jalririx.common.utils.MobileFirstManager;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
    public Context context;

    public CustomExceptionHandler(Context context) {
        this.context = context;
        Log.d("CarWithException", "CustomExceptionHandler init");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CarWithException", "com.miui.carlink AndroidRuntime: "+Log.getStackTraceString(throwable));
        // The network state is reset before the kill because nothing after killProcess runs.
        MobileFirstManager.getInstance().clearDefaultNetworkState();

        // 杀死当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
