package app.carlink3;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Surface;

import com.jalririx.common.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * Lazy singleton holding the current connection state and fanning events out to the registered
 * listeners.
 */
public class AlraRenProxy {
    public final String TAG = "AlraRenProxy";
    public static volatile AlraRenProxy instance;
    @Setter@Getter public Context context;
    @Setter@Getter public String deviceName;

    /**
     * Copy-on-write, so listeners can add or remove themselves while an event is being delivered.
     */
    public List<ProxyListener> listeners = new CopyOnWriteArrayList<>();
    public ProxyCallback audioCallback;

    @Setter@Getter public boolean audioReady = false;
    @Setter@Getter public boolean audioRouted;
    @Setter@Getter public String currentDeviceName = "亿连";
    @Setter@Getter public Intent intent;
    @Setter@Getter public boolean projecting = false;
    @Setter@Getter public boolean clientConnected;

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

    public void setCurrentDeviceName(String deviceName) {
        LogUtils.d(TAG, "current device name: " + deviceName);
        currentDeviceName = deviceName;
    }

    /**
     * Registering the same listener twice has no effect, so each listener gets each event only
     * once.
     */
    public void addListener(ProxyListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ProxyListener listener) {
        if(listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void setAudioCallback(ProxyCallback callback) {
        this.audioCallback = callback;
    }

    public void notifyClientDisconnect() {
        for (ProxyListener listener : listeners) {
            if(listener != null) {
                listener.onClientInfoConnectionDisconnect();
            }
        }
    }

    /**
     * Listeners are asked in registration order and the first non-null Display wins; the result is
     * null if every listener declines.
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
     * Fires only after audioReady is set; calls made earlier are dropped, not queued.
     */
    public void notifyAudioCallback() {
        if(audioCallback != null && audioReady) {
            audioCallback.onChange();
        }
    }

    public interface ProxyCallback {
        void onChange();
    }
}
