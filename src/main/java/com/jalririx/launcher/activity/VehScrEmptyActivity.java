/*
 * Shows a blank screen before a third-party app opens. While alive it publishes itself through the
 * static instance field and swallows the back key.
 */
package com.jalririx.launcher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.display.CommonWindDispController;

import appstate.AppDisplayInfo;

/**
 * 跳转第三方应用前显示的空白页
 */

public class VehScrEmptyActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance exists. A
     * newer instance replaces an older one.
     */
    public static VehScrEmptyActivity instance = null;
    private static final String TAG = "VehScrEmptyActivity";

    /**
     * Finishes the placeholder once the car display shows its first frame.
     */
    public static void finishSelf() {
        if (instance != null) {
            instance.finish();
        }
    }

    /**
     * Back presses are only logged, so the user cannot leave this screen with back.
     */
    @Override
    public void onBackPressed() {
        LogUtils.debug(TAG, "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_before_third_app);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When full-screen display is not active on resume, the launch flag in AppDisplayInfo is
        // set, marking that the app list is needed.
        if (!CommonWindDispController.vehFullScreenActive) {
            LogUtils.debug(TAG, "onResume : need go to app list");
            AppDisplayInfo.getInstance().setLaunchFlag(true);
        }
        LogUtils.debug(TAG, "onResume : ");
    }
}
