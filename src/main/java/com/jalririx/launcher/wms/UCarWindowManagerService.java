/*
 * Bound service that turns four casting events from LiveEventBus into callbacks on registered
 * CastingStateListener objects. onCreate subscribes one observer per event key and onDestroy
 * removes them. Each observer ignores the message text and calls the matching method on every
 * listener. Clients bind with the local_bind action, receive LocalBinder and call getService to
 * add or remove listeners.
 */
package com.jalririx.launcher.wms;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class UCarWindowManagerService extends Service {
    public final LocalBinder binder = new LocalBinder();
    /**
     * CopyOnWriteArrayList makes the notify loops iterate over a snapshot, so a listener that adds
     * or removes itself during a callback doesn't break the loop.
     */
    public final List<CastingStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Held as fields so the same observer instances can be passed to removeObserver in onDestroy.
     */
    public final Observer<String> prepareDisconnectObserver =
            this::notifyPrepareDisconnect;
    public final Observer<String> closeWifiObserver =
            this::notifyCloseWifi;
    public final Observer<String> enterCastingObserver =
            this::notifyEnterCasting;
    public final Observer<String> exitCastingObserver =
            this::notifyExitCasting;

    public interface CastingStateListener {

        void onPrepareDisconnect();

        void onCloseWifi();

        void onEnterCasting();

        void onExitCasting();
    }

    private void notifyPrepareDisconnect(String message) {
        for (CastingStateListener listener : listeners) {
            listener.onPrepareDisconnect();
        }
    }

    private void notifyCloseWifi(String message) {
        for (CastingStateListener listener : listeners) {
            listener.onCloseWifi();
        }
    }

    private void notifyEnterCasting(String message) {
        for (CastingStateListener listener : listeners) {
            listener.onEnterCasting();
        }
    }

    private void notifyExitCasting(String message) {
        for (CastingStateListener listener : listeners) {
            listener.onExitCasting();
        }
    }

    public void addListener(CastingStateListener listener) {
        synchronized (CastingStateListener.class) {
            listeners.add(listener);
        }
    }

    /**
     * getService returns the running service object itself, which works only for clients in the
     * same process.
     */
    public class LocalBinder extends Binder {
        public UCarWindowManagerService getService() {
            return UCarWindowManagerService.this;
        }
    }

    /**
     * observeForever isn't tied to a lifecycle, so these observers stay subscribed and keep the
     * service reachable unless onDestroy removes them.
     */
    public final void registerCastingReceivers() {
        LiveEventBus.get("com.lorvalix.intent.action.EXIT_CASTING_STATE", String.class).observeForever(exitCastingObserver);
        LiveEventBus.get("com.lorvalix.intent.action.ENTER_CASTING_STATE", String.class).observeForever(enterCastingObserver);
        LiveEventBus.get("com.lorvalix.intent.action.CLOSE_WIFI_FROM_P2P", String.class).observeForever(closeWifiObserver);
        LiveEventBus.get("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT", String.class).observeForever(prepareDisconnectObserver);
    }

    public void removeListener(CastingStateListener listener) {
        synchronized (CastingStateListener.class) {
            listeners.remove(listener);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only the local_bind action receives the binder; any other action gets null.
        return "local_bind".equals(intent.getAction()) ? binder : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerCastingReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventBus.get("com.lorvalix.intent.action.EXIT_CASTING_STATE", String.class).removeObserver(exitCastingObserver);
        LiveEventBus.get("com.lorvalix.intent.action.ENTER_CASTING_STATE", String.class).removeObserver(enterCastingObserver);
        LiveEventBus.get("com.lorvalix.intent.action.CLOSE_WIFI_FROM_P2P", String.class).removeObserver(closeWifiObserver);
        LiveEventBus.get("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT", String.class).removeObserver(prepareDisconnectObserver);
    }
}
