/*
 * Runs the phone side of authenticating with a car over an auth channel. connect opens the
 * channel, and the channel's connected callback triggers requestAuth. The car's AuthResponse sets
 * the work mode, the day/night mode and the screen size, then becomes a key-agreement result; an
 * OK result leads to sendConfirm with the stored token, and a successful send runs the caller's
 * callback. Every step reports through the listener built in initListener, which retries failed
 * agreements on the main looper and closes the channel on terminal failures. setBean must come
 * before connect, because later steps read the device id, name, connection type, address and token
 * from the fields.
 */
package com.miui.carlink.castfwk.negotiator;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import alrerel.ShareNetworkManager;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarScreenInfo;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.google.protobuf.ByteString;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.usb.ChannelCreationCallback;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import connect.ConnectParams;
import pelvibex.ConnectionManager;
import t2.AuthCipher;
import carlink.wireless.BleManager;
import carmessage.CarMessage;
import carmessage.MessageCodec;
import x9.AuthChannel;
import socket.SendCallback;
import transport.QueryServiceProvider;

/**
 * 该处理所有和server进行key交换的逻辑.
 */
public final class CarAuthClient {
    /**
     * Connection details copied from ConnectParams by setBean and reused by every retry and
     * confirm step.
     */
    public String deviceId;
    public String deviceName;
    public int connectionType;
    public String address;
    public String token;
    /**
     * Replaced in the constructor by 1805 or 5, depending on system support and car version, and
     * sent as the requested work modes on each requestAuth.
     */
    public int supportWorkModes = 1805;
    /**
     * Set from the response's day/night value only when no "day_night_mode" preference is stored.
     */
    public int savedMode;
    /**
     * Shared instance created lazily by getInstance and cleared by reset.
     */
    public static CarAuthClient sInstance = null;
    public AuthListener mListener = null;
    public final AuthCipher cipher;
    public final ClientKeyNegotiator keyNegotiator;
    public final AuthChannel authChannel;
    /**
     * Last screen info from an AuthResponse, kept when a later response carries none.
     */
    public String screenInfo;
    public final Context context;
    /**
     * Run once the confirm message is sent successfully; close sets it to null, so it runs at most
     * once per connect.
     */
    public Runnable mCallback;

    /**
     * 授权回调.
     */
    public interface AuthListener {
        void onKeyAgreementResult(CarAuthClient client, ClientKeyNegotiator.Result result);

        void onAuthConfirmed(CarAuthClient client, boolean success);

        void onConnectionChecked(CarAuthClient client, boolean success);
    }

    /**
     * Calls initListener before assigning cipher, keyNegotiator and context; the listener reads
     * those only inside later callbacks.
     */
    public CarAuthClient(Context context) {
        mWorkMode = 1;
        MiuiCarReflector.getInstance(context);
        MiuiCarReflector carReflector = MiuiCarReflector.getInstance(context);
        // 1805 is kept only if all three checks pass, for example a car version of 1.6 or higher;
        // a car at 1.5 gets 5.
        if (carReflector.isSysSupportAppWinCastMode() && CastController.isAndroidVOrAbove()
                && ConnectionManager.getInstance().getCarVersionFloat() >= 1.6f) {
            supportWorkModes = 1805;
        } else {
            supportWorkModes = 5;
        }
        LogUtils.debug("CarAuthClient", "mSupportWorkModes=" + supportWorkModes);
        // Turns channel events into onConnectionChecked, and a true result there starts
        // requestAuth.
        authChannel = new AuthChannel(ChannelType.AUTH) {
            @Override
            public void onError(Throwable error) {
                if (mListener != null) {
                    mListener.onConnectionChecked(CarAuthClient.this, false);
                }
            }

            @Override
            public void onConnected() {
                if (mListener != null) {
                    mListener.onConnectionChecked(CarAuthClient.this, true);
                } else {
                    LogUtils.warn("CarAuthClient", "mListener is null.");
                }
            }
        };
        initListener();
        cipher = new AuthCipher();
        keyNegotiator = new ClientKeyNegotiator(context);
        this.context = context;
    }

    /**
     * The context from the first call is kept; later calls ignore their argument until reset
     * clears sInstance.
     */
    public static CarAuthClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarAuthClient(context);
        }
        return sInstance;
    }

    public static String getPhoneId() {
        return getOrCreateId("phone_id_key_wireless");
    }

    /**
     * Returns the id stored under the given key in the "PHONE_ID_PREF" preferences; if it is
     * empty, takes a value from BluetoothUtil.getAdapterAddress(6) and stores it, so later calls
     * return the same id.
     */
    public static String getOrCreateId(String prefPhoneIdKey) {
        String id =
                SharedPreferenceUtils.getStringInPrefs(
                        BaseApplication.getAppContext(), prefPhoneIdKey, "", "PHONE_ID_PREF");
        if (TextUtils.isEmpty(id)) {
            id = BluetoothUtil.getAdapterAddress(6);
            SharedPreferenceUtils.putStringInPrefs(
                    BaseApplication.getAppContext(), prefPhoneIdKey, id, "PHONE_ID_PREF");
        }
        return id;
    }

    /**
     * 请求授权和连接.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean requestAuth(String carId, String carName, int type, int workMode) {
        // Only type 1 maps to NORMAL; every other value, including 4, maps to QUICK_W_UC.
        ClientKeyNegotiator.ConnectionType connectionType;
        if (type == 1) {
            connectionType = ClientKeyNegotiator.ConnectionType.NORMAL;
        } else if (type == 2) {
            connectionType = ClientKeyNegotiator.ConnectionType.QUICK_W_UC;
        } else if (type == 3) {
            connectionType = ClientKeyNegotiator.ConnectionType.QUICK_W_UC;
        } else {
            connectionType = ClientKeyNegotiator.ConnectionType.QUICK_W_UC;
        }
        UCarProto.AuthRequest request;
        try {
            request =
                    keyNegotiator.buildAuthRequestFromStrings(
                            carId, getPhoneId(), carName, connectionType, workMode);
        } catch (Exception e) {
            LogUtils.error("CarAuthClient", "CarAuthClient", e);
            // False is returned only when building the request throws; otherwise the outcome
            // arrives later through mListener.
            return false;
        }
        CarMessage payload = MessageCodec.encodeAuthRequest(request);
        LogUtils.debug("CarAuthClient", "Auth Client request Auth server start.");
        authChannel.sendRequest(
                payload,
                new QueryServiceProvider<UCarProto.AuthResponse>() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.warn(
                                "CarAuthClient",
                                "writing client key negotiation info failed: ",
                                e);
                        if (mListener != null) {
                            mListener.onKeyAgreementResult(
                                    CarAuthClient.this, ClientKeyNegotiator.Result.ERROR_CONNECTIVITY);
                        }
                    }

                    @Override
                    public void onSuccess(UCarProto.AuthResponse response) {
                        LogUtils.warn("CarAuthClient", "writing client key negotiation info succeeded");
                        // If reset has cleared the listener, the whole response is ignored and no
                        // work mode, day/night or screen state is applied.
                        if (mListener != null) {
                            LogUtils.debug("CarAuthClient", "switch is off.");
                            if (response != null && response.hasWorkModes()){
                                // Without workModes in the response, the previous mWorkMode is
                                // kept and reused.
                                mWorkMode = response.getWorkModes();
                            }
                            LogUtils.debug( "CarAuthClient", "mWorkMode=" + mWorkMode);
                            // 0x400: register the car with the share network manager, then clear the flag
                            if ((mWorkMode & 0x400) > 0) {
                                ShareNetworkManager.getInstance()
                                        .addSupportedDevice(carId);
                                mWorkMode &= ~0x400;
                            }
                            WorkModeHelper.getInstance().setWorkMode(mWorkMode);
                            LogUtils.debug("CarAuthClient", "connect mode: " + mWorkMode);
                            if (response != null && response.hasDayOrNightMode()) {
                                int storeMode = SPUtils.getInstance().getInt("day_night_mode", -1);
                                // Fallback is 2 when the car reports 1, and 3 for any other value,
                                // whatever the stored preference is.
                                DayNightHelper.getInstance().setFallbackMode(
                                        response.getDayOrNightMode() == 1 ? 2 : 3, false);
                                // With no stored preference, the car's value is kept in savedMode
                                // and mode 0 is applied; otherwise the user's stored mode wins.
                                if (storeMode == -1) {
                                    savedMode = response.getDayOrNightMode();
                                    DayNightHelper.getInstance().applyMode(0);
                                } else {
                                    DayNightHelper.getInstance().applyMode(storeMode);
                                }
                            }
                            if (response != null && response.hasScreenInfo()) {
                                screenInfo = response.getScreenInfo();
                                CarScreenInfo.getInstance().setSizeInfo(screenInfo);
                            }
                            LogUtils.debug( "CarAuthClient", "mScreenInfo: " + screenInfo);
                            // The response goes to the negotiator even when it is null; the
                            // listener acts on the result it returns.
                            mListener.onKeyAgreementResult(CarAuthClient.this, keyNegotiator.handleAuthResponse(response));
                        }
                    }

                    @Override
                    public UCarProto.AuthResponse parse(CarMessage response) {
                        return MessageCodec.decodeAuthResponse(response);
                    }
                });
        // True only means the request was handed to the channel.
        return true;
    }

    public int mWorkMode = 1;

    public int getWorkMode() {
        return mWorkMode;
    }

    /**
     * Clears mCallback, so a confirm that completes later can no longer run the caller's callback;
     * the listener is kept.
     */
    public void close() {
        if (authChannel != null) {
            try {
                authChannel.close();
            } catch (IOException e) {
                LogUtils.warn("CarAuthClient", "close fail: " + e.getLocalizedMessage());
            }
        }
        mCallback = null;
    }

    /**
     * send confirm.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean sendConfirm(String userInput, int mode) {
        // The plaintext is "input:mode" in UTF-8; for example, token "abc" with mode 0 encrypts
        // "abc:0".
        byte[] authCipher =
                cipher.encrypt(
                        String.format(Locale.ROOT,"%s:%d", userInput, mode)
                                .getBytes(StandardCharsets.UTF_8));
        CarMessage payload =
                MessageCodec.encodeAuthConfirm(
                        UCarProto.AuthConfirm.newBuilder().setCipher(ByteString.copyFrom(authCipher)).build());
        authChannel.sendMessage(
                payload,
                new SendCallback() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (mListener != null) {
                            mListener.onAuthConfirmed(CarAuthClient.this,  true);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.warn("CarAuthClient", "writing client connection info failed: " + e.getMessage());
                        if (mListener != null) {
                            mListener.onAuthConfirmed(CarAuthClient.this, false);
                        }
                    }
                });
        // Always true; success or failure of the send is reported through onAuthConfirmed.
        return true;
    }

    /**
     * reset.
     */
    public void reset() {
        // The listener is cleared before close, so callbacks still pending on this instance are
        // dropped, and the next getInstance builds a fresh client.
        mListener = null;
        sInstance = null;
        close();
    }

    /**
     * A null bean leaves the previous fields unchanged; returns this so calls can be chained.
     */
    public CarAuthClient setBean(ConnectParams bean) {
        if (bean != null) {
            deviceId = bean.getDeviceId();
            deviceName = bean.getDeviceName();
            connectionType = bean.getConnectionType();
            address = bean.getAddress();
            token = bean.getToken();
        }
        LogUtils.debug("CarAuthClient", "Auth Client Bean = " + bean);
        return this;
    }

    public final void initListener() {
        // Retry counters live in this listener object, so they persist across results until a
        // branch resets them or initListener runs again.
        mListener = new AuthListener() {
            // With post-decrement, 20 allows 20 delayed retries (counts 20 down to 1) before the
            // branch closes at 0; the counter is not restored after running out.
            private int retryConnectivity = 20;
            private int retryService = 3;


            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onKeyAgreementResult(
                    CarAuthClient client, ClientKeyNegotiator.Result result) {
                // The token from setBean is sent as the confirm input with mode 0.
                if (result == ClientKeyNegotiator.Result.OK) {
                    LogUtils.info(
                            "CarAuthClient", "key agreement OK, type=" + connectionType);
                    sendConfirm(token, 0);
                } else if (result == ClientKeyNegotiator.Result.ERROR_AND_RESTART_NORMAL_CONNECTION) {
                    LogUtils.info("CarAuthClient",

                            "key agreement restarted from normal connection, type=" + connectionType);
                    // For type 4 the request is retried as type 1, which maps to NORMAL; other
                    // types stop, reset both counters and stop BLE.
                    if (connectionType == 4) {
                        requestAuth(deviceId, deviceName, 1, supportWorkModes);
                    } else {
                        close();
                        retryConnectivity = 20;
                        retryService = 3;
                        BleManager.getInstance(context).stop();
                        LogUtils.warn("CarAuthClient", "NEED USER PIN");
                    }

                } else if (result
                        == ClientKeyNegotiator.Result.ERROR_AND_ASK_USER_CONFIRMATION) {
                    LogUtils.info("CarAuthClient",
                            "quick key agreement restarted with user confirmation, type="
                                    + connectionType);
                    // Type 4 retries with its own type, which still maps to QUICK_W_UC; other
                    // types close and reset the counters.
                    if (connectionType == 4) {
                        requestAuth(deviceId, deviceName, connectionType, supportWorkModes);
                    } else {
                        close();
                        retryConnectivity = 20;
                        retryService = 3;
                        LogUtils.warn("CarAuthClient", "NEED USER CONFIRMATION");
                    }
                } else if (result == ClientKeyNegotiator.Result.ERROR_CONNECTIVITY) {
                    if (retryConnectivity-- > 0) {
                        LogUtils.info("CarAuthClient",
                                "key agreement failed due to service unavailable, retry count="
                                        + retryConnectivity + " type=" + connectionType);
                        // retry it after 0.5s
                        new Handler(Looper.getMainLooper()).postDelayed(this::retryConnectivity,
                                500);
                    } else {
                        LogUtils.warn("CarAuthClient",
                                "key agreement failed due to service unavailable, retry count exhausted, type="
                                        + connectionType);
                        close();
                    }
                } else if (result
                        == ClientKeyNegotiator.Result.ERROR_WORK_MODE_NEGOTIATION) {
                    LogUtils.warn("CarAuthClient",
                            "work mode negotiation failed, result=" + result + " type="
                                    + connectionType);
                    // Terminal: the channel closes, and neither counter is reset.
                    client.close();
                } else {
                    LogUtils.warn("CarAuthClient",
                            "key agreement failed, result=" + result + " type="
                                    + connectionType);

                    // Only type 4 gets service retries, 3 at most, each requesting type 1 through
                    // retryService.
                    if (connectionType == 4) {
                        if (retryService-- > 0) {
                            LogUtils.info("CarAuthClient",
                                    "key agreement failed due to service failure, retry count="
                                            + retryService + " type=" + connectionType);
                            // retry it after 0.5s
                            new Handler(Looper.getMainLooper()).postDelayed(this::retryService,
                                    500);
                        } else {
                            LogUtils.warn("CarAuthClient",
                                    "key agreement failed due to service failure, retry count exhausted, type="
                                            + connectionType);
                            close();
                        }
                    } else {
                        // Any other type ends the attempt, resets both counters and stops BLE.
                        close();
                        retryConnectivity = 20;
                        retryService = 3;
                        LogUtils.debug("CarAuthClient",
                                "key agreement failed due to NEED_USER_PIN");
                        BleManager.getInstance(context).stop();
                    }
                }
            }

            private void retryService() {
                requestAuth(deviceId, deviceName, 1, supportWorkModes);
            }

            private void retryConnectivity() {
                // When the channel is down, connect with the saved callback; its onConnected path
                // calls requestAuth again.
                if (!authChannel.isConnected()) {
                    connect(mCallback);
                    return;
                }
                requestAuth(deviceId, deviceName, connectionType, supportWorkModes);
            }

            @Override
            public void onAuthConfirmed(CarAuthClient client, boolean success) {
                // The channel is closed whether or not the confirm succeeded; close also clears
                // mCallback after it runs.
                if (success && mCallback != null) {
                    mCallback.run();
                }
                client.close();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onConnectionChecked(CarAuthClient client, boolean success) {
                // On failure only a log line is written; nothing retries a failed channel check.
                if (success) {
                    requestAuth(deviceId, deviceName, connectionType, supportWorkModes);
                } else {
                    LogUtils.debug("CarAuthClient", "key agreement failed due to ERROR");
                }
            }
        };
    }

    /**
     * 请求连接.
     */
    public void connect(Runnable callBack) {
        // The callback is stored first; if the channel is already connected, nothing else happens
        // and no request is sent here.
        mCallback = callBack;
        if (!authChannel.isConnected()) {
            try {
                // A connect that throws is reported at once as ERROR_CONNECTIVITY, so it uses the
                // same retry budget as failed requests.
                authChannel.connect(0, address, new ChannelCreationCallback());
            } catch (IOException e) {
                LogUtils.warn("CarAuthClient", "Failed to start auth channel: e = " + e.getMessage());
                mListener.onKeyAgreementResult(
                        CarAuthClient.this, ClientKeyNegotiator.Result.ERROR_CONNECTIVITY);
            }
        }
    }
}
