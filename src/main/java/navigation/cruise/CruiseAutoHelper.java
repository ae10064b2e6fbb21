/*
 * Reacts to map configuration events by scheduling cruise detection to start or stop on the given
 * handler. startCruise creates or reuses one CruiseAutoController and posts a delayed start task,
 * replacing any task not yet run. cancelCruise drops the pending task, posts a stop and forgets
 * the controller. Enabling auto-cruise starts detection after 100 ms and navigation ending
 * restarts it after a minute, while a cruise status change from the map listener cancels it.
 * Changes to the controller and pending task are synchronized on the helper.
 */
package navigation.cruise;

import android.os.Handler;
import android.os.Looper;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.map.MapConfigManager;

public class CruiseAutoHelper implements MapConfigManager.MapConfigListener {
    private static final String TAG = "NavigationCruseAutoHelper";

    public CruiseAutoController mCruiseAuto;

    public final Handler handler;

    public CruiseAutoTask pendingTask;

    /**
     * Registers with MapConfigManager at construction; stopListening removes the registration.
     */
    public CruiseAutoHelper(Handler handler) {
        this.handler = handler;
        MapConfigManager.getInstance().addListener(this);
    }

    @Override
    public void onAutoCruseChanged() {
        if (MapConfigManager.getInstance().isAutoCruseEnabled() && !MapConfigManager.getInstance().isCruising()) {
            LogUtils.d(TAG, "onMapAutoCruseChanged openCruseAuto");
            startCruise(12_000, 100);
        }
    }

    public final void cancelCruise() {
        synchronized (this) {
            if (mCruiseAuto != null) {
                if (pendingTask != null) {
                    handler.removeCallbacks(pendingTask);
                    pendingTask = null;
                }
                // The stop is posted, so it runs after tasks already queued; it is not kept in
                // pendingTask, so a later start cannot remove it.
                handler.post(new CruiseAutoTask(mCruiseAuto, 2));
                mCruiseAuto = null;
            }
        }
    }

    public final void cancelCruiseOnMainThread() {
        synchronized (this) {
            if (mCruiseAuto != null) {
                // On the main thread the controller is stopped at once; otherwise the stop becomes
                // the pending task, replacing any queued start.
                if (Looper.getMainLooper().isCurrentThread()) {
                    if (pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                        pendingTask = null;
                    }
                    mCruiseAuto.stopCruse();
                } else {
                    if (pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                    }
                    pendingTask = new CruiseAutoTask(mCruiseAuto, 2);
                    handler.post(pendingTask);
                }
                mCruiseAuto = null;
            }
        }
    }

    @Override
    public void onNavStatusChanged(String pkg, boolean isNav) {
        // Cancels first, so any pending start is dropped whatever the new status.
        cancelCruise();
        if (MapConfigManager.getInstance().isAutoCruseEnabled() && !MapConfigManager.getInstance().isCruising()) {
            LogUtils.d(TAG, "onCurMapNavStatusChanged pkg=" + pkg+" isNav="+isNav+" startCount="+MapConfigManager.getInstance().getCruiseCount());
            if (!isNav) {
                cancelCruiseOnMainThread();
                // After navigation ends, detection restarts 60000 ms later with a 12000 ms
                // continuous-speed threshold.
                startCruise(12_000, 60_000);
            }
        }
    }

    public void startCruiseIfEnabled() {
        if (MapConfigManager.getInstance().isAutoCruseEnabled()) {
            startCruise(12_000, 100);
        }
    }

    public void stopListening() {
        synchronized (this) {
            MapConfigManager.getInstance().removeListener(this);
            cancelCruise();
        }
    }

    public final void startCruise(long speedContinueTime, long delayStartTime) {
        synchronized (this) {
            // Outside the allowed work modes the call does nothing, leaving any controller and
            // pending task as they were.
            if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled()) {
                if (mCruiseAuto == null) {
                    mCruiseAuto = new CruiseAutoController(BaseApplication.getAppContext(), speedContinueTime);
                }
                // Applies the threshold to a reused controller as well; a non-positive value keeps
                // its current threshold.
                if (speedContinueTime > 0) {
                    mCruiseAuto.setContinueThreshold(speedContinueTime);
                }
                if (pendingTask != null) {
                    handler.removeCallbacks(pendingTask);
                }
                // The task holds the controller it was created with, so after a cancel nulls the
                // field, the queued task still acts on that controller until it is removed.
                pendingTask = new CruiseAutoTask(mCruiseAuto, 1);
                handler.postDelayed(pendingTask, delayStartTime);
                LogUtils.d(TAG, "startCruseAuto speedContinueTime="+speedContinueTime+" delayStartTime="+delayStartTime);
            }
        }
    }

    @Override
    public void onCruseStatusChanged(String pkg, boolean start, MapConfigManager.MapCruseStatusFrom from) {
        if (from == MapConfigManager.MapCruseStatusFrom.FROM_MAP_LISTENER) {
            cancelCruise();
        }
    }

}
