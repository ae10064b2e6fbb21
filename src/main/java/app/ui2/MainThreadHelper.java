/*
 * Supplies one Handler on the main looper, created on the first getHandler call through the holder
 * class; post queues a Runnable to run later on the main thread.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {

    public static class MainHandlerHolder {
        public static final Handler handler = new Handler(Looper.getMainLooper());
    }

    public static Handler getHandler() {
        return MainHandlerHolder.handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
