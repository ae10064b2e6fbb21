/*
 * Uncaught-exception handler that logs the throwable's full stack trace under CarWithException,
 * lets MobileFirstManager clear its network state, and then kills its own process without passing the
 * throwable to any other handler.
 */
package com.jalririx.launcher;

import android.content.Context;
import android.util.Log;

import com.jalririx.common.utils.MobileFirstManager;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    public Context context;

    public CrashExceptionHandler(Context context) {
        this.context = context;
        Log.d("CarWithException", "CustomExceptionHandler init");
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CarWithException", "com.miui.carlink AndroidRuntime: " + Log.getStackTraceString(e));
        MobileFirstManager.getInstance().clearDefaultNetworkState();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
