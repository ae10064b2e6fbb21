/*
 * Relays integer thermal levels to one process-wide listener. setListener replaces any earlier
 * listener, and levels sent while no listener is set are dropped.
 */
package com.jalririx.common.device;

public class BlurHelper {
    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call, through class initialization.
         */
        public static final BlurHelper INSTANCE = new BlurHelper();
    }

    public ThermalListener listener;

    public static BlurHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void notifyLevel(final int level) {
        if (listener != null) {
            listener.onThermalLevel(level);
        }
    }

    public void setListener(final ThermalListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface ThermalListener {
        void onThermalLevel(int level);
    }
}
