/*
 * Broadcast receiver that checks whether file logging is switched on, either through a global
 * system setting or through an app preference. When logging is off, it shows the
 * log_dump_invalid_toast message on the default display. The check runs synchronously in
 * onReceive, and the toast is posted to the main thread one second later.
 */
package com.jalririx.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ToastUtils;

public class LogDumpReceiver extends BroadcastReceiver {
    private static final String TAG = "LogDumpReceiver";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns true if either source reads "on". The preference defaults to "off", and a missing
     * global setting never equals "on", so when both are absent the result is false.
     */
    public final boolean isLogOpened() {
        boolean isLog2FileSetting = TextUtils.equals(
                Settings.Global.getString(Utils.getApp().getContentResolver(), "ucar_file_logging"), "on");
        Context context = Utils.getApp().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("ucar_file_logging", Context.MODE_PRIVATE);
        boolean isLog2FileSharedPreferences = TextUtils.equals(preferences.getString("ucar_switch_log", "off"), "on");
        LogUtils.debug(TAG, "isLogOpened isLog2FileSetting=" + isLog2FileSetting + " isLog2FileSharePreferences=" + isLog2FileSharedPreferences);
        return isLog2FileSetting || isLog2FileSharedPreferences;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isLogOpened = isLogOpened();
        LogUtils.debug(TAG, "onReceive logDump start "  + intent.getPackage() + " isLogOpened=" + isLogOpened);
        // With logging on, no toast is posted at all.
        if (isLogOpened) return;
        // The 1000 ms delay runs on the main looper through mainHandler rather than on the
        // receiver's calling thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Display 0 is the default display. If it is unavailable the toast is skipped;
                // otherwise a display context is built so the toast is shown on that display.
                Display display = BaseApplication.getAppContext().getSystemService(DisplayManager.class).getDisplay(0);
                if (display == null) return;
                ToastUtils.showToastRes(BaseApplication.getAppContext().createDisplayContext(display),
                        R.string.log_dump_invalid_toast, 1);
            }
        }, 1000);
    }


}
