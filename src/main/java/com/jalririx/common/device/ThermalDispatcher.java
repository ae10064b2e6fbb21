/*
 * Holds one process-wide dispatcher that relays integer thermal levels to a single listener.
 * Producers call notifyLevel, and a consumer installs itself with setListener, which replaces any
 * earlier listener, and removes itself with clearListener.
 */
package com.jalririx.common.device;

/**
 * temperature 变化策略
 */
public class ThermalDispatcher {

    public ThermalListener listener;

    public static ThermalDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    public void notifyLevel(int level) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if it is cleared meanwhile.
        ThermalListener l = this.listener;
        if (l != null) {
            l.onLevelChanged(level);
        }
    }

    public void setListener(ThermalListener l) {
        this.listener = l;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface ThermalListener {
        void onLevelChanged(int level);
    }

    public static final class InstanceHolder {
        public static final ThermalDispatcher instance = new ThermalDispatcher();
    }
}
