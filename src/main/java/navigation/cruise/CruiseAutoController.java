/*
 * Watches speed samples from LocationSpeedHelper. Once samples at or above TARGET_SPEED have
 * continued for continueThreshold milliseconds, it stops monitoring and opens a cruise map card on
 * the main thread. startCruise resets the timing and starts the monitor; stopCruse stops it,
 * detaches the listener and resets the timing. The map opens only in an allowed work mode, only
 * for the two supported map packages, and only when that map is not navigating.
 */
package navigation.cruise;

import android.content.Context;
import android.os.SystemClock;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

import location.speed.LocationSpeedHelper;

public class CruiseAutoController implements LocationSpeedHelper.SpeedListener{

    public final LocationSpeedHelper speedMonitor;

    private static final float TARGET_SPEED = 4.16F;
    /**
     * continueTimeMs adds up uptime between consecutive fast samples; lastSpeedTimeMs is the
     * uptime of the last fast sample, with 0 meaning no run is in progress.
     */
    public long continueTimeMs = 0, lastSpeedTimeMs = 0;
    public long continueThreshold;

    public LocationSpeedHelper.SpeedStats lastSpeed;

    public CruiseAutoController(Context context,
                                long continueThreshold) {
        speedMonitor = new LocationSpeedHelper(context);
        speedMonitor.setListener(this);
        // A non-positive threshold falls back to 5000 ms; setContinueThreshold has no such check.
        this.continueThreshold = continueThreshold > 0 ? continueThreshold : 5_000;
    }


    @Override
    public void onSpeedChanged(LocationSpeedHelper.SpeedStats point) {
        lastSpeed = point;
        if (point.getSpeed() >= TARGET_SPEED) {
            LogUtils.d(TAG, "onSpeedChanged:"+point.getSpeed()+"mCurrentContinueTime:"+continueTimeMs);
            // The first fast sample of a run only starts the clock. For example, fast samples at
            // uptime 1000, 2000 and 13000 give 0, 1000 and 12000 ms, so a 12000 ms threshold fires
            // on the third.
            if (lastSpeedTimeMs == 0) {
                continueTimeMs = 0;
            } else {
                continueTimeMs += SystemClock.uptimeMillis() - lastSpeedTimeMs;
            }
            lastSpeedTimeMs = SystemClock.uptimeMillis();
            // The timing is reset when the threshold is reached, so later fast samples do not
            // post startCruiseMap again before the posted stop runs on the main thread.
            if (continueTimeMs >= continueThreshold){
                continueTimeMs = 0;
                lastSpeedTimeMs = 0;
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stopping first means detection does not resume by itself after the map
                        // opens; startCruise must be called again.
                        stopCruse();
                        startCruiseMap();
                    }
                });
            }
        } else {
            // One slow sample breaks the run; continueTimeMs is left as is, but the next fast
            // sample sets it to 0 because lastSpeedTimeMs is 0.
            lastSpeedTimeMs = 0;
        }
    }

    public void stopCruse() {
        speedMonitor.stop();
        speedMonitor.clearListener();
        continueTimeMs = 0;
        lastSpeedTimeMs = 0;
    }
    public void setContinueThreshold(long threshold){
        continueThreshold = threshold;
    }

    public void startCruise() {
        LogUtils.d(TAG, "start "+SystemClock.uptimeMillis());
        continueTimeMs = 0;
        lastSpeedTimeMs = 0;
        speedMonitor.setListener(this);
        speedMonitor.start();
    }

    private static final String TAG = "NavigationCruseAuto";

    public final void startCruiseMap(){
        // Proceeds only in normal work mode or when UI mode is enabled.
        if (!WorkModeHelper.getInstance().isNormalWorkMode() && !WorkModeHelper.getInstance().isUiModeEnabled()) {
            return;
        }
        String curPkg = MapConfigManager.getInstance().getCurrentMapPkg();
        if (curPkg == null){
            LogUtils.d(TAG, "startCruseMap curPkg is null");
            return;
        }
        LogUtils.d(TAG, "startCruseMap "+SystemClock.uptimeMillis());
        // Any other map package is only logged, and no map is opened.
        if(!curPkg.equals("com.autonavi.minimap") && !curPkg.equals("com.baidu.BaiduMap")){
            LogUtils.d(TAG, "startCruseMap curPkg is not baidu map or gaode map "+curPkg);
        }else {
            if (MapConfigManager.getInstance().isNavigation(curPkg)) {
                LogUtils.d(TAG, "startCruseMap curPkg is Navigation "+curPkg);
                return;
            }
            MapNavigationParams params = new MapNavigationParams(null,
                    IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                    INavigationRouting.NavigationFrom.FROM_AUTO_MAP_CRUSE,
                    true);
            NavigationRouting.getInstance().go(params);
        }
    }
}
