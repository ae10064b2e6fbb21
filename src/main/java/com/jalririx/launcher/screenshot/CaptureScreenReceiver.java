/*
 * Reacts to three broadcast actions by comparing the action string. The capture action hands the
 * screenshot to the shared CaptureScreenshotManager instance. The two connect-click actions each
 * open a different settings activity in the com.miui.carlink package on display 0. Before opening
 * either activity it stops when the device is a flip device reporting posture 1, and it launches
 * only on API level 34 or higher, otherwise it just logs. Other actions are only logged.
 */
package com.jalririx.launcher.screenshot;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.jalririx.common.utils.LogUtils;

import app.fold.CutoutUtils;

import screenshot.CaptureScreenshotManager;

public class CaptureScreenReceiver extends BroadcastReceiver {
    /**
     * Passes the work to CaptureScreenshotManager.getInstance(); the receiver itself keeps no
     * state between broadcasts.
     */
    public final void performCaptureScreen(Context context) {
        LogUtils.d("CaptureScreenReceiver", "[performCaptureScreen]");
        CaptureScreenshotManager.getInstance().doCaptureScreenshot();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check runs before the null guard below, so it has its own null test. After the
        // capture the method does not return: it still logs the action and runs the connect
        // checks, which cannot match the capture action.
        if (intent.getAction() != null && intent.getAction().equals("com.miui.carlink.action.CAPTURE_SCREEN_ACTION")) {
            performCaptureScreen(context);
        }
        LogUtils.info("CaptureScreenReceiver", "onReceive--------------: " + intent.getAction());
        // A null action is logged above and then ignored.
        if (intent.getAction() == null) {
            return;
        }
        if (intent.getAction() != null && intent.getAction().equals("com.miui.carlink.action.CONNECT_CLICK_ACTION")) {
            LogUtils.d("CaptureScreenReceiver", "CarlinkStateMachine.CONNECT_CLICK_ACTION");
            // The posture is read only on flip devices. The setting defaults to 0 when absent,
            // which lets the launch go ahead.
            if (CutoutUtils.checkFlipDevice()) {
                // posture 1 means the flip device is folded
                int posture = Settings.Global.getInt(context.getContentResolver(), "device_posture", 0);
                if (posture == 1) {
                    LogUtils.d("CaptureScreenReceiver", "flip is closed");
                    return;
                }
            }
            // UPSIDE_DOWN_CAKE is API level 34. On older releases the click is only logged and no
            // activity opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Passing 0 for both animation resource ids, and launch display 0 (the default
                // display), opens the activity on the phone's main screen.
                ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(context, 0, 0);
                makeCustomAnimation.setLaunchDisplayId(0);
                Intent settingsIntent = new Intent().setClassName("com.miui.carlink", "com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity");
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an Activity.
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent, makeCustomAnimation.toBundle());
            } else {
                LogUtils.d("CaptureScreenReceiver", "startActivity carwith setting - sdk version is lower than 19");
            }
        } else if (intent.getAction() != null && intent.getAction().equals("com.miui.carlink.action.CONNECT_CLICK_ACTION_CAR")) {
            if (CutoutUtils.checkFlipDevice()) {
                int posture = Settings.Global.getInt(context.getContentResolver(), "device_posture", 0);
                if (posture == 1) {
                    LogUtils.d("CaptureScreenReceiver", "flip is closed");
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityOptions makeCustomAnimation = ActivityOptions.makeCustomAnimation(context, 0, 0);
                makeCustomAnimation.setLaunchDisplayId(0);
                Intent settingsIntent = new Intent().setClassName("com.miui.carlink", "com.jalririx.launcher.settings.phone.UBrideRaInfoActivity");
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent, makeCustomAnimation.toBundle());
            } else {
                LogUtils.d("CaptureScreenReceiver", "startActivity carwith setting - sdk version is lower than 19");
            }
        }
    }
}
