/*
 * Base for settings screens that keeps a static registry of live instances and can finish all of
 * them at once. onSaveInstanceState looks at the top running task; if its class name ends in
 * ".Launcher" or ".CardActivity", the current activity sets finishOnHome and finishes. Its
 * onDestroy then finishes every registered activity. Creation, resume and configuration changes
 * each call d0_2.a. The action bar is configured on fold or tablet devices at creation and on
 * every multi-window change.
 */
package com.jalririx.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.voice.assistant.AppContextHolder;
import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.display2.FeatureConfigs;

import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.AppCompatActivity;
import miuix.appcompat.app.d0_2;

public abstract class BaseActionBarSettingsActivity extends AppCompatActivity {

    public boolean finishOnHome = false;
    /**
     * Static and holding strong references; each instance adds itself in onCreate and removes
     * itself in onDestroy.
     */
    public static List<Activity> activities = new ArrayList<>();
    public boolean homeFinished = false;

    public static ComponentName getTopActivity() {
        ActivityManager activityManager = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName topActivity = null;
        // Asks for at most the single most recent task; a null or empty list leaves the result
        // null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && runningTaskInfoList.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
            topActivity = runningTaskInfo.topActivity;
        }
        LogUtils.logToFile("BaseActionActivity", "packageName:" + topActivity);
        return topActivity;
    }

    public static boolean isUCarLauncherActivity() {
        try {
            ComponentName topActivity = getTopActivity();
            if (topActivity != null) {
                String className = topActivity.getClassName();
                LogUtils.logToFile("UCarScreenActivity", "isUCarLauncherActivity--->>>: " + className);
                // Only the suffix is matched, so a class from any package counts: "x.y.Launcher"
                // returns true and "x.y.LauncherSettings" returns false.
                if (className.endsWith(".Launcher") || className.endsWith(".CardActivity")) {
                    return true;
                }
            }

        } catch (Exception e) {
            // Any exception from the task lookup or the name check is logged, and the method
            // reports false.
            LogUtils.logToFile("TAG", "isUCarLauncherActivity: " + e);
        }
        return false;
    }

    public static void addActivity(Activity activity) {
        // An activity already in the list is skipped, so each one appears at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        d0_2.a(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        finishOnHome = false;
        d0_2.a(this);
        if (FeatureConfigs.isFoldTabletDevice(this)) {
            configureActionBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishOnHome) {
            // finish only requests closing; the other activities remove themselves from the list
            // later, in their own onDestroy.
            for (Activity activity : activities) {
                LogUtils.logToFile("BaseActionActivity", " Home finish" + activity);
                activity.finish();
            }
            homeFinished = true;
        }
        // Removed last, so this activity is still in the list while the loop above finishes every
        // entry.
        activities.remove(this);

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        configureActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        d0_2.a(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Matched by simple class name, so the activity with that name only logs here and never
        // finishes itself on this path.
        if ("UCarScreenSettingsActivity".equals(this.getClass().getSimpleName())) {
            LogUtils.logToFile("BaseActionActivity", "onSaveInstanceState------------->>>:");
        } else {
            boolean isUCarLauncherActivity = isUCarLauncherActivity();
            if (isUCarLauncherActivity) {
                LogUtils.logToFile("BaseActionActivity", " Home finish-------" + this);
                // Setting finishOnHome before finish makes this instance's onDestroy close every
                // registered activity. overridePendingTransition(0, 0) suppresses the exit
                // animation.
                finishOnHome = true;
                overridePendingTransition(0, 0);
                finish();
            }
        }

    }

    public final void configureActionBar() {
        ActionBar actionBar = getAppCompatActionBar();
        // Returns early when there is no action bar, so the calls below never run on null.
        if (actionBar == null) {
            return;
        }

        actionBar.setActionBarState(0);
        actionBar.setHideOnScroll(false);
    }
}
