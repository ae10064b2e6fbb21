/*
 * Static slot for one Context: setContext stores it, getContext returns it, and it is null until
 * set.
 */
package app.voice.assistant;

import android.content.Context;

public class AppContextHolder {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
