/*
 * Callback contract for tracking screens, events, clicks, values and logs, plus init and flush;
 * TrackManager holds one implementation.
 */
package app.tracking.api;

import java.util.Map;

public interface TrackListener {

    void onScreen(String screenName);

    void onEvent(String screenName, int action);

    void onFlush();

    void onClick(String screenName, String clickType, String bizPager);

    void onEventValue(String screenName, String key);

    void onInit(String appKey, Map map);

    void onEventLog(String screenName, String clickType, String sp, String s);
}
