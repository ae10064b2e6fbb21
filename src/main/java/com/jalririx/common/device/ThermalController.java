/*
 * Process-wide singleton with one ThermalListener slot that receives integer thermal state codes;
 * setListener replaces any earlier listener and clearListener empties the slot.
 */
package com.jalririx.common.device;

public class ThermalController {
    public ThermalListener listener;

    public static ThermalController getInstance() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final ThermalController instance = new ThermalController();
    }

    public void notifyState(int state) {
        // Reading the field once means a clear between the null check and the call cannot cause a
        // NullPointerException.
        ThermalListener current = listener;
        if (current != null) {
            current.onStateChanged(state);
        }
    }

    public void setListener(ThermalListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface ThermalListener {
        void onStateChanged(int state);
    }
}
