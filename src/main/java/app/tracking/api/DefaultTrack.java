/*
 * Fallback TrackListener that TrackManager hands out when no listener has been set. Each event
 * callback does nothing, so tracking calls made before setup are silently dropped.
 */
package app.tracking.api;

import com.jalririx.common.utils.LogUtils;

import java.util.Map;

public class DefaultTrack implements TrackListener {

    @Override
    public void onScreen(String screenName) {

    }

    @Override
    public void onEvent(String screenName, int action) {

    }

    @Override
    public void onFlush() {

    }

    @Override
    public void onClick(String screenName, String clickType, String bizPager) {

    }

    @Override
    public void onEventValue(String screenName, String key) {

    }

    /**
     * Logs a warning instead of initializing anything, since this fallback has no real tracker
     * behind it.
     */
    @Override
    public void onInit(String appKey, Map map) {
        warnNotInitialized();
    }

    @Override
    public void onEventLog(String screenName, String clickType, String sp, String s) {

    }

    public final void warnNotInitialized() {
        LogUtils.warn("DefaultTrack", "please init track");
    }
}
