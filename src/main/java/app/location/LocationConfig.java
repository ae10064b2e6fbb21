/*
 * Global mutable settings kept in static fields: a Handler, an API key starting null, a 30000 ms
 * interval and an enabled flag.
 */
package app.location;

import android.os.Handler;

public class LocationConfig {

    public static Handler handler = new Handler();
    public static String apiKey = null;
    public static long intervalMillis = 30000L;
    public static boolean enabled = true;

    public static String getApiKey() {
        return apiKey;
    }
}
