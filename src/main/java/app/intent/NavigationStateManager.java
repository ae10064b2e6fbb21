/*
 * Checks whether an app the assistant opened really stayed in the foreground and reports the
 * result through AppReportHelper. startTracking registers a fresh foreground-app listener and
 * schedules a check ten seconds later on the work thread. The listener moves from INIT to OPEN
 * when the target comes to the front, and to CLOSED when another app replaces it. Either the close
 * or the delayed check reports, and the listener is then removed, so each run is one-shot.
 */
package app.intent;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import app.common.ThreadUtil;
import app.foreground.AppChangedListener;
import app.foreground.TopAppChangedObserver;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.instruction.utils.AppReportHelper;

public class NavigationStateManager {
    public String packageName;
    private Handler handler = new Handler(ThreadUtil.getWorkHandler().getLooper());
    private boolean finished = false;
    private AppChangedListener callback;

    public NavigationStateManager() {

    }

    private void registerCallback() {
        finished = false;
        TopAppChangedObserver.getInstance().addListener(callback);
    }

    public void startTracking(String packageName) {
        LogUtils.logDebug("AppChangedListener", "startTrackingOpenApp" + packageName);
        AppReportHelper.INSTANCE.reportAppClose(packageName);
        this.packageName = packageName;
        // Drops the previous run's pending check, so only the latest package gets the ten-second
        // report.
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            TopAppChangedObserver.getInstance().removeListener(callback);
        }
        // A fresh callback starts in INIT; an older callback that still fires removes itself
        // because it no longer equals callback.
        callback = new OpenAppCallback();
        registerCallback();
        handler.postDelayed(NavigationStateManager.this::reportOpenedApp, 10 * 1000);
    }

    /**
     * Reports only when no close was recorded and the app reached OPEN; an app that never came to
     * the front in time leaves no report.
     */
    private void reportOpenedApp() {
        if (!finished && ((OpenAppCallback) callback).state == OpenAppState.OPEN_STATE) {
            AppReportHelper.INSTANCE.reportAppAchieve(packageName, true);
            LogUtils.logDebug("AppChangedListener", "reportAppTrueOpen" + true);

        }
        //一次性的listener
        TopAppChangedObserver.getInstance().removeListener(callback);
    }

    /**
     * Cancels the pending check and then runs it at once; since finished is already true here, the
     * call only removes the listener.
     */
    private void cancelAndReport() {
        handler.removeCallbacksAndMessages(null);
        reportOpenedApp();
    }

    private class OpenAppCallback implements AppChangedListener {
        private OpenAppState state = OpenAppState.INIT_STATE;
        private long startTime = System.currentTimeMillis();

        @Override
        public void onAppChanged(String pkgName, String activity, String activityAlias) {
            if (callback != this) {
                TopAppChangedObserver.getInstance().removeListener(this);
                return;
            }
            if (state == OpenAppState.INIT_STATE) {
                if (TextUtils.equals(pkgName, packageName)) {
                    state = OpenAppState.OPEN_STATE;
                    // Open time is measured from the moment the target reached the front,
                    // replacing the creation-time value.
                    startTime = SystemClock.uptimeMillis();
                    AppReportHelper.INSTANCE.reportAppName(packageName);
                    LogUtils.logDebug("AppChangedListener", "OPEN_STATE " + packageName);
                }
            } else if (state == OpenAppState.OPEN_STATE) {
                if (!TextUtils.equals(pkgName, packageName)) {
                    state = OpenAppState.CLOSED_STATE;
                    long duration = SystemClock.uptimeMillis() - startTime;
                    // For example, front at uptime 10000 ms and replaced at 12000 ms gives 2000,
                    // under 3000, so false is reported; a stay of 5000 ms reports true.
                    if (duration < 3000L) {
                        //打开时间过短，视为误触打开
                        AppReportHelper.INSTANCE.reportAppAchieve(packageName, false);
                    } else {
                        AppReportHelper.INSTANCE.reportAppAchieve(packageName, true);
                    }
                    finished = true;
                    LogUtils.logDebug("AppChangedListener", "open app then close, duration = " + duration + " mPkgName" + packageName);
                    cancelAndReport();
                }
            }
        }
    }

    public enum OpenAppState {
        INIT_STATE,
        OPEN_STATE,
        CLOSED_STATE
    }



    public static NavigationStateManager instance;

    /**
     * One tracker, so a new start drops the pending check of the previous one.
     */
    public static synchronized NavigationStateManager getInstance() {
        if (instance == null) {
            instance = new NavigationStateManager();
        }
        return instance;
    }
}
