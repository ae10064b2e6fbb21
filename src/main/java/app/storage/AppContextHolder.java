/*
 * Keeps one lazily created, process-wide holder for an Android Context, which callers store with
 * setContext and read back with getContext; getContext returns null until a context has been set.
 */
package app.storage;

import android.content.Context;

public class AppContextHolder {
    public static AppContextHolder instance;
    public Context context;

    /**
     * The outer null test skips the lock once the holder exists, and the inner test, run under the
     * class lock, stops two threads that both saw null from each creating a holder.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
