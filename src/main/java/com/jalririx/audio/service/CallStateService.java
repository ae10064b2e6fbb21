/*
 * Keeps static flags that say whether a telephony call or a VoIP session (audio mode
 * MODE_IN_COMMUNICATION) is in progress. Telephony changes come from a phone-state broadcast
 * receiver whose work is handed to ThreadUtils. Audio mode changes arrive on a single-thread
 * executor, on API 31 and above only. Both listeners set modemCallActive or ipCallActive plus
 * inCallFlag; when a call ends they resume paused playback and, if ConnectTypeUtil.isGaldera() is
 * true, dispatch audio state 0 to AudioCaptureManager. onCreate wires both sources and then reads
 * the current state once, and onDestroy unregisters them and clears the flags.
 */
package com.jalririx.audio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.jalririx.common.telecom.InCallServiceImpl;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media6.MediaAutoPlayHelper;
import audio.AudioCaptureManager;
import app.audio.AudioSource;

public class CallStateService extends Service {
    private static final String TAG = "CallStateService";
    /**
     * Application context, set in onCreate. onDestroy needs it to unregister the receiver from the
     * same context it was registered on.
     */
    public Context context;
    /**
     * Prevents a second receiver registration. onDestroy resets it after unregistering.
     */
    public boolean receiverRegistered = false;
    // 标记通话状态
    public static boolean modemCallActive = false;

    public static boolean isModemCallActive() {
        return modemCallActive;
    }

    /**
     * True while the audio mode is MODE_IN_COMMUNICATION, false once it returns to MODE_NORMAL.
     */
    public static boolean ipCallActive = false;

    /**
     * Refreshed only inside isCallActive and cleared in onDestroy, so reading the field directly
     * can return a value older than the two source flags.
     */
    public static boolean callActive = false;
    /**
     * Both managers are static but assigned through this in initAudioAndTelephony, so every
     * instance shares the last ones assigned. telephonyManager is set back to null in onDestroy.
     */
    public static AudioManager audioManager;
    public static TelephonyManager telephonyManager;

    /**
     * Created only on API 31 and above, so it stays null on older versions.
     */
    public AudioManager.OnModeChangedListener modeListener = null;

    /**
     * Executor on which audio mode callbacks are delivered. It is shut down and nulled in
     * onDestroy.
     */
    private ExecutorService callService = null;

    // 是否正在通话中
    public static AtomicBoolean inCallFlag = new AtomicBoolean(false);

    public PhoneCallStateReceiver phoneStateReceiver = null;

    /**
     * Needs a context that can hand out system services. onCreate calls it before either sync
     * method, because both sync methods read the managers it stores.
     */
    public void initAudioAndTelephony(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        callService = Executors.newSingleThreadExecutor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            modeListener = new AudioManager.OnModeChangedListener() {
                @Override
                public void onModeChanged(int i) {
                    onAudioModeChanged(i);
                }
            };
            audioManager.addOnModeChangedListener(callService, modeListener);
        }
        // Only the receiver registration is guarded here. The executor and mode listener above are
        // set up on every call.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        phoneStateReceiver = new PhoneCallStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Registered on the application context, the same context onDestroy unregisters from.
        context.getApplicationContext().registerReceiver(phoneStateReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    private void onAudioModeChanged(int mode) {

        // The branch uses the mode read back from audioManager. MODE_RINGTONE, MODE_IN_CALL and
        // other modes match neither branch and leave every flag unchanged.
        int ipMode = audioManager.getMode();
        LogUtils.d(TAG, "ipMode: [" + ipMode + "]");
        if (ipMode == AudioManager.MODE_IN_COMMUNICATION) {
            ipCallActive = true; // VoIP 响起或接通
            inCallFlag.set(true);
        } else if (ipMode == AudioManager.MODE_NORMAL) {
            ipCallActive = false; // VoIP 结束

            resumePlaybackAfterCall();
            inCallFlag.set(false);
            if (ConnectTypeUtil.isGaldera()) {
                // In GaldeRa connections, state 0 is passed on to the capture manager when the
                // call ends.
                AudioCaptureManager.getInstance().dispatchAudioState(0);
            }
        }
    }

    /**
     * Synchronized on the service instance, like onPhoneStateChanged, which calls it while already
     * holding that lock.
     */
    public final synchronized void resumePlaybackAfterCall() {
        // AlraRen 模式下不恢复播放
        if (ConnectTypeUtil.isAlraRen()) {
            return;
        }
        // Playback is requested only when the source is paused and its player flag is off. For
        // example, paused=true with enabled=false calls requestPlay, while paused=true with
        // enabled=true does not. Both flags are cleared afterwards on every path except the
        // AlraRen return.
        if (AudioSource.getInstance().isPaused()
                && !AudioSource.getInstance().isPlayerEnabled()) {
            LogUtils.d(TAG, "auto play music");
            MediaAutoPlayHelper.getInstance().requestPlay();
        }
        AudioSource.getInstance().setPaused(false);
        AudioSource.getInstance().setPlayerEnabled(false);
    }

    public class PhoneCallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                // onReceive only handles ACTION_PHONE_STATE_CHANGED and hands the state read to
                // ThreadUtils.submitTask instead of doing it inline.
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        onPhoneStateChanged();
                    }
                });
            }
        }
    }

    public final synchronized void onPhoneStateChanged() {
        // Copied to a local so the null check and both getCallState calls use the same reference,
        // even if onDestroy clears the field in between.
        TelephonyManager tm = telephonyManager;
        if (tm == null) {
            return;
        }
        LogUtils.d(TAG, "onPhoneStateChanged: [" + tm.getCallState() + "]");
        switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                modemCallActive = true;
                inCallFlag.set(true);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                modemCallActive = true;
                inCallFlag.set(true);
                // Only OFFHOOK forces the speaker on; RINGING sets the same flags without touching
                // audio routing.
                InCallServiceImpl.forceSpeakerOn(true);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                modemCallActive = false;
                inCallFlag.set(false);
                resumePlaybackAfterCall();
                if (ConnectTypeUtil.isGaldera()) {
                    AudioCaptureManager.getInstance().dispatchAudioState(0);
                }
                break;
            default:
                LogUtils.warn(TAG, "unKnow state");
                break;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "CallStateService Create");
        context = getApplicationContext();
        initAudioAndTelephony(context);
        // Sync order matters: the IP sync runs second and keeps inCallFlag set while a modem call
        // is active.
        syncModemCallState();
        syncIpCallState();

        LogUtils.d(TAG, "Modem Call State: " + modemCallActive + " IP Call State: " + ipCallActive);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "Destroy CallStateService");
        ipCallActive = false;
        modemCallActive = false;
        callActive = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // modeListener is non-null only on API 31 and above, matching this guard.
            audioManager.removeOnModeChangedListener(modeListener);
        }
        if (callService != null) {
            // shutdown stops the executor from accepting new tasks; callbacks already queued still
            // run.
            callService.shutdown();
            callService = null;
        }
        if (receiverRegistered) {
            context.getApplicationContext().unregisterReceiver(phoneStateReceiver);
            receiverRegistered = false;
        }
        // After destroy, syncModemCallState and onPhoneStateChanged become no-ops.
        telephonyManager = null;
    }

    /**
     * Recomputes callActive from the two source flags and stores it on every call. For example,
     * modem false and IP true gives true.
     */
    public static boolean isCallActive() {
        callActive = modemCallActive || ipCallActive;
        return callActive;
    }

    // 判断是否在通话中
    public static boolean isInCall() {
        // Reads inCallFlag as last written, without combining modemCallActive and ipCallActive as
        // isCallActive does.
        return inCallFlag.get();
    }

    /**
     * Unlike onAudioModeChanged, every non-communication mode clears the IP flag here, and
     * inCallFlag then follows the modem call state.
     */
    public final void syncIpCallState() {
        int ipMode = audioManager.getMode();
        LogUtils.d(TAG, "ipMode: [" + ipMode + "]");
        if (ipMode == AudioManager.MODE_IN_COMMUNICATION) {
            ipCallActive = true;
            inCallFlag.set(true);
        } else {
            ipCallActive = false;
            // For example, mode NORMAL while the modem call is ringing leaves inCallFlag true.
            inCallFlag.set(modemCallActive);
        }
    }

    /**
     * Maps the current telephony call state to flags the same way onPhoneStateChanged does. The
     * difference is that IDLE here neither resumes playback nor dispatches audio state 0, and a
     * null telephonyManager skips everything.
     */
    public final void syncModemCallState() {
        if (telephonyManager != null) {
            int callState = telephonyManager.getCallState();
            switch (callState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    modemCallActive = false;
                    inCallFlag.set(false);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    modemCallActive = true;
                    inCallFlag.set(true);
                    InCallServiceImpl.forceSpeakerOn(true);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    modemCallActive = true;
                    inCallFlag.set(true);
                    break;
                default:
                    LogUtils.warn(TAG, "unknow phone call state");
                    break;
            }
        }
    }
}
