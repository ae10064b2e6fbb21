/*
 * Runs the phone side of an authentication handshake over an auth channel and reports the outcome
 * through a listener that also drives retries. The caller fills peer name, device id, connect
 * type, channel address and session key (for example through updateFromBean), then calls connect.
 * A successful channel connection makes the built-in listener send an auth request, and the
 * verified response decides between confirming, retrying or showing a PIN prompt. A confirm that
 * is written successfully runs the stored onReady callback. Every path that finishes or gives up
 * closes the channel through release.
 */
package com.miui.carlink.castfwk.negotiator;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarServiceReflector;
import com.jalririx.common.utils.PreferenceUtils;
import com.jalririx.common.utils.SessionHolder;
import com.jalririx.common.utils.WorkModeHelper;
import com.google.protobuf.ByteString;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.usb.ChannelCreationCallback;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import channels.ChannelClient;
import channels.WriteCallback;
import cipher.SessionCipher;
import keyagreement.AuthClientBean;
import messages.MessageCodec;
import messages.Packet;
import pinentry.PinPrompt;
import transport.ResponseCallback;

/**
 * One process-wide instance is kept in the static field; its mutable fields hold the peer's
 * parameters and what the server sent back.
 */
public final class AuthClient {

    private static final String TAG = "CarAuthClient";

    /**
     * Set lazily by getInstance and cleared by reset, so the next getInstance call builds a fresh
     * client with a fresh listener.
     */
    public static AuthClient instance;
    public final ChannelClient channel;
    public final ClientKeyNegotiator negotiator;
    public final SessionCipher helper;
    public final Context context;

    public int connectType;
    public AuthListener listener = null;
    public String channelAddress;

    public String peerName;
    public String deviceId;
    public String sessionKey;

    public Runnable onReady;
    /**
     * Starts at 1 and is replaced only when a response carries work modes, so a response without
     * them keeps the previous value.
     */
    public int workMode = 1;

    public int dayOrNightMode;
    public String screenInfo;
    /**
     * Sent to the server as the supported work modes; 13 includes the bit with value 8, which the
     * response handler checks for app window casting, and 5 does not.
     */
    public int supportedWorkModes = 13;

    /**
     * The listener is created before helper, negotiator and context are assigned; it reads them
     * only when a callback fires later, so this order is acceptable.
     */
    public AuthClient(Context context) {
        // mSupportWorkModes
        MiuiCarServiceReflector.getInstance(context);
        if (MiuiCarServiceReflector.getInstance(context).isAppWinCastModeSupported() &&
                CastController.isAndroidV()) {
            supportedWorkModes = 13;
        } else {
            supportedWorkModes = 5;
        }
        LogUtils.logDebug(TAG, "mSupportWorkModes=" + supportedWorkModes);
        // Channel events are forwarded to the listener; a connect triggers the auth request, while
        // an error only reaches the listener as a false state.
        channel = new ChannelClient(ChannelType.AUTH) {
            @Override
            public void onConnected() {
                if (listener != null) {
                    listener.onChannelStateChanged(AuthClient.this, true);
                } else {
                    LogUtils.logWarn(TAG, "mListener is null.");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onChannelStateChanged(AuthClient.this, false);
                }
            }
        };
        createListener();
        helper = new SessionCipher();
        negotiator = new ClientKeyNegotiator(context);
        this.context = context;
    }

    /**
     * Lazy creation; the context passed on later calls is ignored once an instance exists.
     */
    public static AuthClient getInstance(Context context) {
        if (instance == null) {
            instance = new AuthClient(context);
        }
        return instance;
    }

    public static String getPhoneId() {
        String field_wireless_id = "phone_id_key_wireless";
        return getOrCreatePhoneId(field_wireless_id);
    }

    /**
     * Reads the id from the PHONE_ID_PREF preference file under the given key; if it is missing or
     * empty, it derives one from the Bluetooth address and stores it, so later calls return the
     * same value.
     */
    public static String getOrCreatePhoneId(String pref_field) {
        String phoneId = PreferenceUtils.getStringFromFile(BaseApplication.getAppContext(), pref_field, "", "PHONE_ID_PREF");
        if (TextUtils.isEmpty(phoneId)) {
            phoneId = BluetoothUtil.getBluetoothAddress(6);
            PreferenceUtils.putStringToFile(BaseApplication.getAppContext(), pref_field, phoneId, "PHONE_ID_PREF");
        }
        return phoneId;
    }

    /**
     * Builds and sends the auth request. It returns false only when building the request throws;
     * otherwise it returns true and the result arrives asynchronously through
     * onKeyAgreementResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean sendAuthRequest(String peerName, String pin, int connectType, int mSupportedWorkModes) {
        ClientKeyNegotiator.ConnectionType type;
        // Only value 1 selects NORMAL; 2, 3 and any other value all select QUICK_W_UC.
        if (connectType == 1) {
            type = ClientKeyNegotiator.ConnectionType.NORMAL;
        } else if (connectType == 2) {
            type = ClientKeyNegotiator.ConnectionType.QUICK_W_UC;
        } else if (connectType == 3) {
            type = ClientKeyNegotiator.ConnectionType.QUICK_W_UC;
        } else {
            type = ClientKeyNegotiator.ConnectionType.QUICK_W_UC;
        }

        UCarProto.AuthRequest message;
        try {
            message = negotiator.buildAuthRequest(peerName, AuthClient.getPhoneId(), pin, type, mSupportedWorkModes);
        } catch (Exception e) {
            LogUtils.logFileDebug(TAG, TAG, e);
            return false;
        }

        Packet request = MessageCodec.encodeAuthRequest(message);

        LogUtils.logDebug(TAG, "Auth Client request Auth server start.");
        // A write failure is reported as ERROR_CONNECTIVITY, which puts the listener into its
        // delayed retry loop.
        channel.sendRequest(request, new ResponseCallback<UCarProto.AuthResponse>() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.logWarn(TAG, "writing client key negotiation info failed: ", e);
                if (listener != null) {
                    listener.onKeyAgreementResult(AuthClient.this, ClientKeyNegotiator.Result.ERROR_CONNECTIVITY);
                }
            }

            @Override
            public void onSuccess(UCarProto.AuthResponse payload) {
                LogUtils.logWarn(TAG, "writing client key negotiation info succeeded");
                if (listener != null) {
                    LogUtils.logDebug(TAG, "switch is off.");
                    // The response is applied only while a listener is set; after reset nothing
                    // here runs and the server's values are dropped.
                    if (payload != null && payload.hasWorkModes()) {
                        workMode = payload.getWorkModes();
                    }
                    // bit 8 of the work modes enables app window casting
                    if ((workMode & 8) > 0) {
                        CastController.setSystemProperty("persist.sys.carlink.appwincast", "1");
                    } else {
                        CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                    }
                    // Example: work modes 13 give 13 & 8 = 8, so the property becomes "1"; work
                    // modes 5 give 0, so it becomes "0"; the initial value 1 also gives "0".
                    WorkModeHelper.getInstance().setWorkMode(workMode);
                    LogUtils.logDebug(TAG, "connect mode: " + workMode);
                    if (payload != null && payload.hasDayOrNightMode()) {
                        dayOrNightMode = payload.getDayOrNightMode();
                        DayNightHelper.getInstance().applyMode(dayOrNightMode);
                    }
                    LogUtils.logDebug(TAG, "mDayOrNightMode: " + dayOrNightMode);

                    if (payload != null && payload.hasScreenInfo()) {
                        screenInfo = payload.getScreenInfo();
                        SessionHolder.getInstance().setToken(screenInfo);
                    }
                    LogUtils.logDebug(TAG, "mScreenInfo: " + screenInfo);
                    // Device-wide settings are applied before the server response is verified, so
                    // they take effect even when verification fails.
                    listener.onKeyAgreementResult(AuthClient.this, negotiator.verifyServerResponse(payload));
                }
            }

            @Override
            public UCarProto.AuthResponse parse(Packet response) {
                return MessageCodec.decodeAuthResponse(response);
            }
        });
        return true;
    }

    /**
     * Closes the channel and drops onReady, so a later retry that reconnects runs no success
     * callback unless connect is given a new one.
     */
    public void release() {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.onReady = null;
    }

    /**
     * Sends the encrypted confirmation. It returns true whatever happens to the write; success or
     * failure reaches the listener through onConfirmResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean sendAuthConfirm(String sessionKey, int result) {
        // The plaintext is the session key, a colon and the result code, for example "key:0" when
        // result is 0, encoded as UTF-8 before encryption by the session cipher.
        byte[] message = String.format(Locale.getDefault(), "%s:%d", sessionKey, result).getBytes(StandardCharsets.UTF_8);
        message = helper.encrypt(message);

        Packet request = MessageCodec.encodeAuthConfirm(UCarProto.AuthConfirm.newBuilder().setCipher(ByteString.copyFrom(message)).build());

        channel.sendMessage(request, new WriteCallback() {
            @Override
            public void onSuccess(Boolean payload) {
                if (listener != null) {
                    listener.onConfirmResult(AuthClient.this, true);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.logWarn(TAG, "writing client connection info failed: " + e.getMessage());
                if (listener != null) {
                    listener.onConfirmResult(AuthClient.this, false);
                }
            }
        });
        return true;
    }

    /**
     * The listener is cleared first, so closing the channel afterwards cannot call back into the
     * old listener.
     */
    public void reset() {
        this.listener = null;
        instance = null;
        release();
    }

    /**
     * A null bean leaves every field unchanged and the same client is still returned, so calls can
     * be chained.
     */
    public AuthClient updateFromBean(AuthClientBean bean) {
        if (bean != null) {
            peerName = bean.getPeerName();
            deviceId = bean.getDeviceId();
            connectType = bean.getConnectType();
            channelAddress = bean.getChannelAddress();
            sessionKey = bean.getSessionKey();
        }
        LogUtils.logDebug(TAG, "Auth Client Bean = " + bean);
        return this;
    }

    public int getCurrentWorkMode() {
        return workMode;
    }
    /**
     * Holds the retry policy. Its counters live in this anonymous object, so they persist across
     * attempts until a branch that asks for user action sets them back to 20 and 3.
     */
    private void createListener() {
        listener = new AuthListener() {
            int connectivityRetries = 20;
            int failureRetries = 3;

            // If the channel has dropped, it reconnects; the resulting onConnected sends the
            // request again through onChannelStateChanged. Otherwise it resends with the stored
            // connect type.
            private void retryCurrent() {
                if (!channel.isConnected()) {
                    connect(onReady);
                    return;
                }
                sendAuthRequest(peerName, deviceId, connectType, supportedWorkModes);
            }

            // Falls back to connect type 1, which is the only value mapped to a NORMAL
            // negotiation.
            private void retryNormal() {
                sendAuthRequest(peerName, deviceId, 1, supportedWorkModes);
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onKeyAgreementResult(AuthClient authClient, ClientKeyNegotiator.Result result) {
                // On OK the session key is confirmed with result code 0, and the confirm outcome
                // then ends the flow in onConfirmResult.
                if (result == ClientKeyNegotiator.Result.OK) {
                    LogUtils.logFileDebug(TAG, "key agreement OK, type=" + connectType);
                    sendAuthConfirm(sessionKey, 0);
                } else if (result == ClientKeyNegotiator.Result.ERROR_AND_RESTART_NORMAL_CONNECTION) {
                    LogUtils.logFileDebug(TAG, "key agreement restarted from normal connection, type=" + connectType);
                    // Connect type 4 retries immediately in normal mode; any other type stops,
                    // closes the channel and asks the user for a PIN.
                    if (connectType == 4) {
                        sendAuthRequest(peerName, deviceId, 1, supportedWorkModes);
                    } else {
                        release();
                        // Setting the counters back gives the next user-started attempt the full
                        // retry budget.
                        connectivityRetries = 20;
                        failureRetries = 3;
                        // ask the user to enter the pin
                        PinPrompt.getInstance(context).show();
                        LogUtils.logWarn(TAG, "NEED USER PIN");
                    }
                } else if (result == ClientKeyNegotiator.Result.ERROR_AND_ASK_USER_CONFIRMATION) {
                    LogUtils.logFileDebug(TAG, "quick key agreement restarted with user confirmation, type=" + connectType);
                    if (connectType == 4) {
                        sendAuthRequest(peerName, deviceId, connectType, supportedWorkModes);
                    } else {
                        release();
                        connectivityRetries = 20;
                        failureRetries = 3;
                        LogUtils.logWarn(TAG, "NEED USER CONFIRMATION");
                    }
                } else if (result == ClientKeyNegotiator.Result.ERROR_CONNECTIVITY) {
                    // Post-decrement allows 20 retries: the first failure logs a count of 19, and
                    // the 21st failure finds 0, drops the counter to -1 and releases.
                    if (connectivityRetries-- > 0) {
                        LogUtils.logFileDebug(TAG, "key agreement failed due to service unavailable, retry count=" + connectivityRetries + " type=" + connectType);
                        // Each retry is posted to the main looper after 500 ms, so retries run on
                        // the main thread and not inside the failing callback.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> retryCurrent(), 500);
                    } else {
                        LogUtils.logWarn(TAG, "key agreement failed due to service unavailable, retry count exhausted, type=" + connectType);
                        release();
                    }
                } else {
                    LogUtils.logWarn(TAG, "key agreement failed, result=" + result + " type=" + connectType);
                    if (connectType == 4) {
                        // For connect type 4, up to 3 delayed retries in normal mode are made
                        // before the client gives up and releases.
                        if (failureRetries-- > 0) {
                            LogUtils.logFileDebug(TAG, "key agreement failed due to service failure, retry count=" + failureRetries + " type=" + connectType);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> retryNormal(), 500);
                        } else {
                            LogUtils.logWarn(TAG, "key agreement failed due to service failure, retry count exhausted, type=" + connectType);
                            release();
                        }
                    } else {
                        // Other connect types do not retry after a failed verification; they fall
                        // back to manual PIN entry with fresh counters.
                        release();
                        connectivityRetries = 20;
                        failureRetries = 3;
                        LogUtils.logDebug(TAG, "key agreement failed due to NEED_USER_PIN");
                        PinPrompt.getInstance(context).show();
                    }
                }
            }

            @Override
            public void onConfirmResult(AuthClient authClient, boolean result) {
                // onReady runs before the channel is closed, and only after a confirm that was
                // written successfully.
                if (result && onReady != null) {   // AuthClient success.
                    onReady.run();
                }
                authClient.release();
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onChannelStateChanged(AuthClient authClient, boolean connected) {
                // Each connect, including a reconnect from retryCurrent, sends a new auth request
                // with the stored fields.
                if (connected) {
                    sendAuthRequest(peerName, deviceId, connectType, supportedWorkModes);
                } else {
                    LogUtils.logDebug(TAG, "key agreement failed due to ERROR");
                }

            }
        };
    }

    /**
     * The callback is stored even when the channel is already connected, but in that case no new
     * request is triggered here.
     */
    public void connect(Runnable onReady) {
        this.onReady = onReady;
        if (!channel.isConnected()) {
            try {
                channel.start(0, channelAddress, new ChannelCreationCallback());
            } catch (IOException e) {
                LogUtils.logWarn(TAG, "Failed to start auth channel: e = " + e.getMessage());
                e.printStackTrace();

                // A channel that cannot start is treated like a connectivity failure, so it enters
                // the same delayed retry loop of up to 20 attempts.
                listener.onKeyAgreementResult(AuthClient.this, ClientKeyNegotiator.Result.ERROR_CONNECTIVITY);
            }
        }
    }

    /**
     * Callbacks may come from channel threads or from the main looper, so implementations should
     * not assume one thread.
     */
    public interface AuthListener {
        void onKeyAgreementResult(AuthClient authClient, ClientKeyNegotiator.Result result);

        void onConfirmResult(AuthClient authClient, boolean result);

        void onChannelStateChanged(AuthClient authClient, boolean result);
    }
}
