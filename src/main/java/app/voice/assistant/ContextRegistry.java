/*
 * Process-wide holder for one Context and OperationCallback, filled by AppInitializer.initSdks
 * through attach. The nested Holder class creates the instance on first access, relying on JVM
 * class initialization to run that creation once.
 */
package app.voice.assistant;

import android.content.Context;

import operation.OperationCallback;

public final class ContextRegistry {
    public final Object lock = new Object();

    public static class Holder {
        public static ContextRegistry instance = new ContextRegistry();

        public static ContextRegistry getInstance() {
            return instance;
        }
    }

    public static ContextRegistry getInstance() {
        return Holder.getInstance();
    }

    public Context context;
    public OperationCallback callback;

    public Context getContext() {
        return this.context;
    }

    public OperationCallback getCallback() {
        return this.callback;
    }

    public ContextRegistry() {
    }

    public void attach(Context context, OperationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * getContext returns null afterwards, while getCallback keeps returning the attached callback.
     */
    public void detach() {
        this.context = null;
    }
}
