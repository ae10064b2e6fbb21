/*
 * Controls a named search-side toggle through RemoteSearchManager, treating a status above zero as
 * on and writing 1 or 0 on the work thread. Listeners share one forwarding Observer, which is
 * added to RemoteSearchManager for any name when a listener is added and removed once the list
 * becomes empty. The forwarder passes each received value unchanged to every listener.
 */
package state.controller;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

import app.common.ThreadUtil;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchStateController extends SwitchPanelController {
    public CopyOnWriteArrayList<Observer<Integer>> observers;
    public AtomicBoolean registered = new AtomicBoolean(false);
    public Observer<Integer> observer = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            for (Observer<Integer> o : observers) {
                o.onChanged(integer);
            }
        }
    };

    public SearchStateController(String name) {
        super(name);
    }

    @Override
    public int getSwitchState() {
        // Always returns 0 whatever the status; isOn is what reflects the actual toggle state.
        return 0;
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
        // registerObserver acts only while registered is false, so the forwarder is added to the
        // manager at most once per subscription.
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
            // Unlike the network controller, the forwarder is registered for every name.
            RemoteSearchManager.getInstance().addObserver(name, observer);
        }
    }

    public final void unregisterObserver() {
        if (registered.compareAndSet(true, false)) {
            RemoteSearchManager.getInstance().removeObserver(name, observer);
        }
    }
}
