/*
 * Wraps a remote search source identified by the inherited key and bridges its change
 * notifications to any number of local observers. Callers attach observers through addObserver;
 * the first attachment registers one shared forwardingObserver with RemoteSearchManager, which
 * then fans each integer update out to every observer in the list. Removing the last observer
 * unregisters that forwarder again. Only the Hotspot and WIFI keys are ever registered with the
 * manager, so observers of other keys receive nothing. Result counts and the enabled flag are read
 * and written through the same manager singleton.
 */
package remote.search;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.ThreadUtils;

public class RemoteSearchObservable extends BaseController2 {

    /**
     * Created lazily on the first add or remove; a copy-on-write list lets observers be added or
     * removed while forwardingObserver is iterating it.
     */
    public CopyOnWriteArrayList<Observer<Integer>> observers;

    /**
     * Guards registration so the forwarder is attached to the manager at most once, however many
     * observers are added; it flips even for keys that are never actually registered.
     */
    public AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * One instance is shared for the whole lifetime, so the same reference can later be passed to
     * unregisterObserver.
     */
    public Observer<Integer> forwardingObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            for (Observer<Integer> observer : observers) {
                observer.onChanged(integer);
            }
        }
    };


    public RemoteSearchObservable(String childType) {
        super(childType);
    }

    @Override
    public int getType() {
        // every known key still falls back to the base value
        switch (this.key) {
            case "Hotspot":
            case "WIFI":
            case "Dataflow":
            default:
                break;
        }
        return super.getType();
    }

    @Override
    public boolean hasResults() {
        // True only for a strictly positive count, so a count of 0 or a negative value both mean
        // no results.
        return RemoteSearchManager.getInstance().getResultCount(this.key) > 0;
    }

    @Override
    public void setSearchEnabled(final boolean enabled) {
        // The manager call runs through ThreadUtils.execute, so this returns before the flag is
        // applied; true is sent as 1 and false as 0.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RemoteSearchManager.getInstance().setEnabled(key, enabled ? 1 : 0);
            }
        });
    }

    @Override
    public void addObserver(Observer<Integer> observer) {
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        observers.add(observer);
        // The list is never empty right after an add, so every call reaches registerListener, and
        // the compareAndSet there turns repeated calls into no-ops.
        if (observers.size() > 0) {
            registerListener();
        }
    }

    @Override
    public void removeObserver(Observer<Integer> observer) {
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        // Removes only one occurrence, so an observer added twice must be removed twice before the
        // list can empty and the forwarder is detached.
        observers.remove(observer);
        if (observers.size() <= 0) {
            unregisterListener();
        }
    }

    public final void registerListener() {
        if (registered.compareAndSet(false, true)) {
            if (key.equals("Hotspot") || key.equals("WIFI")) {
                RemoteSearchManager.getInstance().registerObserver(key, forwardingObserver);
            }
        }
    }

    public final void unregisterListener() {
        if (registered.compareAndSet(true, false)) {
            if (key.equals("Hotspot") || key.equals("WIFI")) {
                RemoteSearchManager.getInstance().unregisterObserver(key, forwardingObserver);
            }
        }
    }

}
