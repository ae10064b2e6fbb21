/*
 * Shared, lazily created holder for projection-session state: the context passed to init, the
 * head-unit name and id, connection and cast flags, a list of ProxyListener objects and one
 * ProxyCallback. init must run before other code relies on getContext, because AlraRenAudioConfig
 * reads its context from here. Events go to listeners in registration order, and
 * createSystemDisplay stops at the first listener that returns a display. The setters only store
 * values, and some getters with different names read the same field.
 */
package app.carlink3;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Surface;

import com.jalririx.common.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlraRenProxy {
    public final String TAG = "AlraRenProxy";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AlraRenProxy instance;
    public Context context;
    public String deviceName;

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a notify loop is running,
     * because each loop walks a snapshot of the list.
     */
    public List<ProxyListener> listeners = new CopyOnWriteArrayList<>();
    public ProxyCallback audioCallback;

    public boolean audioReady = false;
    /**
     * Read by isAudioCallActive and written only by setAudioRouted.
     */
    public boolean audioRouted;
    /**
     * Fixed default name, returned until setCurrentDeviceName replaces it.
     */
    public String currentDeviceName = "亿连";
    public Intent intent;
    public boolean projecting = false;
    /**
     * Read by isConnected, isPhoneConnected and isConnectInProgress.
     */
    public boolean clientConnected;

    /** The current cast goes to the car through this protocol. */
    public boolean castForCar;
    public boolean wireless;
    public String wirelessTypeName;
    public boolean disconnectPending;
    public boolean alraRenEnabled;
    public boolean usbSwitching;
    public boolean castStopping;
    public boolean apMode;
    public boolean launchPending;
    public String huid;

    public AlraRenProxy() {
    }

    public static AlraRenProxy getInstance() {
        if(instance == null) {
            synchronized (AlraRenProxy.class) {
                if(instance == null) {
                    instance = new AlraRenProxy();
                }
            }
        }
        return instance;
    }

    /**
     * The singleton keeps this reference for as long as it lives; a later call replaces it.
     */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Stored in deviceName, which getDeviceName returns; this is kept separately from
     * currentDeviceName.
     */
    public void setHuName(String huName) {
        this.deviceName = huName;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getCurrentDeviceName() {
        return currentDeviceName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setLaunchIntent(Intent intent) {
        this.intent = intent;
    }

    public void setAudioReady(boolean audioReady) {
        this.audioReady = audioReady;
    }

    public boolean isAudioCallActive() {
        return audioRouted;
    }

    public void setAudioRouted(boolean audioRouted) {
        this.audioRouted = audioRouted;
    }

    public boolean isConnected() {
        return clientConnected;
    }

    public boolean isPhoneConnected() {
        return clientConnected;
    }

    public void setConnected(boolean connected) {
        this.clientConnected = connected;
    }

    /**
     * Returns castForCar, the same field that setCastForCar and setCastConnected both write.
     */
    public boolean isConnectingEasy() {
        return castForCar;
    }

    public void setCastForCar(boolean castForCar) {
        this.castForCar = castForCar;
    }

    public void setCastConnected(boolean connected) {
        this.castForCar = connected;
    }

    public void setWireless(boolean wireless) {
        this.wireless = wireless;
    }

    public void setWirelessTypeName(String wirelessTypeName) {
        this.wirelessTypeName = wirelessTypeName;
    }

    public void setDisconnectPending(boolean disconnectPending) {
        this.disconnectPending = disconnectPending;
    }

    public boolean isAlraRenActive() {
        return alraRenEnabled;
    }

    public void setAlraRenEnabled(boolean enabled) {
        this.alraRenEnabled = enabled;
    }

    public void setUsbSwitching(boolean usbSwitching) {
        this.usbSwitching = usbSwitching;
    }

    public void setCastStopping(boolean castStopping) {
        this.castStopping = castStopping;
    }

    public void setApMode(boolean apMode) {
        this.apMode = apMode;
    }

    public boolean isLaunchPending() {
        return launchPending;
    }

    public void setLaunchPending(boolean launchPending) {
        this.launchPending = launchPending;
    }

    /** A reconnect can be told through the audio callback once one is registered. */
    public boolean isCallbackEnabled() {
        return audioCallback != null;
    }

    /** An auto-connect to the car has started and not yet ended. */
    public boolean isConnectInProgress() {
        // Example: clientConnected true with castForCar false gives true; after
        // setCastConnected(true) it gives false.
        return clientConnected && !castForCar;
    }

    public void setCurrentDeviceName(String deviceName) {
        LogUtils.d(TAG, "current device name: " + deviceName);
        currentDeviceName = deviceName;
    }

    /**
     * The contains check, which uses equals, ignores a second add of the same listener, so each
     * listener receives each event once.
     */
    public void addListener(ProxyListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    public void removeListener(ProxyListener listener) {
        if(listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void setAudioCallback(ProxyCallback callback) {
        this.audioCallback = callback;
    }

    /**
     * Null entries are skipped. A listener added while this loop runs is not called this time,
     * because the loop walks a snapshot.
     */
    public void notifyClientDisconnect() {
        for (ProxyListener listener : listeners) {
            if(listener != null) {
                listener.onClientInfoConnectionDisconnect();
            }
        }
    }

    /**
     * Asks listeners in order and returns the first non-null Display; once one answers, later
     * listeners are not asked. Returns null when no listener creates a display, including when
     * none are registered.
     */
    public Display createSystemDisplay(int width, int height, int densityDpi, int flags, Surface surface) {
        for (ProxyListener listener : listeners) {
            if(listener != null) {
                Display display = listener.onCreateSystemDisplay(width, height, densityDpi, flags, surface);
                if(display != null) {
                    return display;
                }
            }
        }
        return null;
    }

    public void notifyMicStateChanged(boolean enabled) {
        for (ProxyListener listener : listeners) {
            if(listener != null) {
                listener.onMicStateChanged(enabled);
            }
        }
    }

    /**
     * Calls the callback only when one is set and setAudioReady(true) has run; otherwise the
     * notification is dropped, not queued.
     */
    public void notifyAudioCallback() {
        if(audioCallback != null && audioReady) {
            audioCallback.onChange();
        }
    }

    /**
     * Single-method callback held in audioCallback; notifyAudioCallback is the only caller shown.
     */
    public interface ProxyCallback {
        void onChange();
    }
}
