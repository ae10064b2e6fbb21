// Stand-in for the partner head unit's connection SDK manager (net.fennora.carman.sdk_communication.EcSdkManager):
// the car's side is not here; a request to show the car's own desktop is recorded for the car end to read.
package net.fennora.carman.sdk_communication;

import android.util.Log;

public class EcSdkManager {
    private static final EcSdkManager instance = new EcSdkManager();
    private int desktopSwitches;

    public static EcSdkManager getInstance() {
        return instance;
    }

    /** Asks the car to show its own desktop. */
    public void switchCarDesktop() {
        desktopSwitches++;
        Log.i("EcSdkManager", "switchCarDesktop #" + desktopSwitches);
    }

    public int getDesktopSwitchCount() {
        return desktopSwitches;
    }

    private boolean p2pBackgroundScan;
    private android.net.wifi.p2p.WifiP2pInfo lastP2pInfo;

    /** Lets the partner SDK look for its head unit over Wi-Fi Direct in the background. */
    public void startP2PBackgroundScan() {
        p2pBackgroundScan = true;
        Log.i("EcSdkManager", "startP2PBackgroundScan");
    }

    public void stopP2PBackgroundScan() {
        p2pBackgroundScan = false;
        Log.i("EcSdkManager", "stopP2PBackgroundScan");
    }

    public boolean isP2PBackgroundScanning() {
        return p2pBackgroundScan;
    }

    /** Hands a formed Wi-Fi Direct group to the partner SDK, which connects its head unit over it. */
    public void tryConnectPxcFromWifiDirect(android.net.wifi.p2p.WifiP2pInfo info,
            android.net.wifi.p2p.WifiP2pGroup group) {
        lastP2pInfo = info;
        Log.i("EcSdkManager", "tryConnectPxcFromWifiDirect owner="
                + (info != null ? info.groupOwnerAddress : null));
    }

    public android.net.wifi.p2p.WifiP2pInfo getLastP2pInfo() {
        return lastP2pInfo;
    }

    // Audio with the car (used by com.jalririx.audio.AlraRenAudioManager).
    private boolean carMicSupported = true;
    private boolean carMicRecording;
    private net.fennora.carman.common.RecordCallBack carMicCallback;
    private final java.util.Map<ECP_AUDIO_TYPE, java.io.ByteArrayOutputStream> audioToCar = new java.util.EnumMap<>(ECP_AUDIO_TYPE.class);

    /** Whether the head unit has a microphone the phone can use (the car end sets it). */
    public boolean isSupportCarMic() {
        return carMicSupported;
    }

    public void setSupportCarMic(boolean supported) {
        carMicSupported = supported;
    }

    public void setCarMicRecordCallBack(net.fennora.carman.common.RecordCallBack callback) {
        carMicCallback = callback;
    }

    public void startCarMICRecord() {
        carMicRecording = true;
        Log.i("EcSdkManager", "startCarMICRecord");
    }

    public void stopCarMICRecord() {
        carMicRecording = false;
        Log.i("EcSdkManager", "stopCarMICRecord");
    }

    public boolean isCarMicRecording() {
        return carMicRecording;
    }

    /** The car end: PCM from the car's microphone, handed to the phone while it records. */
    public void onCarMicData(byte[] pcm, int sampleRate) {
        net.fennora.carman.common.RecordCallBack callback = carMicCallback;
        if (carMicRecording && callback != null) {
            callback.recordBufferByCar(pcm, 0, pcm.length, sampleRate);
        }
    }

    /** Opens a stream of the phone's audio to the car. */
    public synchronized void startAudio(ECP_AUDIO_TYPE type, int sampleRate, int channel, int bitWidth) {
        Log.i("EcSdkManager", "startAudio " + type + " " + sampleRate + "/" + channel + "/" + bitWidth);
        audioToCar.put(type, new java.io.ByteArrayOutputStream());
    }

    public synchronized void processAudio(ECP_AUDIO_TYPE type, byte[] data, int length) {
        java.io.ByteArrayOutputStream stream = audioToCar.get(type);
        if (stream != null) {
            stream.write(data, 0, length);
        }
    }

    public synchronized void stopAudio(ECP_AUDIO_TYPE type) {
        Log.i("EcSdkManager", "stopAudio " + type);
        audioToCar.remove(type);
    }

    /** The car end: what the phone has sent on an open stream so far, or null when it is closed. */
    public synchronized byte[] getAudioReceived(ECP_AUDIO_TYPE type) {
        java.io.ByteArrayOutputStream stream = audioToCar.get(type);
        return stream == null ? null : stream.toByteArray();
    }

    // Session with the head unit: the app's callbacks the car end calls, and the listener state.
    private static boolean printLog;
    private Config config;
    private android.app.Application application;
    private boolean initialized;
    private boolean pxcListening;
    private boolean projectionListening;
    private int carForegroundRequests;
    private net.fennora.carman.common.base.IMediaProjectionListener mediaProjectionListener;
    private final java.util.List<IPxcCallback> pxcCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public void preInit(android.app.Application application, Config config) {
        this.application = application;
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Listens for the head unit's command link, over Wi-Fi when wifi is set, else over USB. */
    public void startPxcListener(boolean wifi) {
        pxcListening = true;
        Log.i("EcSdkManager", "startPxcListener wifi=" + wifi);
    }

    public void stopPxcListener() {
        pxcListening = false;
    }

    public boolean isPxcListening() {
        return pxcListening;
    }

    public void startProjectionListener(boolean wifi) {
        projectionListening = true;
        Log.i("EcSdkManager", "startProjectionListener wifi=" + wifi);
    }

    public boolean isProjectionListening() {
        return projectionListening;
    }

    public void destroy() {
        initialized = false;
        projectionListening = false;
        pxcCallbacks.clear();
        mediaProjectionListener = null;
    }

    /** Asks the car to bring the projection to its foreground. */
    public void switchCarForeground() {
        carForegroundRequests++;
        Log.i("EcSdkManager", "switchCarForeground #" + carForegroundRequests);
    }

    public int getCarForegroundRequestCount() {
        return carForegroundRequests;
    }

    public void setMediaProjectListener(net.fennora.carman.common.base.IMediaProjectionListener listener) {
        mediaProjectionListener = listener;
    }

    public net.fennora.carman.common.base.IMediaProjectionListener getMediaProjectListener() {
        return mediaProjectionListener;
    }

    public void addPxcCallback(IPxcCallback callback) {
        if (callback != null && !pxcCallbacks.contains(callback)) {
            pxcCallbacks.add(callback);
        }
    }

    /** The app's command callbacks, for the head unit end to call. */
    public java.util.List<IPxcCallback> getPxcCallbacks() {
        return pxcCallbacks;
    }

    /** The SDK's start options. */
    public static final class Config {
        public final boolean printLog;
        public final boolean mirrorProjection;

        private Config(Builder builder) {
            printLog = builder.printLog;
            mirrorProjection = builder.mirrorProjection;
        }

        public static final class Builder {
            private boolean printLog;
            private boolean mirrorProjection = true;

            public Builder enablePrintLog(boolean enable) {
                printLog = enable;
                return this;
            }

            public Builder enableMirrorProjection(boolean enable) {
                mirrorProjection = enable;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
