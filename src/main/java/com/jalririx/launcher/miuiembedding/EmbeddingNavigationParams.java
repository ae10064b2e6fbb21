/*
 * Carries extra navigation options on top of NavigationParams: four boolean flags, an Intent and
 * an ActivityManager.RunningTaskInfo. Each can be read and written both as a public field and
 * through a getter and setter pair. The class holds no logic and never checks how the options
 * combine, so callers decide which flags matter together.
 */
package com.jalririx.launcher.miuiembedding;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.navigationrouting.NavigationParams;

public class EmbeddingNavigationParams extends NavigationParams {
    public boolean newStartActivity;
    public boolean minWindow;
    public boolean moveTask;
    /**
     * Unlike the other flags this defaults to true, so isCheckAndStopApp() reports true unless
     * setCheckAndStopApp(false) is called or the field is assigned.
     */
    public boolean checkAndStopApp = true;
    /**
     * Null until setIntent is called or the field is assigned.
     */
    public Intent intent;
    public ActivityManager.RunningTaskInfo minWindowTaskInfo;

    /**
     * Forwards to NavigationParams without a view; every extra flag starts false except
     * checkAndStopApp.
     */
    public EmbeddingNavigationParams(String packageName, IDisplayStackManager.MyDisplayType displayType,
            INavigationRouting.NavigationFrom from) {
        super(packageName, displayType, from);
    }

    /**
     * Same as above, but also forwards an optional View to the superclass.
     */
    public EmbeddingNavigationParams(String packageName, IDisplayStackManager.MyDisplayType displayType,
            INavigationRouting.NavigationFrom from, @Nullable View view) {
        super(packageName, displayType, from, view);
    }

    public void setMoveTask(boolean moveTask) {
        this.moveTask = moveTask;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setCheckAndStopApp(boolean checkAndStopApp) {
        this.checkAndStopApp = checkAndStopApp;
    }

    public void setMinWindow(boolean minWindow) {
        this.minWindow = minWindow;
    }

    public void setMinWindowTaskInfo(ActivityManager.RunningTaskInfo minWindowTaskInfo) {
        this.minWindowTaskInfo = minWindowTaskInfo;
    }

    public void setNewStartActivity(boolean newStartActivity) {
        this.newStartActivity = newStartActivity;
    }

    public boolean isNewStartActivity() {
        return newStartActivity;
    }

    public boolean isMinWindow() {
        return minWindow;
    }

    public boolean isMoveTask() {
        return moveTask;
    }

    public Intent getIntent() {
        return intent;
    }

    public ActivityManager.RunningTaskInfo getMinWindowTaskInfo() {
        return minWindowTaskInfo;
    }

    public boolean isCheckAndStopApp() {
        return checkAndStopApp;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the intent and the superclass fields, and its labels use m-prefixed names
        // that differ from the real field names.
        return "EmbeddingNavigationParams{" +
                "mIsMinWindow=" + minWindow +
                ", mMinWindowTaskInfo=" + minWindowTaskInfo +
                ", mIsMoveTask=" + moveTask +
                ", mIsCheckAndStopApp=" + checkAndStopApp +
                ", mIsNewStartActivity=" + newStartActivity +
                '}';
    }
}
