package car.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import app.audio2.AudioRecordingUtils;
import telecom.TelecomCall;
import app.carwith.api.ApiProvider;

import com.jalririx.audio.service.VoIPService;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.dialer.incallui.ActiveCallFragment;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtil;

/**
 * Tracks a car call's progress from telecom callbacks and turns each state into one message on a
 * shared static handler. Dialing, transfer and offhook flags are static, so they outlive any
 * single instance.
 */
public class CallStateManager {

    private static final String TAG = "CallStateManager";

    private static final int MSG_START_AUDIO_TRANSFER_CONNECTING = 1;

    private static final int MSG_START_AUDIO_TRANSFER_DIALING = 2;

    private static final int MSG_STOP_AUDIO_TRANSFER = 3;

    private static final int MSG_START_AUDIO_OFFHOOK = 4;

    private TelecomCallManager telecomManager;

    private Context context;

    /**
     * Created during class initialization with no Looper argument, so it binds to the looper of
     * whichever thread first loads this class.
     */
    private static CallStateHandler handler = new CallStateHandler();

    private static CallStateManager instance;

    private static boolean dialing = false;

    private static boolean audioTransferActive = false;

    private static boolean offhookMsgSent = false;

    /**
     * Registers the listener at construction, so every instance built here receives call events
     * until release() is called on it.
     */
    public CallStateManager(Context context) {
        LogUtils.d(TAG, "CallStateManager");
        telecomManager = TelecomCallManager.getInstance(context);
        telecomManager.addCallback(callListener);
        this.context = context;
    }

    public static CallStateHandler getHandler() {
        return handler;
    }
    public static boolean isDialing() {
        return dialing;
    }

    public static boolean setDialing(boolean enable) {
        dialing = enable;
        return dialing;
    }

    public static boolean isAudioTransferActive() {
        return audioTransferActive;
    }

    public static boolean setAudioTransferActive(boolean enable) {
        audioTransferActive = enable;
        return audioTransferActive;
    }

    public static Context getContext(CallStateManager manager) {
        return manager.context;
    }

    public static boolean isOffhookMsgSent() {
        return offhookMsgSent;
    }

    public static boolean setOffhookMsgSent(boolean enable) {
        offhookMsgSent = enable;
        return offhookMsgSent;
    }

    /**
     * Double-checked lazy init; the context passed on later calls is ignored once an instance
     * exists.
     */
    public static CallStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CallStateManager.class) {
                if (instance == null) {
                    instance = new CallStateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the dialing and offhook messages have effects here; the connecting and stop messages
     * are only logged.
     */
    public static class CallStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "CallStateManager message.what = " + msg.what);
            switch (msg.what) {
                case MSG_START_AUDIO_TRANSFER_DIALING:
                    LogUtils.d(TAG, "MSG_START_AUDIO_TRANSFER_DIALING " + MSG_START_AUDIO_TRANSFER_DIALING);
                    ApiProvider.getInstance().notifyListenerMic(true);
                    break;
                // Sets the car audio flag on the handler thread, then runs the listener and
                // recorder calls on a worker thread, so they may land after this method returns.
                case MSG_START_AUDIO_OFFHOOK:
                    LogUtils.d(TAG, "MSG_START_AUDIO_OFFHOOK " + MSG_START_AUDIO_OFFHOOK);
                    VoIPService.setCarAudioFlag(true);
                    ThreadUtil.submitTask(new Runnable() {
                        @Override
                        public void run() {
                            ApiProvider.getInstance().notifyListenerStart();
                            ApiProvider.getInstance().setRecorderMute(true);
                            LogUtils.d(TAG, "setPhoneStateChanged true.");
                        }
                    });
                // The offhook case has no break and falls through to default, which only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * Reads the same flag as isAudioTransferActive().
     */
    public static boolean isAudioTransferPending() {
        return audioTransferActive;
    }

    private final TelecomCallManager.CallCallback callListener = new TelecomCallManager.CallCallback() {
        @Override
        public void onCallAdded(TelecomCall mediaItemInfo) {
            if (mediaItemInfo == null) {
                return;
            }
            LogUtils.d(TAG, "onCallAdded: " + mediaItemInfo.getState());
            // Only types 9 and 2 are handled; any other added call is logged and ignored.
            switch (mediaItemInfo.getState()) {
                case 9:
                    LogUtils.d(TAG, "STATE_CONNECTING");
                    break;
                case 2:
                    LogUtils.d(TAG, "STATE_RINGING");
                    // Every transition clears all four pending messages first, so only the newest
                    // state's message is ever queued.
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_DIALING);
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_CONNECTING);
                    handler.removeMessages(MSG_STOP_AUDIO_TRANSFER);
                    handler.removeMessages(MSG_START_AUDIO_OFFHOOK);
                    handler.sendEmptyMessage(MSG_START_AUDIO_TRANSFER_CONNECTING);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCallRemoved(TelecomCall mediaItemInfo) {
            if (mediaItemInfo == null) {
                return;
            }
            LogUtils.d(TAG, "onCallRemoved: " + mediaItemInfo.getState());
        }

        @Override
        public void onCallUpdated(TelecomCall mediaItemInfo) {
            if (mediaItemInfo == null) {
                return;
            }
            switch (mediaItemInfo.getState()) {
                case 1:
                    // Offhook is started here only if a dialing state was seen first; the sent
                    // flag then makes the later active state skip sending it a second time.
                    if (CallStateManager.isDialing()) {
                        LogUtils.d(TAG, "State is STATE_DIALING, and call not connected.");
                        handler.removeMessages(MSG_START_AUDIO_TRANSFER_DIALING);
                        handler.removeMessages(MSG_START_AUDIO_TRANSFER_CONNECTING);
                        handler.removeMessages(MSG_STOP_AUDIO_TRANSFER);
                        handler.removeMessages(MSG_START_AUDIO_OFFHOOK);
                        handler.sendEmptyMessage(MSG_START_AUDIO_OFFHOOK);
                        setOffhookMsgSent(true);
                        setDialing(false);
                    }
                    break;
                default:
                    break;
            }
            LogUtils.d(TAG, "onCallUpdated: " + mediaItemInfo.getState());
        }

        @Override
        public void onStateChanged(TelecomCall mediaItemInfo, int state) {
            LogUtils.d(TAG, "onStateChanged: " + state);
            switch (state) {
                case 1:
                    LogUtils.d(TAG, "STATE_DIALING");
                    setDialing(true);
                    setAudioTransferActive(true);
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_DIALING);
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_CONNECTING);
                    handler.removeMessages(MSG_STOP_AUDIO_TRANSFER);
                    handler.removeMessages(MSG_START_AUDIO_OFFHOOK);
                    handler.sendEmptyMessage(MSG_START_AUDIO_TRANSFER_DIALING);
                    break;
                case 4:
                    LogUtils.d(TAG, "mIsPhoneOffHook = " + VoIPService.isCallActive());
                    // The audio manager comes from the stored context, which holds the context
                    // passed to the first getInstance() call.
                    AudioManager audioManager = (AudioManager) getContext(CallStateManager.this).getSystemService(Context.AUDIO_SERVICE);
                    boolean changed = AudioRecordingUtils.refreshRecordingState(getContext(CallStateManager.this), audioManager);
                    boolean autoRecord = AudioRecordingUtils.queryAutoRecordSetting2(getContext(CallStateManager.this));
                    // Recording is finalised only when auto-record is on or the state just
                    // changed, a call is active, and the transfer flag from dialing is still set.
                    if ((autoRecord || changed) && VoIPService.isCallActive() && isAudioTransferPending()) {
                        // Bound to the callback thread's looper, so that thread needs a Looper or
                        // this constructor throws.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Current time in milliseconds as text, e.g. "1700000000000", used
                                // as the file name.
                                String fileName = ""+System.currentTimeMillis();
                                ActiveCallFragment.controlInCallRecorder(getContext(CallStateManager.this), false, fileName);
                                VoIPService.notifyCallStopped();
                            }
                        }, 800);

                    }
                    // Cleared even if no recording was scheduled, so a later active state cannot
                    // schedule another one.
                    setAudioTransferActive(false);
                    if (isOffhookMsgSent()) {
                        LogUtils.d(TAG, "STATE_ACTIVE, mIsStartAudioOffhookMsgSend is true.");
                        break;
                    }
                    LogUtils.d(TAG, "STATE_ACTIVE");
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_DIALING);
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_CONNECTING);
                    handler.removeMessages(MSG_STOP_AUDIO_TRANSFER);
                    handler.removeMessages(MSG_START_AUDIO_OFFHOOK);
                    handler.sendEmptyMessage(MSG_START_AUDIO_OFFHOOK);
                    break;
                case 7:
                    // Resets the offhook flag so the next call's active state sends its own
                    // offhook message.
                    if (isOffhookMsgSent()) {
                        LogUtils.d(TAG, "STATE_DISCONNECTED, mIsStartAudioOffhookMsgSend is true.");
                        setOffhookMsgSent(false);
                    }
                    LogUtils.d(TAG, "STATE_DISCONNECTED");
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_DIALING);
                    handler.removeMessages(MSG_START_AUDIO_TRANSFER_CONNECTING);
                    handler.removeMessages(MSG_STOP_AUDIO_TRANSFER);
                    handler.removeMessages(MSG_START_AUDIO_OFFHOOK);
                    handler.sendEmptyMessage(MSG_STOP_AUDIO_TRANSFER);
                    break;
                default:
                    LogUtils.d(TAG, "Call state is = " + state);
                    break;
            }
        }
    };


    /**
     * Unregisters the listener and clears the singleton, so the next getInstance() builds a fresh
     * manager. The static flags are not reset.
     */
    public void release() {
        if (telecomManager != null && callListener != null) {
            telecomManager.removeCallback(callListener);
        }
        if (instance != null) {
            instance = null;
        }
    }


}
