// Stand-in for the partner head unit SDK's session state (net.fennora.carman.sdk.ECSDKService),
// written from DataService: which SDK client apps are open or shown, their data callbacks, the
// connected car and its surface, and the listener (the projection side) that takes their audio.
package net.fennora.carman.sdk;

import android.view.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ECSDKService {
    private static final ECSDKService INSTANCE = new ECSDKService();
    private final Map<String, Boolean> appStatus = new ConcurrentHashMap<>();
    private final Map<String, Boolean> presentationStatus = new ConcurrentHashMap<>();
    private final Map<String, IDataCallback> callbacks = new ConcurrentHashMap<>();
    private volatile String currentPackageName;
    private volatile ServiceListener serviceListener;
    private volatile CarInfo carInfo;
    private volatile Surface surface;
    private volatile boolean connecting;

    public static ECSDKService getInstance() {
        return INSTANCE;
    }

    public ServiceListener getServiceListener() {
        return serviceListener;
    }

    public void setServiceListener(ServiceListener listener) {
        serviceListener = listener;
    }

    public void setAppStatus(String packageName, boolean open) {
        appStatus.put(packageName, open);
    }

    public boolean isAppOpen(String packageName) {
        return Boolean.TRUE.equals(appStatus.get(packageName));
    }

    public String getCurrentPackageName() {
        return currentPackageName;
    }

    public void setCurrentPackageName(String packageName) {
        currentPackageName = packageName;
    }

    public void setAIDLCallback(String packageName, IDataCallback callback) {
        if (callback == null) {
            callbacks.remove(packageName);
        } else {
            callbacks.put(packageName, callback);
        }
    }

    public IDataCallback getAIDLCallback(String packageName) {
        return callbacks.get(packageName);
    }

    public void setPresentationStatus(String packageName, boolean shown) {
        presentationStatus.put(packageName, shown);
    }

    /** The car connected (or gone, null): its info and the surface its screen is drawn into. */
    public void setCar(CarInfo info, Surface carSurface, boolean isConnecting) {
        carInfo = info;
        surface = carSurface;
        connecting = isConnecting;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The projection side: client audio to the car, car mic, redraw requests. */
    public interface ServiceListener {
        boolean isNeutral();

        void postInvalidate();

        void start(int sampleRate, int channelCount, int bits);

        void startCarMICRecord(boolean isAudioOffer);

        void process(byte[] pcm, int length);

        void stop();
    }
}
