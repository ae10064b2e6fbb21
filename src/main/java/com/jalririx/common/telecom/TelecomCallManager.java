package com.jalririx.common.telecom;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jalririx.common.activity.PermissionRequestActivity;
import com.jalririx.common.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import call.CallStateListener;
import telecom.TelecomCall;

/**
 * The app's phone-call manager. It binds in-process to InCallServiceImpl (action "local_bind"),
 * listens to it as its CallStateListener, wraps every android.telecom.Call in a TelecomCall and
 * tells the registered CallCallbacks of added, removed and changed calls and of the call audio
 * state. It places calls through TelecomManager, asking for CALL_PHONE first (request id
 * "uicallmanager_call_phone"; HomeActivity then calls callPhone with the pending number and slot),
 * and keeps the number the dialpad shows between call screens.
 */
public class TelecomCallManager implements InCallServiceImpl.CallStateListener {
    private static final String TAG = "TelecomCallManager";

    public static TelecomCallManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InCallServiceImpl inCallService;
    private final List<TelecomCall> calls = new CopyOnWriteArrayList<>();
    private final List<CallCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<CallKeyListener> callKeyListeners = new CopyOnWriteArrayList<>();
    private final List<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();
    private DialNumberListener dialNumberListener;
    private String dialNumber;
    private String pendingNumber;
    private int pendingSlot = -1;
    private String topActivity;

    /**
     * Receives call events on the main thread. Every method does nothing unless overridden.
     */
    public abstract static class CallCallback {
        public void onCallAdded(TelecomCall call) {
        }

        public void onCallRemoved(TelecomCall call) {
        }

        public void onCallUpdated(TelecomCall call) {
        }

        public void onStateChanged(TelecomCall call, int state) {
        }

        public void onAudioStateChanged(boolean isMuted, int audioRoute, int supportedAudioRouteMask) {
        }
    }

    /**
     * Told of the phone's call key (KEYCODE_CALL) while a dialpad is shown.
     */
    public interface CallKeyListener {
        void dispatchPhoneKeyEvent(KeyEvent event);
    }

    public interface DialNumberListener {
        void onDialNumberChanged(String number);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof InCallServiceImpl.LocalBinder)) {
                return;
            }
            inCallService = ((InCallServiceImpl.LocalBinder) service).getService();
            inCallService.addListener(TelecomCallManager.this);
            for (Call call : inCallService.getCalls()) {
                onCallAdded2(call);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            inCallService = null;
        }
    };

    private final Call.Callback telecomCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            TelecomCall telecomCall = findCall(call);
            if (telecomCall == null) {
                return;
            }
            for (CallCallback callback : callbacks) {
                callback.onStateChanged(telecomCall, state);
            }
            notifyCallStateListeners();
        }

        @Override
        public void onDetailsChanged(Call call, Call.Details details) {
            TelecomCall telecomCall = findCall(call);
            if (telecomCall == null) {
                return;
            }
            for (CallCallback callback : callbacks) {
                callback.onCallUpdated(telecomCall);
            }
        }
    };

    private TelecomCallManager(Context context) {
        this.context = context;
        Intent intent = new Intent("local_bind").setClass(context, InCallServiceImpl.class);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            LogUtils.error(TAG, "could not bind InCallServiceImpl");
        }
    }

    public static synchronized TelecomCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new TelecomCallManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCallAdded2(Call call) {
        if (findCall(call) != null) {
            return;
        }
        TelecomCall telecomCall = new TelecomCall(context, call);
        calls.add(telecomCall);
        call.registerCallback(telecomCallback, mainHandler);
        LogUtils.debug(TAG, "onCallAdded " + telecomCall);
        for (CallCallback callback : callbacks) {
            callback.onCallAdded(telecomCall);
        }
        notifyCallStateListeners();
    }

    @Override
    public void onCallRemoved2(Call call) {
        TelecomCall telecomCall = findCall(call);
        if (telecomCall == null) {
            return;
        }
        calls.remove(telecomCall);
        call.unregisterCallback(telecomCallback);
        LogUtils.debug(TAG, "onCallRemoved " + telecomCall);
        for (CallCallback callback : callbacks) {
            callback.onCallRemoved(telecomCall);
        }
        notifyCallStateListeners();
    }

    @Override
    public void onAudioStateChanged(CallAudioState state) {
        for (CallCallback callback : callbacks) {
            callback.onAudioStateChanged(state.isMuted(), state.getRoute(), state.getSupportedRouteMask());
        }
    }

    private TelecomCall findCall(Call call) {
        for (TelecomCall telecomCall : calls) {
            if (telecomCall.getCall() == call) {
                return telecomCall;
            }
        }
        return null;
    }

    private void notifyCallStateListeners() {
        for (CallStateListener listener : callStateListeners) {
            listener.onCallStateChanged();
        }
    }

    public void addCallback(CallCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(CallCallback callback) {
        callbacks.remove(callback);
    }

    public void addCallStateListener(CallStateListener listener) {
        callStateListeners.add(listener);
    }

    public void registerCallKeyListener(CallKeyListener listener) {
        callKeyListeners.add(listener);
    }

    public void unregisterCallKeyListener(CallKeyListener listener) {
        callKeyListeners.remove(listener);
    }

    /**
     * The call the screens show: a ringing call first, then a dialing or active one, then a held
     * one; null with no call.
     */
    public TelecomCall getPrimaryCall() {
        TelecomCall primary = null;
        for (TelecomCall call : calls) {
            if (primary == null || rank(call.getState()) < rank(primary.getState())) {
                primary = call;
            }
        }
        return primary;
    }

    /**
     * The same call as getPrimaryCall.
     */
    public TelecomCall getCurrentCall() {
        return getPrimaryCall();
    }

    public TelecomCall getSecondaryCall() {
        TelecomCall primary = getPrimaryCall();
        for (TelecomCall call : calls) {
            if (call != primary) {
                return call;
            }
        }
        return null;
    }

    public TelecomCall getRingingCall() {
        for (TelecomCall call : calls) {
            if (call.getState() == Call.STATE_RINGING) {
                return call;
            }
        }
        return null;
    }

    private static int rank(int state) {
        switch (state) {
            case Call.STATE_RINGING:
                return 0;
            case Call.STATE_NEW:
            case Call.STATE_DIALING:
            case Call.STATE_CONNECTING:
            case Call.STATE_SELECT_PHONE_ACCOUNT:
            case Call.STATE_ACTIVE:
                return 1;
            case Call.STATE_HOLDING:
                return 2;
            default:
                return 3;
        }
    }

    public boolean isInCall() {
        return !calls.isEmpty();
    }

    /**
     * For logs, e.g. "calls=1 primary=TelecomCall{state=4, number=10086, name=null}".
     */
    public String getCallStateSummary() {
        return "calls=" + calls.size() + " primary=" + getPrimaryCall();
    }

    public void answerCall(TelecomCall call) {
        if (call != null) {
            call.answer();
        }
    }

    public void endCall(TelecomCall call) {
        if (call != null) {
            call.disconnect();
        }
    }

    public void hold(TelecomCall call) {
        if (call != null) {
            call.hold();
        }
    }

    public void resume(TelecomCall call) {
        if (call != null) {
            call.unhold();
        }
    }

    /**
     * A null call means the primary call.
     */
    public void playDtmfTone(TelecomCall call, char digit) {
        TelecomCall target = call != null ? call : getPrimaryCall();
        if (target != null) {
            target.playDtmfTone(digit);
        }
    }

    public void stopDtmfTone(TelecomCall call) {
        TelecomCall target = call != null ? call : getPrimaryCall();
        if (target != null) {
            target.stopDtmfTone();
        }
    }

    public boolean isMuted() {
        CallAudioState state = inCallService == null ? null : inCallService.getCallAudioState();
        return state != null && state.isMuted();
    }

    public void setMuted(boolean muted) {
        if (inCallService != null) {
            inCallService.setMuted(muted);
        }
    }

    /**
     * A CallAudioState route: 1 earpiece, 2 bluetooth, 4 wired headset, 8 speaker.
     */
    public int getAudioRoute() {
        CallAudioState state = inCallService == null ? null : inCallService.getCallAudioState();
        return state == null ? 0 : state.getRoute();
    }

    public int getSupportedRouteMask() {
        CallAudioState state = inCallService == null ? null : inCallService.getCallAudioState();
        return state == null ? 0 : state.getSupportedRouteMask();
    }

    public void setAudioRoute(int route) {
        if (inCallService != null) {
            inCallService.setAudioRoute(route);
        }
    }

    /**
     * Places a call on the default SIM.
     */
    public void dial(String number) {
        placeCall(context, number, -1, false);
    }

    /**
     * Places a call from SIM slot simSlot (-1: the default SIM). Without CALL_PHONE the number and
     * slot are kept and the permission is asked for; HomeActivity places the call once granted.
     */
    public void placeCall(Context context, String number, int simSlot, boolean speakerOn) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            pendingNumber = number;
            pendingSlot = simSlot;
            Intent intent = new Intent(context, PermissionRequestActivity.class);
            intent.putExtra("extra_permissions", new String[]{Manifest.permission.CALL_PHONE});
            intent.putExtra("extra_request_id", "uicallmanager_call_phone");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        callPhone(context, number, simSlot, speakerOn);
    }

    /**
     * Hands the call to TelecomManager; the SIM is the slot-th call-capable phone account.
     */
    public void callPhone(Context context, String number, int simSlot, boolean speakerOn) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        pendingNumber = null;
        pendingSlot = -1;
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        Bundle extras = new Bundle();
        if (simSlot >= 0) {
            List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
            if (simSlot < accounts.size()) {
                extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(simSlot));
            }
        }
        extras.putBoolean(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, speakerOn);
        LogUtils.debug(TAG, "placeCall slot " + simSlot);
        telecomManager.placeCall(Uri.fromParts("tel", number, null), extras);
    }

    public String getPendingNumber() {
        return pendingNumber;
    }

    public int getPendingSlot() {
        return pendingSlot;
    }

    /**
     * Keeps the number the dialpad shows; the listener hears of each change.
     */
    public void setDialNumber(String number) {
        if (TextUtils.equals(dialNumber, number)) {
            return;
        }
        dialNumber = number;
        if (dialNumberListener != null) {
            dialNumberListener.onDialNumberChanged(number);
        }
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public void setDialNumberListener(DialNumberListener listener) {
        dialNumberListener = listener;
    }

    /**
     * The class name of the activity now on top of the car display.
     */
    public void setTopActivity(String activityName) {
        topActivity = activityName;
    }

    /**
     * The SIM chooser closed; only logged.
     */
    public void onSimChooserDismissed() {
        LogUtils.debug(TAG, "SIM chooser dismissed");
    }

    /**
     * The contact's number list closed; only logged.
     */
    public void onContactDialogDismissed() {
        LogUtils.debug(TAG, "contact dialog dismissed");
    }
}
