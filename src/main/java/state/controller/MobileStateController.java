/*
 * Controls a named system toggle, such as GPS, silent or Flymode, through RemoteSearchManager,
 * treating a status above zero as on and writing 1 or 0 on the work thread. Listeners passed to
 * addObserver share a single ContentObserver, which is registered with RemoteSearchManager when a
 * listener is added and removed once the list becomes empty. On each change the observer re-reads
 * isOn and sends 1 or 0 to every listener. Supported status comes from RemoteSearchManager unless
 * the name is empty.
 */
package state.controller;

import android.content.Context;
import android.database.ContentObserver;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MobileStateController extends SwitchPanelController {
    public CopyOnWriteArrayList<Observer<Integer>> observers;
    public AtomicBoolean registered = new AtomicBoolean(false);
    public ContentObserver observer = new ContentObserver(ThreadUtil.getWorkHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The state is queried again here instead of being taken from the change notification,
            // so listeners get the current value as 1 or 0.
            int state = isOn() ? 1 : 0;
            for (Observer o : observers) {
                o.onChanged(state);
            }
        }
    };

    public MobileStateController(String name) {
        super(name);
    }

    @Override
    public RemoteSearchManager.SupportedStatus getSupportedStatus() {
        // TextUtils.isEmpty is true for both null and "", so such names are reported as
        // unsupported without querying the manager.
        if (TextUtils.isEmpty(name)) {
            return RemoteSearchManager.SupportedStatus.COMMON_UNSUPPORTED;
        } else {
            return RemoteSearchManager.getInstance().getSupportedStatus(name);
        }
    }

    @Override
    public int getSwitchState() {
        // Each case only breaks, so every name ends up with the base class value, 0.
        switch (name) {
            case "GPS":
                break;
            case "silent":
                break;
            case "Nointerferemode":
                break;
            case "Flymode":
                break;
            default:
                break;
        }
        return super.getSwitchState();
    }

    @Override
    public boolean isOn() {
        // A status of 0 or below counts as off.
        return RemoteSearchManager.getInstance().getStatus(name) > 0;
    }

    @Override
    public void setOn(final boolean on) {
        // The write is posted to the work thread, so an isOn call made right after setOn may still
        // see the old state.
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
        // registerObserver subscribes only when registered is still false, so later additions do
        // not subscribe the observer a second time.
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
        // Only the caller that moves registered from false to true performs the registration.
        // Errors are logged, not thrown.
        if (registered.compareAndSet(false, true)) {
            Context context;
            try {
                context = AppRegistry.getAppContext();
                RemoteSearchManager.getInstance().registerObserver(context, name, observer);
            } catch (Exception e) {
                LogUtils.error("MobileStateController", "register observer error", e);
            }
        }
    }

    public final void unregisterObserver() {
        // Mirrors registerObserver: only the caller that resets the flag unregisters, and errors
        // are logged.
        if (registered.compareAndSet(true, false)) {
            try {
                Context context = AppRegistry.getAppContext();
                RemoteSearchManager.getInstance().unregisterObserver(context, name, observer);
            } catch (Exception e) {
                LogUtils.error("MobileStateController", "unregister observer error", e);
            }
        }
    }
}
