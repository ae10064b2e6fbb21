/*
 * Keeps one process-wide Android Context in a static field that callers set and read.
 */
package app.gate;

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
