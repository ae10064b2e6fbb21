/*
 * Runs the driving-mode screen: a settings activity with its action bar hidden that announces its
 * creation and its stop on MessageBus channels. It finishes itself when either close channel
 * posts. On stop, a submitted task checks the screen state and posts the stop message only while
 * the screen is interactive, so turning the screen off does not send it, whereas a back press
 * always does.
 */
package com.jalririx.launcher.phone.driving;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsActivity;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;

import java.util.concurrent.atomic.AtomicInteger;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class DrivingModeMainActivity extends BaseSettingsActivity {
    /**
     * Incremented once per onCreate and shared by every instance because it is static.
     */
    public static AtomicInteger activeCount = new AtomicInteger();

    public static class DrivingModeMainFragment extends BaseSettingsFragment {

        @Override
        public void onCreatePreferences(Bundle bundle, String str) {
            addPreferencesFromResource(R.xml.driving_mode_main_fragment);
        }
    }

    public DrivingModeMainFragment mainFragment;

    @Override
    public String getFragmentTag() {
        return "DrivingModeMainActivity";
    }

    @Override
    public BaseSettingsFragment createFragment() {
        DrivingModeMainFragment fragment = new DrivingModeMainFragment();
        mainFragment = fragment;
        return fragment;
    }

    @Override
    public void onFragmentExists(Fragment fragment) {

    }

    /**
     * isInteractive is false while the screen is off, so w stays false and nothing is posted. A
     * null PowerManager is treated the same way.
     */
    public final void notifyIfScreenOn() {
        boolean w = false;
        PowerManager pm = (PowerManager) BaseApplication.getAppContext().getSystemService(POWER_SERVICE);
        if (pm != null && pm.isInteractive()) {
            w = true;
        }
        LogUtils.logDebug("DrivingModeMainActivity", "onStop isScreenOn: " + w);
        if (w) {
            LiveEventBus.get("action_driving_mode_on_stop").post("action_driving_mode_on_stop");
        }
    }

    @Override
    public void onBackPressed() {
        // 调用基类的 onBackPressed 方法
        super.onBackPressed();
        LogUtils.logDebug("DrivingModeMainActivity", "onBackPressed");
        // Posted unconditionally, unlike the onStop path, which checks the screen first.
        LiveEventBus.get("action_driving_mode_on_stop").post("action_driving_mode_on_stop");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebug("DrivingModeMainActivity", "onConfigurationChanged " + newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_mode_empty);
        setupWindow();
        // Clearing FLAG_NOT_FOCUSABLE lets the window take focus, which requestDecorFocus later
        // relies on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        LogUtils.logDebug("DrivingModeMainActivity", "onCreate");
        LiveEventBus.get("action_driving_mode_on_create").post("action_driving_mode_on_create");
        ActionBar actionBar = getSupportActionBar();
        activeCount.getAndAdd(1);
        if (actionBar != null) {
            actionBar.hide();
        }
        // 初始化 MessageBus 观察者
        LiveEventBus.get("action_driving_mode_closed", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String extra) {
                finish();
            }
        });
        LiveEventBus.get("action_driving_mode_closed_activity", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String extra) {
                LogUtils.logDebug("DrivingModeMainActivity", "ACTION_DRIVING_MODE_CLOSED_ACTIVITY ");
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("DrivingModeMainActivity", "onDestroy");
    }

    /**
     * The driving screen lies under the driving overlay and fills the whole display, the cutout
     * area included.
     */
    public final void setupWindow() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void requestDecorFocus() {
        // The attachment check covers the posted runnable running after the decor view has left
        // the window.
        if (getWindow().getDecorView().isAttachedToWindow()) {
            getWindow().getDecorView().requestFocus();
        }
    }

    @Override
    public void onResume() {
        // setupWindow runs again before super.onResume so the window settings are reapplied every
        // time the activity returns.
        setupWindow();
        super.onResume();
        // Posting defers the focus request until the decor view's queued work has run.
        getWindow().getDecorView().post(() -> requestDecorFocus());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logDebug("DrivingModeMainActivity", "onStop");
        // notifyIfScreenOn is submitted as a task rather than run inline inside onStop.
        ThreadUtils.submitTask(new Runnable() {
            public void run() {
                DrivingModeMainActivity.this.notifyIfScreenOn();
            }
        });
    }
}
