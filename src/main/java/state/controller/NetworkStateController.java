/*
 * Controls a named network toggle, such as WIFI, Dataflow or Hotspot, through RemoteSearchManager,
 * treating a status above zero as on and writing 1 or 0 on the work thread. Listeners share one
 * forwarding Observer, which is added to RemoteSearchManager when a listener is added and removed
 * once the list becomes empty. The forwarder passes the manager's integer value on unchanged to
 * each listener.
 */
package state.controller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

import app.common.ThreadUtil;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkStateController extends SwitchPanelController {
    public CopyOnWriteArrayList<Observer<Integer>> observers;
    public AtomicBoolean registered = new AtomicBoolean(false);
    public Observer<Integer> observer = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            // The value reaches listeners exactly as the manager sent it, including null.
            for (Observer<Integer> o : observers) {
                o.onChanged(integer);
            }
        }
    };

    public NetworkStateController(String name) {
        super(name);
    }

    @Override
    public int getSwitchState() {
        // Every case only breaks, so each name gets the base class value, 0.
        switch (name) {
            case "WIFI":
                break;
            case "Dataflow":
                break;
            case "Hotspot":
                break;
            default:
                break;
        }
        return super.getSwitchState();
    }

    @Override
    public boolean isOn() {
        return RemoteSearchManager.getInstance().getStatus(name) > 0;
    }

    @Override
    public void setOn(final boolean on) {
        ThreadUtil.postToWork(new Runnable() {
            @Override
            public void run() {
                RemoteSearchManager.getInstance().setStatus(name, on ? 1 : 0);
            }
        });
    }

    @Override
    public void addObserver(Observer<Integer> observer) {
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        observers.add(observer);
        if (observers.size() > 0) {
            registerObserver();
        }
    }

    @Override
    public void removeObserver(Observer<Integer> observer) {
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        observers.remove(observer);
        if (observers.size() <= 0) {
            unregisterObserver();
        }
    }

    public final void registerObserver() {
        if (registered.compareAndSet(false, true)) {
            // Only Hotspot and WIFI are subscribed with the manager; for other names the flag
            // changes but no change notifications arrive.
            if (name.equals("Hotspot") || name.equals("WIFI")) {
                RemoteSearchManager.getInstance().addObserver(name, observer);
            }
        }
    }

    public final void unregisterObserver() {
        if (registered.compareAndSet(true, false)) {
            if (name.equals("Hotspot") || name.equals("WIFI")) {
                RemoteSearchManager.getInstance().removeObserver(name, observer);
            }
        }
    }
}
