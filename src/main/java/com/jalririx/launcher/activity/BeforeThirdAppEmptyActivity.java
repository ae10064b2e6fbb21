/*
 * Empty trampoline activity that, on each resume, does one of four things: ignores the resume,
 * schedules a check that returns the car display to the app list, launches a pending package, or
 * returns to the app list at once and finishes. The target package and the back-to-list flag come
 * from the start_package_name and need_back_to_app_list extras, which onCreate and onNewIntent
 * read and dispatchStart consumes. The static mLastStartTime suppresses repeat resumes shortly
 * after a launch, and the static handler holds the delayed check and guide-dialog tasks, which
 * onDestroy clears. In normal work mode dispatchStart does nothing.
 */
package com.jalririx.launcher.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jalririx.launcher.widget.ComprehensiveGuideDialog;
import com.miui.carlink.castfwk.CastController;

import appstate.AppDisplayInfo;

public class BeforeThirdAppEmptyActivity extends Activity {
    private static final String TAG = "BeforeThirdAppEmptyActivity";
    /**
     * Static and on the main looper, so removeCallbacksAndMessages(null) drops every pending task,
     * including ones posted by another instance.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the time of the last launch survives recreation of the activity; dispatchStart
     * and onDestroy measure against it.
     */
    public static long mLastStartTime = 0;
    /**
     * The newest created instance; onDestroy clears it only while it still points to itself, so a
     * newer instance is kept.
     */
    public static BeforeThirdAppEmptyActivity instance = null;
    /**
     * When true and no package is pending, a resume sends the display back to the app list.
     */
    public boolean mNeedBackToAppList = false;
    public String mStartPackageName;

    /**
     * Read here only for a log line in normal work mode.
     */
    public static boolean needRestartHome = false;

    public ComprehensiveGuideDialog mDialog = null;

    /**
     * If more than 2 s have passed since the last launch, the held intent is rewritten to ask for
     * the app list with no package; at 2 s or less it is left as is. Pending handler tasks and the
     * dialog are dropped so that none outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        Intent curIntent = getIntent();
        long now = System.currentTimeMillis();
        LogUtils.d(TAG, "now - mLastStartTime=" + (now - mLastStartTime));
        if (null != curIntent && (now - mLastStartTime) > 2000) {
            curIntent.putExtra("need_back_to_app_list", true);
            curIntent.putExtra("start_package_name", (String) null);
        }
        handler.removeCallbacksAndMessages(null);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Logs every extra, then replaces the held intent and both fields; a missing back-to-list
     * extra counts as true. dispatchStart acts on the new values at the next onResume.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent = " + intent);
        Bundle extras = intent.getExtras();
        String strPrintExtras = "";
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                strPrintExtras += "Key: " + key + " Value: " + value + "\n";
            }
        }
        LogUtils.d(TAG, "strPrintExtras=" + strPrintExtras);
        super.onNewIntent(intent);
        setIntent(intent);
        mNeedBackToAppList = intent.getBooleanExtra("need_back_to_app_list", true);
        mStartPackageName = intent.getStringExtra("start_package_name");
    }

    /**
     * In split-screen mode, back is swallowed so this activity stays; otherwise the default
     * behaviour finishes it.
     */
    @Override
    public void onBackPressed() {
        if (WorkModeHelper.isSplitScreenMode()) {
            LogUtils.d(TAG, "onBackPressed");
        } else {
            super.onBackPressed();
        }
    }

    public final void dispatchStart() {
        if (WorkModeHelper.getInstance().isNormalWorkMode()) {
            //正常工作模式，不做任何动作
            if (needRestartHome) {
                LogUtils.d(TAG, "need restart HomeActivity");
            }
            return;
        }

        LogUtils.d(TAG, "mStartPackageName=" + mStartPackageName + ",mNeedBackToAppList=" + mNeedBackToAppList);
        long now = System.currentTimeMillis();
        LogUtils.d(TAG, "now - mLastStartTime=" + (now - mLastStartTime));
        // The debounce window is 500 ms once fullscreen cast is ready and 1000 ms otherwise; for
        // example, a resume 700 ms after a launch with no package pending returns here unless cast
        // is ready.
        long delay = WorkModeHelper.isAppFullscreenCastReady() ? 500 : 1000;
        //距上次启动时间过短且没有待启动的包名时忽略
        if (now - mLastStartTime < delay && (mStartPackageName == null || mStartPackageName.isEmpty())) {
            return;
        }
        // In split-screen with no package, back-to-list requested and the app not stopped by the
        // car, the display does not leave at once. The package for the car's launched app id
        // becomes the pending package, which a later resume will launch, and a check is scheduled
        // 200 ms later.
        if (WorkModeHelper.isSplitScreenMode() && (mStartPackageName == null) && mNeedBackToAppList
                && !AppDisplayInfo.getInstance().isStopAppByCar()) {
            String pkgname = FloatingWindCastWrapper.getInstance().getPackageNameByAppId(AppDisplayInfo.getInstance().getVehLaunchAppId());
            LogUtils.d(TAG, "non need stopAndGoToAppList,pkgname=" + pkgname);
            mStartPackageName = pkgname;
            mNeedBackToAppList = false;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "check moveStack");
                    // Checks the top task on the cast virtual display. If its top activity belongs
                    // to the package named in the condition and the display state equals 2, it
                    // goes to the app list and finishes; if there is no task, it goes to the app
                    // list without finishing.
                    ActivityManager.RunningTaskInfo taskInfo = TaskUtils.getTopTask(CastController.getVirtualDisplayId());
                    if (taskInfo != null && "com.miui.carlink".equalsIgnoreCase(taskInfo.topActivity.getPackageName())
                            && CastController.getDisplayState() == 2) {
                        LogUtils.d(TAG, "check moveStack,back to app list");
                        FloatingWindCastWrapper.getInstance().stopAndGoToAppList();
                        mNeedBackToAppList = false;
                        finish();
                    } else if (taskInfo == null) {
                        LogUtils.d(TAG, "taskempty,check moveStack,back to app list");
                        FloatingWindCastWrapper.getInstance().stopAndGoToAppList();
                    }
                }
            }, 200);
            return;
        }

        if (mStartPackageName != null && !mStartPackageName.equals("")) {
            LogUtils.d(TAG, "start activity : " + mStartPackageName);
            //处理完消息，立即清空现场
            handler.removeCallbacksAndMessages(null);

            //清理之前的路由控制
            NavigationRouting.getInstance().goBackAll(true);
            // Emptying the handler first means an earlier 200 ms check cannot send the display
            // back after this launch.
            UCarActivityManager.getInstance().startApp(this, mStartPackageName);

            // The guide is scheduled only for the one navigation package named here, when
            // fullscreen cast is ready, the stored flag is still false and overlays may be drawn.
            // Only onConfirm sets the flag, so closing the dialog leaves it to appear on a later
            // launch.
            if (WorkModeHelper.isAppFullscreenCastReady() &&
                    mStartPackageName.equals("com.tencent.wecarnavi") &&
                    !SharedPreferenceUtils.getBoolean2(getApplicationContext(), "tencent_map_key", false) &&
                    Settings.canDrawOverlays(getApplicationContext())) {
                //延迟显示腾讯地图引导对话框
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses a dialog that is still held; both callbacks drop the reference,
                        // so the next guide builds a fresh one.
                        if (mDialog == null) {
                            mDialog = new ComprehensiveGuideDialog(BeforeThirdAppEmptyActivity.this, true);
                        }

                        mDialog.setListener(new ComprehensiveGuideDialog.GuideListener() {
                            @Override
                            public void onStepChanged(int step) {
                            }

                            @Override
                            public void onConfirm() {
                                SharedPreferenceUtils.putBoolean2(getApplicationContext(), "tencent_map_key", true);
                                BeforeThirdAppEmptyActivity.this.mDialog = null;
                            }

                            @Override
                            public void onClose() {
                                BeforeThirdAppEmptyActivity.this.mDialog = null;
                            }
                        });
                        if (!mDialog.isShowing()) {
                            LogUtils.info(TAG, "显示腾讯地图对话框");
                            mDialog.show();
                            // Cleared again when the dialog is shown, so a later resume
                            // will not relaunch the same package.
                            mStartPackageName = null;
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }, 2000);
            }
            // Re-arms the state after a launch: no package pending, back-to-list on and the launch
            // time recorded. A resume inside the debounce window is then ignored, and a later one
            // returns to the app list.
            mStartPackageName = null;
            mNeedBackToAppList = true;
            mLastStartTime = now;
            return;
        }

        // Returns to the app list when asked, or in split-screen with a positive cast mode id
        // after the car stopped the app.
        if ((mNeedBackToAppList)
                || (WorkModeHelper.isSplitScreenMode() && AppDisplayInfo.getInstance().getWindCastModeId() > 0
                && AppDisplayInfo.getInstance().isStopAppByCar())) {
            //应用id为12或500时不返回应用列表
            if (AppDisplayInfo.getInstance().getVehLaunchAppId() == 12 || AppDisplayInfo.getInstance().getVehLaunchAppId() == 500) {
                return;
            }
            String pkgname = FloatingWindCastWrapper.getInstance().getPackageNameByAppId(AppDisplayInfo.getInstance().getVehLaunchAppId());
            // In fullscreen mode, if the car's app maps to the map package named here and that
            // package is not in the foreground, it is started before the return to the app list.
            if (WorkModeHelper.isAppFullscreenMode()&& "com.baidu.BaiduMap".equals(pkgname)&&!"com.baidu.BaiduMap".equals(TaskUtils.getForegroundPackageName(this))){
                TaskUtils.startApp(this,pkgname);
            }
            LogUtils.d(TAG, "back to app list");
            FloatingWindCastWrapper.getInstance().stopAndGoToAppList();
            mNeedBackToAppList = false;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_before_third_app);
        // Registered before the extras are read; onResume then runs dispatchStart with them.
        instance = this;
        Intent curIntent = getIntent();
        if (null != curIntent) {
            mNeedBackToAppList = curIntent.getBooleanExtra("need_back_to_app_list", true);
            mStartPackageName = curIntent.getStringExtra("start_package_name");
            LogUtils.d(TAG, "onCreate intent : " + mStartPackageName);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume : " + mStartPackageName);

        // Dispatches on every resume, including the first after onCreate and each one after
        // onNewIntent.
        dispatchStart();
    }
}
