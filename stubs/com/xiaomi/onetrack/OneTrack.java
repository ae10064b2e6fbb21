/*
 * Stand-in for the usage-statistics SDK (analytics service, not available here): track() sends
 * nothing anywhere; it writes each event with its parameters to the log under the app id.
 */
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class OneTrack {
    public enum Mode { APP, PLUGIN, SDK }

    private final Configuration config;

    private OneTrack(Configuration config) {
        this.config = config;
    }

    public static OneTrack createInstance(Context context, Configuration config) {
        return new OneTrack(config);
    }

    public void track(String eventName, Map<String, Object> params) {
        Log.i("OneTrack", config.appId + "/" + config.channel + " " + eventName + " " + params);
    }
}
