/*
 * Base for named on/off controls: subclasses supply isOn and setOn, and may replace the state
 * value (default 0), the supported status (default SUPPORTED) and observer handling (default does
 * nothing). A single SwitchListener set through setListener is told of state changes by
 * notifyState, which does nothing when no listener is set. Provider hands out instances. The
 * nested dummy always reports off.
 */
package state.controller;

import androidx.lifecycle.Observer;

import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

public abstract class SwitchPanelController {
    public String name;
    public SwitchListener listener;

    public SwitchPanelController(String name) {
        this.name = name;
    }

    public int getSwitchState() {
        return 0;
    };

    public RemoteSearchManager.SupportedStatus getSupportedStatus() {
        return RemoteSearchManager.SupportedStatus.SUPPORTED;
    }

    public abstract boolean isOn();

    public abstract void setOn(boolean on);

    /**
     * Without an override, observers are ignored and never hear of changes.
     */
    public void addObserver(Observer<Integer> observer) {

    }

    public void removeObserver(Observer<Integer> observer) {

    }

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    public void notifyState(boolean on){
        if (listener != null){
            listener.onStateChanged(on);
        }
    }

    public interface SwitchListener {
        void onStateChanged(boolean switchOn);
    }

    public interface SwitchPanelControllerProvider {
        SwitchPanelController provide();
    }

    public static class DummySwitchPanelController extends SwitchPanelController {
        public DummySwitchPanelController() {
            super("DummySwitchPanelController");
        }

        @Override
        public boolean isOn() {
            return false;
        }

        @Override
        public void setOn(boolean on) {

        }
    }
}
