/*
 * Fans transmit events out to registered TransmitListeners. It is a TransmitListener itself, so
 * whatever drives transfers can report to the one shared instance. That instance logs each finish,
 * progress or status event and passes it on unchanged, in the order the listeners were added.
 * Registration and every dispatch lock the same list, so a listener cannot be added while an event
 * is being delivered.
 */
package app.transmit;

import com.jalririx.common.utils.LogUtils;

import share2.TransmitListener;

import java.util.ArrayList;
import java.util.List;

public class RemoteCallbackManager implements TransmitListener {
    /**
     * Guarded by its own monitor in every method here. Listeners run on the caller's thread while
     * that lock is held, so a slow listener delays the ones after it and any new registration.
     */
    public final List<TransmitListener> listeners = new ArrayList<>();

    /**
     * The holder class is initialised the first time it is used, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    public static class SingletonHolder {
        public static final RemoteCallbackManager INSTANCE = new RemoteCallbackManager();

        public static RemoteCallbackManager getInstance() {
            return INSTANCE;
        }

    }

    public static RemoteCallbackManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void onTransmitFinish(boolean sender, String id, String path) {
        LogUtils.d("RemoteCallbackManager", "onTransmitFinish: id:" + id + ", path:" + path + ",sender=" + sender);
        synchronized (listeners) {
            for (TransmitListener listener : listeners) {
                listener.onTransmitFinish(sender, id, path);
            }
        }
    }

    @Override
    public void onTransmitProgress(boolean sender, String id, long pos, long total) {
        LogUtils.d("RemoteCallbackManager", "onTransmitProgress: id:" + id + ", pos:" + pos + ",sender=" + sender);
        synchronized (listeners) {
            for (TransmitListener listener : listeners) {
                listener.onTransmitProgress(sender, id, pos, total);
            }
        }
    }

    @Override
    public void onTransmitStatusChange(boolean sender, String id, int status) {
        LogUtils.d("RemoteCallbackManager", "onTransmitStatusChange sender=" + sender + ",id:" + id + ", status:" + status);
        synchronized (listeners) {
            for (TransmitListener listener : listeners) {
                listener.onTransmitStatusChange(sender, id, status);
            }
        }
    }

    /**
     * Duplicates are not filtered: adding the same listener twice makes it receive every event
     * twice.
     */
    public void registerCallback(TransmitListener listener) {
        LogUtils.d("RemoteCallbackManager", "registerTransmitCallback: ");
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
}
