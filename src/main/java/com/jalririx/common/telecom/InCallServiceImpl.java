/*
 * Bridges the system in-call service to the rest of the app through static state and a listener
 * list. Binding the service stores the instance and the AudioManager in static fields, and the
 * static routing helpers do nothing until that has happened. Telecom callbacks for added calls,
 * removed calls and audio state changes go to each registered CallStateListener. Audio route
 * changes are also posted on the "audio_source_DEFAULT" event bus channel, but only when the route
 * differs from the last one posted.
 */
package com.jalririx.common.telecom;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.util.Log;

import app.galdera.CallStateManager;
import app.carlink3.AlraRenAudioConfig;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.thkj.liveeventbus.VoiceAssistData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * InCall服务
 *
 */
public class InCallServiceImpl extends InCallService {
    /**
     * Set by onBind through setInstance and never cleared here, so the static helpers only work
     * once the service has been bound.
     */
    public static InCallServiceImpl instance;
    public static AudioManager audioManager;
    /**
     * Holds the route from the latest onCallAudioStateChanged and stays 0 until the first
     * callback.
     */
    public static int audioRoute;
    /**
     * Starts as earpiece, so a first reported state that is also earpiece posts nothing on the
     * event bus.
     */
    public static int lastAudioRoute = CallAudioState.ROUTE_EARPIECE;
    private static final String TAG = "MiuiCarInCallService";
    public static int getAudioRoute() {
        return audioRoute;
    }
    // Maps the current call audio route to the route value posted on the event bus
    public static int getAudioRouteIndex() {
        switch (audioRoute) {
            case CallAudioState.ROUTE_EARPIECE:
                // These values match the ones onCallAudioStateChanged posts, so a reader can get
                // the current route without waiting for a post. Any other route, including the
                // initial 0, falls to the default and reads as the speaker value 0.
                return 4;
            case CallAudioState.ROUTE_SPEAKER:
                return 0;
            case CallAudioState.ROUTE_WIRED_HEADSET:
                return 3;
            case CallAudioState.ROUTE_BLUETOOTH:
                return 2;
            default:
                return 0;
        }
    }
    public static void setSpeakerRoute(){
        // Unlike the other helpers, this does not check instance for null.
        instance.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
    }
    public static void setInstance(InCallService instance) {
        InCallServiceImpl.instance = (InCallServiceImpl) instance;
    }



    public static void forceSpeakerOn(boolean forceSpeaker) {
        if (audioManager == null || instance == null || !forceSpeaker) {
            return;
        }
        // Speaker is forced only during a GaldeRa call or while AlraRen reports hands-free
        // call status; otherwise this does nothing.
        if ((ConnectTypeUtil.isGaldera() && CallStateManager.getInstance().isHandsFreeCallStatus())
                || (ConnectTypeUtil.isAlraRen() && AlraRenAudioConfig.getInstance().isHandsFreeCallStatus())) {
            // Turns SCO off, then stops the SCO link if it still reports on, before the route is
            // switched to the speaker.
            audioManager.setBluetoothScoOn(false);
            if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
            }
            LogUtils.debug(TAG, "set call speaker!");
            // The switch runs 600 ms later on the main thread and reads instance only when it
            // runs.
            ThreadUtils.getMainHandler().postDelayed(()-> setSpeakerRoute(), 600);
        }
    }

    public static void routeAudio(int route) {
        if (audioManager == null || instance == null) {
            return;
        }
        // Only the four listed routes are passed on; any other value is ignored.
        switch (route) {
            case CallAudioState.ROUTE_WIRED_HEADSET:
                instance.setAudioRoute(CallAudioState.ROUTE_WIRED_HEADSET);
                break;
            case CallAudioState.ROUTE_EARPIECE:
                instance.setAudioRoute(CallAudioState.ROUTE_EARPIECE);
                break;
            case CallAudioState.ROUTE_BLUETOOTH:
                instance.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
                break;
            case CallAudioState.ROUTE_SPEAKER:
                instance.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                break;
        }
    }

    public interface CallStateListener {
        void onCallAdded2(Call call);
        void onCallRemoved2(Call call);
        void onAudioStateChanged(CallAudioState state);
    }
    /**
     * Iteration uses a snapshot, so a listener can add or remove listeners during a callback
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<CallStateListener> listeners = new CopyOnWriteArrayList<>();
    public void addListener(CallStateListener listener) {
        listeners.add(listener);
    }
    public void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }
    public class LocalBinder extends Binder {
        public InCallServiceImpl getService() {
            return InCallServiceImpl.this;
        }
    }
    public final IBinder binder = new LocalBinder();

    public Context context = null;

    @Override
    public IBinder onBind(Intent intent) {
        if (LogUtils.isLoggable(TAG, Log.DEBUG)) {
            LogUtils.debug(TAG, "onBind: " + intent);
        }
        // Storing the service and AudioManager here is what makes forceSpeakerOn and routeAudio
        // act.
        context = this;
        setInstance(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // An intent with the "local_bind" action gets the in-process LocalBinder for getService().
        // Any other intent gets the binder from InCallService, which is the one telecom binds
        // with.
        if ("local_bind".equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (LogUtils.isLoggable(TAG, Log.DEBUG)) {
            LogUtils.debug(TAG, "onUnbind, intent: " + intent);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        // Listeners hear every audio state change, including repeats, before the check against the
        // last route.
        for (CallStateListener listener : listeners) {
            listener.onAudioStateChanged(audioState);
        }
        audioRoute = audioState.getRoute();
        LogUtils.debug(TAG, "route: " + audioRoute);
        // For example, earpiece then speaker posts 0 once, and a second speaker report posts
        // nothing.
        if (lastAudioRoute == audioRoute) {
            return;
        }
        switch (audioRoute) {
            case CallAudioState.ROUTE_EARPIECE:
                LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).post(new VoiceAssistData("audio_source_ROUTE", 4));
                break;
            case CallAudioState.ROUTE_WIRED_HEADSET:
                LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).post(new VoiceAssistData("audio_source_ROUTE", 3));
                break;
            case CallAudioState.ROUTE_BLUETOOTH:
                LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).post(new VoiceAssistData("audio_source_ROUTE", 2));
                break;
            case CallAudioState.ROUTE_SPEAKER:
                LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).post(new VoiceAssistData("audio_source_ROUTE", 0));
                break;
        }
        // Also updated for routes outside the four cases, which post nothing, so returning to the
        // earlier route is posted again.
        lastAudioRoute = audioRoute;
    }

    @Override
    public void onCallAdded(Call call) {
        // The base class handles the call before listeners get onCallAdded2.
        super.onCallAdded(call);
        for (CallStateListener listener : listeners) {
            listener.onCallAdded2(call);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        // Listeners get onCallRemoved2 before the base class handles the removal, the reverse of
        // the order in onCallAdded.
        for (CallStateListener listener : listeners) {
            listener.onCallRemoved2(call);
        }
        super.onCallRemoved(call);
    }
}
