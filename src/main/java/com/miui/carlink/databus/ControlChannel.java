/*
 * Runs the phone side of the car control link. A single shared instance owns one control socket
 * and decodes each message the car sends. It turns those messages into calls on the registered
 * IDataObserver, on the video pause/resume callback or on local managers. It also builds the
 * outgoing proto messages for calls, audio, microphone, apps, notifications, navigation and music.
 * Incoming messages run on a private handler thread; outgoing sends either fire and forget or
 * block up to 500 ms for an acknowledgement. Events that need the observer before setObserver has
 * run are parked in mPendingEvents and replayed later, and heartbeats start only once the channel
 * is ready and notifyFirstIDRArrived has been called.
 */
package com.miui.carlink.databus;

import android.app.ActivityManager;
import android.app.TaskInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import appstate.AppDisplayInfo;
import carmessage.CarMessage;
import carmessage.MessageCodec;
import com.jalririx.audio.PhoneAudioCast;
import com.jalririx.audio.service.VoIPService;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ShaUtil;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.google.protobuf.ByteString;
import com.miui.carlink.databus.p2cdatastructure.MusicInfo;
import com.miui.carlink.databus.p2cdatastructure.NavigationInfo;
import com.miui.carlink.databus.p2cdatastructure.PhoneState;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import com.jeremyliao.liveeventbus.LiveEventBus;

import io.netty.util.internal.StringUtil;

import keyaction.KeyDownAction;

import focus2.FocusHelper;

import app.gate.AppWhitelists;
import link.DisconnectByCarCallback;

import app.media6.MediaKeyHelper;

import telecom.TelecomCall;

import notification.ItemModel;

import alrerel.ShareNetworkManager;

import socket.ControlSocketChannel;
import socket.SendCallback;

import transport.QueryServiceProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Extends the telecom call callback so onCallAdded and onStateChanged below can forward call
 * changes to the car. The constructor registers this object with TelecomCallManager and destory
 * unregisters it.
 */
public final class ControlChannel extends TelecomCallManager.CallCallback {
    private static final String TAG = "ControlChannel";

    /**
     * The same factor of 1000 is used in two directions. sendAppStateChanged multiplies a
     * timestamp by it, so 1,500 becomes 1,500,000. sendCallInfoToCar divides elapsed milliseconds
     * by it, so 65,000 becomes 65.
     */
    private static final int TIME_MS_TO_US = 1000;
    private static final int HEADER_LENGTH = 12;
    private static final int CASE_NUMBER_0 = 0;
    private static final int CASE_NUMBER_1 = 1;
    private static final int CASE_NUMBER_2 = 2;
    private static final int CASE_NUMBER_3 = 3;
    private static final int CASE_NUMBER_4 = 4;
    private static final int CASE_NUMBER_5 = 5;
    private static final int CASE_NUMBER_6 = 6;
    private static final int CASE_NUMBER_7 = 7;
    private static final int CASE_NUMBER_16 = 16;
    private static final int DIGIT_1000 = 1000;
    private static final int DIGIT_17 = 17;
    private static final int DIGIT_0 = 0;
    /**
     * Car-specific key codes handled by dispatchKeyEvent rather than injected as Android keys.
     * 8103 is 0x1FA7, and 0x1FA7 & 0x1F00 = 0x1F00, which is the test notifyKeyEvent uses to route
     * a code here. A standard code such as 66 (0x42) gives 0x42 & 0x1F00 = 0 and is injected
     * instead.
     */
    private static final int KEY_CODE_MAIN = 8103;
    private static final int KEY_CODE_TEL = 8104;
    private static final int KEY_CODE_NAVI = 8105;
    private static final int KEY_CODE_MEDIA = 8106;
    private static final int KEY_CODE_VR_START = 8107;
    private static final int KEY_CODE_VR_STOP = 8108;
    private static final int KEY_CODE_NAVI_QUIT = 8113;
    private static final int KEY_CODE_NEXT_FOCUS = 8114;
    private static final int KEY_CODE_PRE_FOCUS = 8115;
    /**
     * custom key codes carry this mark in their high bits
     */
    private static final int KEY_CODE_ANDROID_DIVIDE_MARK = (0x1f00);

    /**
     * 拉歌应用喜欢当前音乐
     */
    private static final int KEY_CODE_MEDIA_FAVOR = 8118;
    /**
     * Keys of mPendingEvents. Each kind of deferred event has a single slot, so a second event of
     * the same kind overwrites the first and only the latest value is replayed.
     */
    private static final int EVENT_ID_DAY_NIGHT_SWITCH = 2;
    private static final int EVENT_ID_CALL_HUNG_UP = 3;
    private static final int EVENT_ID_KEYEVENT = 4;
    private static final int EVENT_ID_VRCMD = 5;
    private static final int EVENT_ID_CAR_TO_BACKGROUND = 6;
    private static final int EVENT_ID_CAR_TO_FOREGROUND = 7;

    /**
     * The only message id mHandler handles. It is posted with a delay each time a car heartbeat
     * arrives, and removed again by the next heartbeat or by destory.
     */
    private static final int MSG_HEARTBEAT_TIMEOUT_WATCHDOG = 1;

    /**
     * The phone sends its own heartbeat every 2,000 ms from HeartBeatThread. Separately, every car
     * heartbeat (message type 1) re-arms the watchdog for 5,500 ms, so the timeout event fires
     * only when 5.5 s pass with no car heartbeat.
     */
    private static final int HEARTBEAT_INTERVAL_MS = 2 * 1000;
    private static final int HEARTBEAT_TIMEOUT_INTERVAL_MS = 5500;

    /**
     * Callers that retry make one attempt plus up to RETRY_COUNT more, so at most four sends. With
     * the 500 ms ack wait, notifyDisconnectByUser(callback) can block for about 2 s in the worst
     * case.
     */
    private static final int RETRY_COUNT = 3;
    private static final int REPEAT_0 = 0;

    public static final short SERVICE_ID_HEARTBEAT = 0xF0;

    /**
     * Same value as the -1000 literals that the car-to-foreground case passes as app id and
     * display mode when it sends the fake resume.
     */
    public static final int INVALID_APPID_DISPLAYMODE = -1000;

    /**
     * Matched by their own constant values in intToEncodingFormat, next to the AudioFormat
     * constants, and mapped to the proto's 24-bit packed and 32-bit formats.
     */
    private static final int ENCODING_PCM_24BIT = 268435456;
    private static final int ENCODING_PCM_32BIT = 536870912;

    /**
     * Exact rates accepted by intToSampleRate. Any other rate, for example 44000, becomes
     * UNKNOWN_RATE because there is no rounding to the nearest listed rate.
     */
    private static final int SAMPLE_RATE_8000 = 8000;
    private static final int SAMPLE_RATE_11025 = 11025;
    private static final int SAMPLE_RATE_12000 = 12000;
    private static final int SAMPLE_RATE_16000 = 16000;
    private static final int SAMPLE_RATE_22050 = 22050;
    private static final int SAMPLE_RATE_24000 = 24000;
    private static final int SAMPLE_RATE_32000 = 32000;
    private static final int SAMPLE_RATE_44100 = 44100;
    private static final int SAMPLE_RATE_48000 = 48000;
    private static final int SAMPLE_RATE_96000 = 96000;
    private static final int SAMPLE_RATE_192000 = 192000;

    /**
     * volatile so that a thread taking the fast path of the double-checked getInstance sees a
     * fully constructed instance.
     */
    private static volatile ControlChannel mInstance;
    private Context mContext;

    /**
     * Events that arrived before an observer was set, keyed by EVENT_ID_*. The value is the
     * event's argument (mode, key code or command), or 0 when the event has none.
     */
    private ConcurrentHashMap<Integer, Integer> mPendingEvents = new ConcurrentHashMap<>();
    private IDataObserver mIdo;
    private DisconnectByCarCallback mIDisconnectByCarCallback;
    /**
     * The only heartbeat thread referenced. startHeartBeatThread stops any previous one before
     * creating a new one, so restarts do not leave two threads sending through this field.
     */
    private HeartBeatThread mHeartBeatThread;
    private Handler mHandler;
    /**
     * Whether the car currently shows the projection. It starts true, is cleared only by
     * notifyCarToBackground after a successful pause, and is set again by notifyCarToForeground.
     * It also picks the key-injection target and the floating-window flag sent with call info.
     */
    private boolean mIsOnForeground = true;
    private IPauseAndResumeVideoStreamCallback mPauseAndResumeVideoStreamCallback;
    private ControlSocketChannel mControlSocketChannel;
    /**
     * key:streamType value: status
     */
    private ConcurrentHashMap<Integer, Integer> mAudioPlayerMap;

    /**
     * The minimum interval that allows consecutive sending time
     */
    private static final long MIC_BETWEEN_TIME = 150;

    /**
     * Used both as the ack timeout handed to sendWithAck and as the Future.get wait. A blocking
     * send therefore returns in about 500 ms, with false on timeout.
     */
    private static final int ACK_TIME_OUT = 500;

    private static final int TIME_OUT_MILLIS = 10;

    private static final int VISIBLE_REGION_MODE_INDEX = 0;
    private static final int VISIBLE_REGION_ORIGIN_WIDTH_INDEX = 1;
    private static final int VISIBLE_REGION_ORIGIN_HEIGHT_INDEX = 2;
    private static final int VISIBLE_REGION_LEFT_INDEX = 3;
    private static final int VISIBLE_REGION_TOP_INDEX = 4;
    private static final int VISIBLE_REGION_RIGHT_INDEX = 5;
    private static final int VISIBLE_REGION_BOTTOM_INDEX = 6;

    /**
     * Background sender of phone heartbeats. Its lifetime is controlled only through
     * startHeartBeatThread and stopHeartBeatThread.
     */
    public class HeartBeatThread extends Thread {
        public boolean running = true;

        public HeartBeatThread() {
            super("HeartThread");
        }

        public void setRunning(boolean run) {
            this.running = run;
        }

        @Override
        public void run() {
            // Exceptions are logged and the loop re-tests running, including the
            // InterruptedException caused by stopHeartBeatThread. stopHeartBeatThread calls
            // setRunning(false) before interrupt, so after an interrupted sleep the re-test sees
            // false and the thread ends.
            while (running) {
                try {
                    sendHeartBeat();
                    Thread.sleep(HEARTBEAT_INTERVAL_MS);
                } catch (Exception e) {
                    LogUtils.error(TAG, "sendHeartBeat fail: " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Private: the instance is built once through getInstance. It wires the handler, the socket
     * channel and its listeners, then registers with the telecom manager, so call callbacks start
     * as soon as the singleton exists.
     */
    private ControlChannel(Context context) {
        mContext = context;
        // Runs on the looper HandlerThreadManager supplies for this tag. Incoming car messages,
        // watchdog expiry and the delayed Bluetooth retry are all serialized on this thread.
        mHandler = new Handler(HandlerThreadManager.getLooper2(TAG)) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    // Expiry of the heartbeat watchdog. It only posts the heartbeat-timeout event
                    // on LiveEventBus; listeners of that event decide whether to tear the link
                    // down.
                    case MSG_HEARTBEAT_TIMEOUT_WATCHDOG: {
                        LiveEventBus.get("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT", String.class)
                                .post("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT");
                        LogUtils.error(TAG, "Heartbeat timeout!");
                        break;
                    }
                    default:
                        LogUtils.error(TAG, "Unknown message: " + msg.what);
                        break;
                }
            }
        };
        // Anonymous subclass so readiness can also notify PhoneAudioCast and start the heartbeat.
        // The constructor arguments are passed through to ControlSocketChannel unchanged.
        mControlSocketChannel = new ControlSocketChannel(ChannelType.CONTROL, true, true) {
            @Override
            public void onChannelReady() {
                PhoneAudioCast.getInstance().onAuthAndControlChannelReady();
                // Locks on the outer instance, as notifyFirstIDRArrived does. Whichever of
                // "channel ready" and "first IDR arrived" comes second starts the heartbeat, and
                // the flag is cleared so it starts only once per pair.
                synchronized (ControlChannel.this) {
                    if (ControlChannel.this.mIsNeedStartHeartBeat) {
                        ControlChannel.this.mIsNeedStartHeartBeat = false;
                        ControlChannel.this.startHeartBeatThread();
                    }
                }
                LogUtils.info(TAG, "ControlChannel ready");
            }
        };
        // Null messages are dropped here. Every other message is moved onto mHandler's thread, so
        // handleReceivedCarMessage runs for one message at a time in arrival order.
        mControlSocketChannel.setMessageListener(message -> {
            if (message == null) {
                LogUtils.error(TAG, "received message cannot be null");
                return;
            }

            mHandler.post(() -> handleReceivedCarMessage(message));
        });

        mAudioPlayerMap = new ConcurrentHashMap<>();
        TelecomCallManager.getInstance(mContext).addCallback(this);
    }


    /**
     * Every send path checks this first. When the channel is null or not connected, most sends are
     * skipped silently or with a log line instead of throwing.
     */
    private boolean isControlSocketChannelAvailable() {
        return mControlSocketChannel != null && mControlSocketChannel.isConnected();
    }

    /**
     * Dispatches one decoded car message by its numeric type. Each branch parses the payload with
     * MessageCodec, and a null parse result ends handling with a log line.
     */
    private void handleReceivedCarMessage(CarMessage message) {
        // Messages that arrive after the channel dropped are discarded, including car heartbeats,
        // so a disconnect stops re-arming the watchdog.
        if (!isControlSocketChannelAvailable()) {
            LogUtils.error(TAG, "control socket channel not ready, please check!");
            return;
        }

        switch (message.getMessageType()) {
            // Day/night switch: the mode's enum number goes to notifySwitchDayOrNight, which parks
            // it if no observer is set yet.
            case 15: {
                LogUtils.debug(TAG, "NOTIFY_SWITCH_DAY_OR_NIGHT_FIELD_NUMBER");
                UCarProto.NotifySwitchDayOrNight message2 = MessageCodec.parseSwitchDayOrNight(message);
                if (message2 == null) {
                    LogUtils.error(TAG, "day or night mode cannot be null");
                    return;
                }
                notifySwitchDayOrNight(message2.getModeValue());
                break;
            }
            // Custom key event from the car. Action, key code and meta state go through
            // notifyKeyEvent, which decides between the media helper, car-specific handling and
            // Android key injection.
            case 12: {
                LogUtils.debug(TAG, "CUSTOM_KEY_EVENT_FIELD_NUMBER");
                UCarProto.CustomKeyEvent message2 = MessageCodec.parseCustomKeyEvent(message);
                if (message2 == null) {
                    LogUtils.error(TAG, "custom key event cannot be null");
                    return;
                }
                notifyKeyEvent(message2.getAction(), message2.getKeycodeValue(), message2.getMetaState());
                break;
            }
            // Wake-up request carrying PCM audio. The proto's sample rate, channel mask and
            // encoding are converted to Android values first; an unknown mask or encoding becomes
            // -1.
            case 16: {
                LogUtils.debug(TAG, "AWAKEN_VOICE_ASSISTANT_FIELD_NUMBER");
                UCarProto.AwakenVoiceAssistant message2 = MessageCodec.parseAwakenVoiceAssistant(message);
                if (message2 == null || message2.getPcmData() == null) {
                    LogUtils.error(TAG, "awakenVoiceAssistant data cannot be null");
                    return;
                }

                int sampleRate = sampleRateToInt(message2.getSampleRate());
                int channelMask = audioChannelMaskToInt(message2.getChannelMask());
                int encodingFormat = encodingFormatToInt(message2.getEncodingFormat());
                String audioSource = message2.getSource();
                try {
                    LogUtils.debug(TAG, "awakenVoiceAssistant audioSource = " + audioSource);
                    // When the source equals this fixed string, the assistant is woken with no
                    // audio (null data and zero format values). Otherwise the PCM bytes and
                    // converted format are passed on. Both paths are dropped when no observer is
                    // set.
                    if (audioSource.equals(new String("小爱同学".getBytes("UTF-8"), "UTF-8"))) {
                        awakenVoiceAssistant(null, 0,
                                0, 0);
                    } else {
                        awakenVoiceAssistant(message2.getPcmData().toByteArray(), sampleRate, channelMask, encodingFormat);
                    }

                } catch (UnsupportedEncodingException e) {
                    LogUtils.error(TAG, "awakenVoiceAssistant fail: " + e.getLocalizedMessage());
                }
                break;
            }
            case 14: {
                LogUtils.debug(TAG, "NOTIFY_CALL_HUNG_UP_FIELD_NUMBER");
                notifyCallHungUp();
                break;
            }
            // Car shows the projection again. The shared foreground flag is set before
            // notifyCarToForeground resumes the stream.
            case 4: {
                AppDisplayInfo.getInstance().setCarForeground(true);
                LogUtils.debug(TAG, "NOTIFY_CAR_TO_FOREGROUND_FIELD_NUMBER");
                // Bit 8 of the work mode is the same bit tested by isSupportAppWindowCastMode and
                // the app-list filters. When it is set, surface windows are asked to refresh.
                if ((WorkModeHelper.getInstance().getWorkMode() & 8) > 0) {
                    LiveEventBus.get("action_app_refresh_surface_windows_helper", String.class)
                            .post("action_app_refresh_surface_windows_helper");
                }
                notifyCarToForeground();
                LogUtils.debug(TAG, "mNeedSendFakeResumeApp=" + mNeedSendFakeResumeApp);
                // Set by message type 10001. The next foreground message consumes the flag by
                // sending operationAppDisplay(-1000, 3, -1000) and clears it, even when the
                // observer is missing or the call throws.
                if (mNeedSendFakeResumeApp) {
                    try {
                        if (null != mIdo) {
                            mIdo.operationAppDisplay(-1000, 3, -1000);
                        } else {
                            LogUtils.error(TAG, "IDataObserver is empty!");
                        }
                    } catch (RemoteException e) {
                        LogUtils.debug(TAG, "===>>>excep=" + e.getLocalizedMessage());
                    }
                    mNeedSendFakeResumeApp = false;
                }
                break;
            }
            case 5: {
                LogUtils.debug(TAG, "NOTIFY_CAR_TO_BACKGROUND_FIELD_NUMBER");
                AppDisplayInfo.getInstance().setCarForeground(false);
                notifyCarToBackground();
                break;
            }
            // Invoke-app request. State 2 and state 3 first run the usual background and
            // foreground paths, then the same id, state and display mode are forwarded to the
            // observer; other states are only forwarded.
            case 30: {
                UCarProto.InvokeApp message2 = MessageCodec.parseInvokeApp(message);
                if (message2 != null) {
                    LogUtils.debug(TAG, "INVOKE_APP_FIELD_NUMBER, appId [" + message2.getId()
                            + "], invokeState [" + message2.getInvokeStateValue()
                            + "], displayMode [" + message2.getDisplayMode() + "]");
                    try {
                        switch (message2.getInvokeStateValue()) {
                            case 2: // 2: to background
                                notifyCarToBackground();
                                break;
                            case 3: // 3: to foreground
                                notifyCarToForeground();
                                break;
                        }

                        if (null != mIdo) {
                            mIdo.operationAppDisplay(message2.getId(), message2.getInvokeStateValue(), message2.getDisplayMode());
                        } else {
                            LogUtils.error(TAG, "IDataObserver is empty!");
                        }
                    } catch (RemoteException e) {
                        LogUtils.error(TAG, "invokeApp fail: " + e.getLocalizedMessage());
                    }
                }
                break;
            }
            // Disconnect from the car, acted on only when a disconnect callback is registered. The
            // acknowledged STATE_DISCONNECT_LINK send blocks this handler thread for up to 500 ms
            // before the callback runs.
            case 23: {
                LogUtils.debug(TAG, "DISCONNECT_FIELD_NUMBER");
                if (null != mIDisconnectByCarCallback) {
                    notifyDisconnectByUser();
                    mIDisconnectByCarCallback.onDisconnectByCar();
                }
                break;
            }
            // Answers whatever call TelecomCallManager reports as ringing, without checking here
            // that one exists.
            case 35: {
                LogUtils.debug(TAG, "PICK_UP_CALL_FIELD_NUMBER");
                TelecomCallManager.getInstance(mContext).answerCall(TelecomCallManager.getInstance(mContext).getRingingCall());
                break;
            }
            case 37: {
                LogUtils.debug(TAG, "CLICK_NOTIFICATION_FIELD_NUMBER");
                handleNotificationClick(message);
                break;
            }
            case 13: {
                LogUtils.debug(TAG, "VR_CMD_TO_PHONE_FIELD_NUMBER");
                UCarProto.VRCmdToPhone message2 = MessageCodec.parseVrCmdToPhone(message);
                if (message2 == null) {
                    LogUtils.info(TAG, "vr cmd from car to phone cannot be null");
                    return;
                }
                notifyVRCmd(message2.getCmdValue(), message2.getSource());
                break;
            }
            case 19: {
                handleRemoveCameraMsg(message);
                break;
            }
            case 18: {
                handleAddCameraMsg(message);
                break;
            }
            case 21: {
                handleCameraStateChangedMsg(message);
                break;
            }
            case 28: {
                UCarProto.GetAppDetailInfoRequest message2 = MessageCodec.parseAppDetailInfoRequest(message);
                if (message2 != null) {
                    sendAppDetailInfo(message.getSequence(), message2.getIdList());
                }
                break;
            }
            // Share-network message: only action value 0 has an effect, handled in
            // handlePauseAlreRel.
            case 42: {
                handlePauseAlreRel(message);
                LogUtils.debug(TAG, "SHARE_NETWORK_FIELD_NUMBE");
            }
            break;
            // Car asks the phone to stop projecting. handlePauseCast pauses the stream and then
            // takes the background path.
            case 41: {
                //通知手机停止投屏
                LogUtils.debug(TAG, "PAUSE_CAST_FIELD_NUMBER");
                handlePauseCast(message);
            }
            break;
            case 26: {
                sendAppList(message);
                break;
            }
            // Only records that the next type-4 foreground message must send the fake resume app
            // call.
            case 10001: {
                LogUtils.debug(TAG, "NOTIFY_CAR_TO_FOREGROUND_CAPSULE_FIELD_NUMBER");
                LogUtils.debug(TAG, "mNeedSendFakeResumeApp=" + mNeedSendFakeResumeApp);
                mNeedSendFakeResumeApp = true;
                break;
            }
            case 10002: {
                LogUtils.debug(TAG, "NOTIFY_CAR_TO_BACKGROUND_CAPSULE_FIELD_NUMBER");
                break;
            }
            // Heartbeat from the car. Removing and re-posting the watchdog message keeps exactly
            // one pending, due 5.5 s after the latest heartbeat.
            case 1: {
                // heartbeat from the car: restart the timeout watchdog
                mHandler.removeMessages(MSG_HEARTBEAT_TIMEOUT_WATCHDOG);
                Message timeout = new Message();
                timeout.what = MSG_HEARTBEAT_TIMEOUT_WATCHDOG;
                mHandler.sendMessageDelayed(timeout, HEARTBEAT_TIMEOUT_INTERVAL_MS);
                break;
            }
            default: {
                LogUtils.error(TAG, "unknown message method type : " + message.getMessageType());
                break;
            }
        }
    }

    /**
     * Proto channel mask to AudioFormat output mask: mono gives CHANNEL_OUT_MONO, stereo gives
     * CHANNEL_OUT_STEREO, anything else gives -1.
     */
    private int audioChannelMaskToInt(UCarProto.ChannelMask channelMask) {
        int ret = -1;
        if (channelMask.equals(UCarProto.ChannelMask.CHANNEL_MONO)) {
            ret = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelMask.equals(UCarProto.ChannelMask.CHANNEL_STEREO)) {
            ret = AudioFormat.CHANNEL_OUT_STEREO;
        }
        return ret;
    }

    /**
     * Only 8-bit, 16-bit and float map back to AudioFormat values. Other proto formats, including
     * 24-bit packed and 32-bit, give -1.
     */
    private int encodingFormatToInt(UCarProto.EncodingFormat encodingFormat) {
        int ret = -1;
        if (encodingFormat.equals(UCarProto.EncodingFormat.ENCODING_PCM_8BIT)) {
            ret = AudioFormat.ENCODING_PCM_8BIT;
        } else if (encodingFormat.equals(UCarProto.EncodingFormat.ENCODING_PCM_16BIT)) {
            ret = AudioFormat.ENCODING_PCM_16BIT;
        } else if (encodingFormat.equals(UCarProto.EncodingFormat.ENCODING_PCM_FLOAT)) {
            ret = AudioFormat.ENCODING_PCM_FLOAT;
        }
        return ret;
    }

    /**
     * Returns the proto enum's number directly, with no table lookup, unlike intToSampleRate in
     * the other direction.
     */
    private int sampleRateToInt(UCarProto.SampleRate sampleRate) {
        return sampleRate.getNumber();
    }

    /**
     * CHANNEL_IN_MONO (16) is accepted as well as CHANNEL_OUT_MONO (4), so microphone masks map
     * too. CHANNEL_IN_STEREO has the same value 12 as CHANNEL_OUT_STEREO and so also becomes
     * stereo.
     */
    private UCarProto.ChannelMask intToChannelMask(int channelMask) {
        UCarProto.ChannelMask mask;
        switch (channelMask) {
            case AudioFormat.CHANNEL_OUT_MONO:
            case AudioFormat.CHANNEL_IN_MONO: {
                mask = UCarProto.ChannelMask.CHANNEL_MONO;
                break;
            }
            case AudioFormat.CHANNEL_OUT_STEREO: {
                mask = UCarProto.ChannelMask.CHANNEL_STEREO;
                break;
            }
            default: {
                mask = UCarProto.ChannelMask.UNKNOWN_CHANNEL;
                break;
            }
        }

        return mask;
    }

    /**
     * Android encoding constant to proto format. Any value not listed, such as ENCODING_INVALID,
     * becomes UNKNOWN_FORMAT rather than an error.
     */
    private UCarProto.EncodingFormat intToEncodingFormat(int encodingFormat) {
        UCarProto.EncodingFormat format;
        switch (encodingFormat) {
            case AudioFormat.ENCODING_PCM_8BIT: {
                format = UCarProto.EncodingFormat.ENCODING_PCM_8BIT;
                break;
            }
            case AudioFormat.ENCODING_PCM_16BIT: {
                format = UCarProto.EncodingFormat.ENCODING_PCM_16BIT;
                break;
            }
            case AudioFormat.ENCODING_PCM_FLOAT: {
                format = UCarProto.EncodingFormat.ENCODING_PCM_FLOAT;
                break;
            }
            case ENCODING_PCM_24BIT: {
                format = UCarProto.EncodingFormat.ENCODING_PCM_24BIT_PACKED;
                break;
            }
            case ENCODING_PCM_32BIT: {
                format = UCarProto.EncodingFormat.ENCODING_PCM_32BIT;
                break;
            }
            default: {
                format = UCarProto.EncodingFormat.UNKNOWN_FORMAT;
                break;
            }
        }

        return format;
    }

    private UCarProto.SampleRate intToSampleRate(int sampleRate) {
        UCarProto.SampleRate avSampleRate;
        switch (sampleRate) {
            case SAMPLE_RATE_8000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_8000;
                break;
            }
            case SAMPLE_RATE_11025: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_11025;
                break;
            }
            case SAMPLE_RATE_16000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_16000;
                break;
            }
            case SAMPLE_RATE_22050: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_22050;
                break;
            }
            case SAMPLE_RATE_24000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_24000;
                break;
            }
            case SAMPLE_RATE_32000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_32000;
                break;
            }
            case SAMPLE_RATE_44100: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_44100;
                break;
            }
            case SAMPLE_RATE_48000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_48000;
                break;
            }
            case SAMPLE_RATE_96000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_96000;
                break;
            }
            case SAMPLE_RATE_192000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_192000;
                break;
            }
            case SAMPLE_RATE_12000: {
                avSampleRate = UCarProto.SampleRate.SAMPLE_RATE_12000;
                break;
            }
            default: {
                avSampleRate = UCarProto.SampleRate.UNKNOWN_RATE;
                break;
            }
        }

        return avSampleRate;
    }

    /**
     * Stops heartbeats, unregisters the call callback, cancels any pending watchdog and resets the
     * foreground flag to its initial true. mInstance is left as it is, so getInstance returns this
     * same object afterwards.
     */
    public void destory() {
        stopHeartBeatThread();
        TelecomCallManager.getInstance(mContext).removeCallback(this);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HEARTBEAT_TIMEOUT_WATCHDOG);
        }
        mIsOnForeground = true;
    }

    /**
     * True when any of work-mode bits 0x8, 0x100 or 0x200 is set. For example, mode 0x104 passes
     * through bit 0x100, while mode 0x4 fails all three tests.
     */
    public static boolean isSupportAppWindowCastMode() {
        return (WorkModeHelper.getInstance().getWorkMode() & 8) > 0 ||
                (WorkModeHelper.getInstance().getWorkMode() & 0x100) > 0 ||
                (WorkModeHelper.getInstance().getWorkMode() & 0x200) > 0;
    }

    /**
     * The context is used only by the call that creates the instance; later callers get the
     * existing object whatever context they pass.
     */
    public static ControlChannel getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ContextHolder.class) {
                if (mInstance == null) {
                    mInstance = new ControlChannel(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Maps a car-specific key code to one observer action. Codes with no case, such as the focus
     * keys 8114 and 8115, only log a warning.
     */
    private void dispatchKeyEvent(int keycode) {
        // With no observer yet, the code is parked and replayed by processPendingEvents. A later
        // key overwrites an earlier parked one.
        if (mIdo == null) {
            mPendingEvents.put(EVENT_ID_KEYEVENT, keycode);
            return;
        }
        try {
            switch (keycode) {
                case KEY_CODE_TEL:
                    mIdo.openTelecomView();
                    break;
                case KEY_CODE_NAVI:
                    mIdo.openMap();
                    break;
                case KEY_CODE_MEDIA:
                    mIdo.openMediaAppView();
                    break;
                case KEY_CODE_VR_START:
                    mIdo.onAwakenVoiceAssistant(null, 0, 0, 0);
                    break;
                case KEY_CODE_VR_STOP:
                    mIdo.onCloseVoiceAssistant();
                    break;
                case KEY_CODE_MAIN:
                    mIdo.openLauncherView();
                    break;
                case KEY_CODE_NAVI_QUIT:
                    mIdo.quitNavigation();
                    break;
                case KEY_CODE_MEDIA_FAVOR:
                    mIdo.favourCurrentMusic();
                    break;
                default:
                    LogUtils.warn(TAG, "sendKeyEventToPhone getKeycode is unValid");
                    break;
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "dispatchKeyEvent fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Reads the isFocused field of TaskInfo by reflection. Any failure, such as a missing field or
     * denied access, counts as focused so that key injection still goes ahead.
     */
    private boolean taskIsFocused(@NonNull TaskInfo info) {
        boolean ret = true;
        try {
            Field fld = TaskInfo.class.getDeclaredField("isFocused");
            fld.setAccessible(true);
            ret = (boolean) (fld.get(info));
        } catch (Exception e) {
            ret = true;
            LogUtils.error(TAG, "taskIsFocused exception " + e.getLocalizedMessage());
        } finally {
            // Returning from finally makes the method always return ret and suppresses any
            // exception from the try or catch.
            return ret;
        }
    }

    /**
     * Unlike the other notify methods, a wake-up that arrives with no observer is dropped rather
     * than parked.
     */
    private void awakenVoiceAssistant(byte[] pcmData, int sampleRate, int channelMask,
                                      int encodingFormat) {
        if (mIdo == null) {
            return;
        }
        try {
            mIdo.onAwakenVoiceAssistant(pcmData, sampleRate, channelMask, encodingFormat);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "awakenVoiceAssistant fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * A car-specific key acts on release, not on press. DOWN records the code (or marks an
     * existing record pressed again), and only an UP with a recorded DOWN removes it and
     * dispatches. An UP with no earlier DOWN is ignored.
     */
    private void handleCusKeyCodeAction(int action, int keycode) {
        if (action == KeyEvent.ACTION_DOWN) {
            if (mCacheDownActionMap.containsKey(keycode)) {
                mCacheDownActionMap.get(keycode).setPressed(true);
            } else {
                mCacheDownActionMap.put(keycode, new KeyDownAction(keycode, true));
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (mCacheDownActionMap.containsKey(keycode)) {
                mCacheDownActionMap.remove(keycode);
                dispatchKeyEvent(keycode);
            }
        }
    }

    /**
     * Key codes whose DOWN has been seen but not yet released, read and written by
     * handleCusKeyCodeAction.
     */
    private ConcurrentHashMap<Integer, KeyDownAction> mCacheDownActionMap = new ConcurrentHashMap<>();
    /**
     * FIFO queue of encoded microphone-state messages waiting for the drain task in
     * notifyMicrophoneStateSend; synchronized because callers and the drain task use it from
     * different threads.
     */
    private List<CarMessage> mCacheMicMessages = Collections.synchronizedList(new ArrayList<>());
    /**
     * The running drain task, or null when none is running; notifyMicrophoneStateSend uses it to
     * start at most one at a time.
     */
    private Runnable mMicrophoneStateSend;
    /**
     * Time in milliseconds when the last microphone-state send finished or timed out, used to
     * space the next send.
     */
    private long mLastSendTime;
    /**
     * Set when notifyFirstIDRArrived runs before the channel is connected, so onChannelReady knows
     * to start the heartbeat later.
     */
    private boolean mIsNeedStartHeartBeat = false;
    /**
     * Set by message type 10001 and consumed by the next car-to-foreground message.
     */
    private boolean mNeedSendFakeResumeApp = false;

    /**
     * Routes a car key event. Voice keys are dropped unless the VoIP service is running, and the
     * media helper may consume the event. Keys without the 0x1F00 mark are injected into an
     * Android display; marked keys are handled as car-specific commands.
     */
    public void notifyKeyEvent(int action, int keycode, int meta_state) {
        LogUtils.info(TAG, "client receive key event,action " + action + ",keycode:" + keycode + ",meta_state:" + meta_state);
        if ((keycode == KEY_CODE_VR_START || keycode == KEY_CODE_VR_STOP) &&
                (!VoIPService.isServiceRunning())) {
            LogUtils.debug(TAG, "fusion version do not handle key event of VR");
            return;
        }

        // The mark test and all later routing use the converted code, while the media helper below
        // still receives the original keycode.
        int key = FocusHelper.convertKeyCode(keycode);

        if (MediaKeyHelper.getInstance().dispatchMediaKeyEvent(keycode, action)) {
            return;
        }

        // Example: key 66 gives 0x42 & 0x1F00 = 0 and takes the injection path; key 0x1FA7 keeps
        // 0x1F00 and goes to handleCusKeyCodeAction.
        if ((key & KEY_CODE_ANDROID_DIVIDE_MARK) != KEY_CODE_ANDROID_DIVIDE_MARK) {
            // The task lookup uses ActivityManager and reflection, so it runs on a worker thread
            // and only the injection itself is posted back to mHandler.
            ThreadUtils.submitTask(() -> {
                boolean isFocused = true;
                int displayId = -1;
                try {
                    if (mContext == null) {
                        LogUtils.error(TAG, "mContext is null");
                    } else {
                        ActivityManager activityManager = mContext.getSystemService(ActivityManager.class);
                        if (activityManager == null) {
                            LogUtils.error(TAG, "ActivityManager is null");
                        } else {
                            // Looks only at the single most recent running task. Its hidden
                            // displayId field is read by reflection; if any step fails, displayId
                            // stays -1 and focus stays true.
                            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
                            if (taskInfoList != null && !taskInfoList.isEmpty()) {
                                ActivityManager.RunningTaskInfo info = taskInfoList.get(0);
                                if (info != null) {
                                    Field displayIdFld = info.getClass().getDeclaredField("displayId");
                                    displayIdFld.setAccessible(true);
                                    displayId = (int) displayIdFld.get(info);
                                    isFocused = taskIsFocused(info);
                                    LogUtils.debug(TAG, "displayId:" + displayId + " isFocused=" + isFocused);
                                } else {
                                    LogUtils.error(TAG, "TaskInfo is null");
                                }
                            } else {
                                LogUtils.error(TAG, "taskInfoList is null or empty");
                            }

                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "Exception: " + e.getLocalizedMessage());
                }
                final boolean isFocusedShow = isFocused;
                final int displayIdShow = displayId;
                // Nothing is injected when the top task is not focused. With displayId -1, a
                // background car gets injectKeyEvent and a foreground car gets the virtual
                // display. With a known display, a foreground car still gets the virtual display,
                // otherwise injectInputEvent targets that display id.
                mHandler.post(() -> {
                    if (isFocusedShow) {
                        if (displayIdShow == -1) {
                            if (!mIsOnForeground) {
                                UibcChannel.getInstance(mContext).injectKeyEvent(action, key, 0, meta_state);
                            } else {
                                UibcChannel.getInstance(mContext).injectKeyToVirtualDisplay(action, key, 0, meta_state);
                            }
                        } else {
                            if (mIsOnForeground) {
                                UibcChannel.getInstance(mContext).injectKeyToVirtualDisplay(action, key, 0, meta_state);
                            } else {
                                UibcChannel.getInstance(mContext).injectInputEvent(action, key, 0, meta_state, displayIdShow);
                            }

                        }
                    }
                });
            });
        } else {
            handleCusKeyCodeAction(action, key);
        }
    }

    /**
     * Fire-and-forget control message to the car's audio player. When the channel is down nothing
     * is sent and the caller gets no signal, because the method returns void.
     */
    public void controlAudioPlayer(int streamType, int bufferingCount, int speedAdjustStep) {
        LogUtils.debug(TAG, "controlAudioPlayer, type: " + streamType
                + ", bufferingCount: " + bufferingCount + ", speedAdjustStep: " + speedAdjustStep);
        UCarProto.AudioType type = intToPlayerStreamType(streamType);
        UCarProto.AudioPlayerControl message = UCarProto.AudioPlayerControl.newBuilder()
                .setAudioType(type)
                .setBufferingCount(bufferingCount)
                .setSpeedAdjustStep(speedAdjustStep)
                .build();

        if (isControlSocketChannelAvailable()) {
            LogUtils.info(TAG, "send controlAudioPlayer info to car now");
            mControlSocketChannel.send(MessageCodec.buildAudioPlayerControl(message),
                    new SendCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            LogUtils.info(TAG, "control audio player succeeded");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.exception(TAG, "failed to control audio player", e);
                        }
                    });
        }

    }

    /**
     * Maps stream type numbers 1–7 and 16 to proto audio types; any other number, including 0,
     * becomes UNDEFINED.
     */
    private UCarProto.AudioType intToPlayerStreamType(int streamType) {
        UCarProto.AudioType type;
        switch (streamType) {
            case CASE_NUMBER_1: {
                type = UCarProto.AudioType.STREAM_IP_CALL;
                break;
            }
            case CASE_NUMBER_7: {
                type = UCarProto.AudioType.STREAM_SYSTEM;
                break;
            }
            case CASE_NUMBER_4: {
                type = UCarProto.AudioType.STREAM_RING;
                break;
            }
            case CASE_NUMBER_16: {
                type = UCarProto.AudioType.STREAM_CAST_MUSIC;
                break;
            }
            case CASE_NUMBER_3: {
                type = UCarProto.AudioType.STREAM_AI_ASSISTANT;
                break;
            }
            case CASE_NUMBER_5: {
                type = UCarProto.AudioType.STREAM_NOTIFICATION;
                break;
            }
            case CASE_NUMBER_6: {
                type = UCarProto.AudioType.STREAM_TTS;
                break;
            }
            case CASE_NUMBER_2: {
                type = UCarProto.AudioType.STREAM_MODEM_CALL;
                break;
            }
            default: {
                type = UCarProto.AudioType.UNDEFINED;
                break;
            }
        }

        return type;
    }

    /**
     * Asks the car for its configuration with an unlimited timeout. The parsed response is only
     * logged in parse; nothing is stored or returned.
     */
    public void getUCarConfigRequest() {
        LogUtils.debug(TAG, "GetUCarConfigRequest");
        UCarProto.GetUCarConfigRequest message = UCarProto.GetUCarConfigRequest.newBuilder().build();

        if (isControlSocketChannelAvailable()) {
            CarMessage value = MessageCodec.buildUCarConfigRequest(message);
            // Long.MAX_VALUE is passed as the query timeout, so this request has no practical
            // deadline.
            mControlSocketChannel.query(value, Long.MAX_VALUE, new QueryServiceProvider<CarMessage>() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.exception(TAG, "failed to GetUCarConfigRequest", e);
                }

                @Override
                public void onSuccess(CarMessage carMessage) {
                    LogUtils.info(TAG, "GetUCarConfigRequest succeeded");
                }

                @Override
                public CarMessage parse(CarMessage message) {
                    LogUtils.info(TAG, "GetUCarConfigRequest_parsedMessage:" + MessageCodec.parseUCarConfigResponse(message));
                    return message;
                }
            });
        } else {
            LogUtils.error(TAG, "GetUCarConfigRequest Channel not ready");
        }
    }

    /**
     * Blocks for up to 500 ms waiting for the car's ack. It returns false when the channel is
     * down, on timeout or on failure, and otherwise the value the Future completes with.
     */
    public boolean sendNotificationClickToPhone(int notificationId, int actionPendingIntentId) {
        boolean result = false;
        if (!isControlSocketChannelAvailable()) {
            LogUtils.error(TAG, " sendNotificationClickToPhone Channel not ready");
            return result;
        }
        UCarProto.ClickNotification message = UCarProto.ClickNotification.newBuilder()
                .setId(notificationId)
                .setActionPendingIntentId(actionPendingIntentId)
                .build();
        Future<Boolean> sendResult = mControlSocketChannel.sendWithAck(MessageCodec.buildClickNotification(message),
                new SendCallback() {
                    @Override
                    public void onSuccess(Boolean success) {
                        LogUtils.info(TAG, "sendNotificationClickToPhone succeed");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.exception(TAG, "failed to sendNotificationClickToPhone", e);
                    }
                }, true, ACK_TIME_OUT);
        try {
            result = sendResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            LogUtils.error(TAG, "send sendNotificationClickToPhone get ack time out");
        } catch (ExecutionException | InterruptedException e) {
            LogUtils.exception(TAG, "send sendNotificationClickToPhone exception:", e);
        }
        return result;
    }

    /**
     * Answers the car's detail request, echoing the request's sequence number so the car can match
     * the reply. It returns true once the send is queued, whatever the send callback later
     * reports.
     */
    public boolean sendAppDetailInfo(int seq, List<Integer> ids) {
        boolean result = false;
        if (!isControlSocketChannelAvailable()) {
            LogUtils.error(TAG, " sendAppDetailInfo() Channel not ready");
            return result;
        }

        long start = System.currentTimeMillis();
        UCarProto.GetAppDetailInfoResponse detailInfo = getAppDetailInfo(ids);
        LogUtils.debug(TAG, "getAppDetailInfo diffTime=" + (System.currentTimeMillis() - start) + "ms");
        mControlSocketChannel.send(MessageCodec.buildAppDetailInfoResponse(detailInfo, seq), new SendCallback() {
            @Override
            public void onSuccess(Boolean success) {
                LogUtils.info(TAG, "sendAppDetailInfo succeed");
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.error(TAG, "failed to sendAppDetailInfo");
            }
        });
        return true;
    }

    /**
     * Answers the car's app-list request with every app from getAllAppData, with total equal to
     * the list size and the request's sequence echoed back. Like sendAppDetailInfo, true only
     * means the send was issued.
     */
    public boolean sendAppList(CarMessage message) {
        boolean result = false;
        if (!isControlSocketChannelAvailable()) {
            LogUtils.error(TAG, " sendAppList() Channel not ready");
            return result;
        }

        long start = System.currentTimeMillis();
        List<UCarProto.AppGeneralInfoMessage> appInfos = getAllAppData();
        LogUtils.debug(TAG, "getAllAppData diffTime=" + (System.currentTimeMillis() - start) + "ms");

        long startBuild = System.currentTimeMillis();
        final UCarProto.GetAppListResponse response = UCarProto.GetAppListResponse.newBuilder()
                .setTotal(appInfos.size())
                .addAllAppInfo(appInfos)
                .build();
        LogUtils.debug(TAG, "build GetAppListResponse diffTime=" + (System.currentTimeMillis() - startBuild) + "ms");
        LogUtils.debug(TAG, "sendAppList size=" + appInfos.size());
        mControlSocketChannel.send(MessageCodec.buildAppListResponse(response, message.getSequence()), new SendCallback() {
            @Override
            public void onSuccess(Boolean success) {
                LogUtils.info(TAG, "sendAppList succeed");
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.error(TAG, "failed to sendAppList");
            }
        });
        return true;
    }

    /**
     * Builds detail entries for the requested ids in request order. Ids with no matching app, apps
     * with category -1 and, in work-mode bit 8, three launcher-type names are left out, and total
     * counts only the entries kept.
     */
    private UCarProto.GetAppDetailInfoResponse getAppDetailInfo(List<Integer> ids) {
        UCarProto.GetAppDetailInfoResponse.Builder response = UCarProto.GetAppDetailInfoResponse.newBuilder();
        List<UCarProto.AppDetailInfoMessage> appDetailInfos = new ArrayList<>();
        for (int id : ids) {
            AppWhiteItem app;
            // Ids up to and including 1000 are looked up as system apps, and larger ids as
            // third-party apps; for example 1000 is a system lookup and 1001 a third-party one.
            if (id <= DIGIT_1000) {
                app = CarThirdAppsManager.getInstance().getSystemAppById(id);
            } else {
                app = CarThirdAppsManager.getInstance().getAppById(id);
            }

            if (app == null || app.getAppCategory() == -1) {
                continue;
            }

            if ((WorkModeHelper.getInstance().getWorkMode() & 8) > 0) {
                if (app.getAppName().contains("CarWith-Mirror") ||
                        app.getAppName().contains("CarWith-SimpleLauncher") ||
                        app.getAppName().contains("CarWith-FusionOther")) {
                    continue;
                }
            }

            UCarProto.AppDetailInfoMessage.Builder appDetailInfo = UCarProto.AppDetailInfoMessage.newBuilder();
            // Cached label and icon are tried first, with the slower item-label and icon-bytes
            // lookups only on a cache miss. A null icon simply leaves the icon field unset.
            String label = CarThirdAppsManager.getInstance().getCachedAppLabel(app.getPackageName());
            if (label == null) {
                label = CarThirdAppsManager.getInstance().getItemLabel(app);
            }

            byte[] icon = CarThirdAppsManager.getInstance().getAppIcon(app.getPackageName());
            if (icon == null) {
                icon = TaskUtils.getAppIconBytes(mContext, app.getPackageName());
            }

            // Landscape support comes from the package whitelist. Portrait is reported for every
            // package except the one named here.
            boolean isSupportLand = AppWhitelists.isPackageAllowed(app.getPackageName());
            boolean isSupportPort = "com.miui.carlink_1_5_to_1_0".equals(app.getPackageName()) ? false : true;
            appDetailInfo.setId(app.getAppId())
                    .setCategory(UCarProto.AppCategory.forNumber(app.getAppCategory()))
                    .setLabel(label)
                    .setPackageName(app.getPackageName())
                    .setIsSupportLandscape(isSupportLand)
                    .setIsSupportPortrait(isSupportPort);
            if (icon != null) {
                appDetailInfo.setIcon(ByteString.copyFrom(icon));
            }

            appDetailInfos.add(appDetailInfo.build());
        }

        return response.addAllAppDetailInfo(appDetailInfos).setTotal(appDetailInfos.size()).build();
    }

    /**
     * Collects the apps to show on the car and converts each to id, category and label. Work-mode
     * rules and live-app rules remove entries, and filterMirrCastMode may add the legacy and
     * desktop entries first.
     */
    public List<UCarProto.AppGeneralInfoMessage> getAllAppData() {
        CarThirdAppsManager.getNormalInstance().init(mContext);
        List<AppWhiteItem> allApps = new ArrayList<>();
        // The cached list is used only in app-window cast mode and only when it is non-empty. In
        // every other case the full list is rebuilt by getAllAvailableApp(true).
        if (!isSupportAppWindowCastMode() || CarThirdAppsManager.getInstance().getAllAvailableAppCache().isEmpty()) {
            allApps = CarThirdAppsManager.getInstance().getAllAvailableApp(true);
        } else {
            allApps = CarThirdAppsManager.getInstance().getAllAvailableAppCache();
        }
        // Runs before the empty check, so a list that was empty can still gain the added entries
        // and produce output.
        filterMirrCastMode(allApps);
        List<UCarProto.AppGeneralInfoMessage> appInfos = new ArrayList<>();
        if (allApps.isEmpty()) return appInfos;
        for (AppWhiteItem app : allApps) {
            if (app == null) {
                continue;
            }

            // Categories outside 0..17 are forced to 17 before conversion, so -1 and 25 both
            // become 17. This keeps AppCategory.forNumber given a value in that range.
            if (app.getAppCategory() < 0 || app.getAppCategory() > DIGIT_17) {
                app.setAppCategory(DIGIT_17);
            }

            // Entries skipped depending on package and work mode: some packages only in certain
            // UI, dual-screen or cast modes, one package always, and under bit 8 the mirror,
            // simple-launcher and fusion packages.
            if (("com.miui.carlink".equals(app.getPackageName()) && WorkModeHelper.isAnyCastMode()) ||
                    ("com.miui.carlink_1_5_to_1_0".equals(app.getPackageName()) && WorkModeHelper.isUiOrDualScreenMode()) ||
                    ("com.xtc.watch".equals(app.getPackageName())) ||
                    ("com.android.phone".equals(app.getPackageName()) && !WorkModeHelper.isFullscreenUiActive() && !WorkModeHelper.isDualScreenMode()) ||
                    ("com.android.settings".equals(app.getPackageName()) && (WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode())) ||
                    ((WorkModeHelper.getInstance().getWorkMode() & 8) > 0 &&
                            (app.getPackageName().contains("com.miui.carlink.mirror") ||
                                    app.getPackageName().contains("com.miui.carlink.simple.launcher") ||
                                    app.getPackageName().contains("com.miui.carlink.fusion.other")))) {
                continue;
            }

            // In app fullscreen mode, live-streaming apps listed in AppWhitelists.liveApps are
            // hidden, matched by either app name or package name.
            if (WorkModeHelper.isAppFullscreenMode()) {
                if (AppWhitelists.liveApps.contains(app.getAppName()) ||
                        AppWhitelists.liveApps.contains(app.getPackageName())) {
                    //全局投屏状态，直播应用不显示
                    continue;
                }
            }
            String label = CarThirdAppsManager.getInstance().getCachedAppLabel(app.getPackageName());
            if(label==null){
                label = CarThirdAppsManager.getInstance().getItemLabel(app);
            }
            appInfos.add(UCarProto.AppGeneralInfoMessage.newBuilder()
                    .setId(app.getAppId())
                    .setCategory(UCarProto.AppCategory.forNumber(app.getAppCategory()))
                    .setLabel(label)
                    .build());
        }

        return appInfos;
    }

    /**
     * Adds entries to the given list in place. In UI or dual-screen mode it adds legacy items 2
     * and 3 unless an app with id 10 or 11 is already there; in app fullscreen mode it adds the
     * desktop item.
     */
    public void filterMirrCastMode(List<AppWhiteItem> allAvailableAppCache) {
        if (allAvailableAppCache == null) return;
        if (WorkModeHelper.isUiOrDualScreenMode()) {
            for (AppWhiteItem imAppInfo : allAvailableAppCache) {
                // Returning here also skips the fullscreen check below. A list that already holds
                // id 10 or 11 therefore never gains the desktop item in this call.
                if (imAppInfo.getAppId() == 10 || imAppInfo.getAppId() == 11) {
                    return;
                }
            }
            allAvailableAppCache.add(Constants.legacyCarlinkItems[2]);
            allAvailableAppCache.add(Constants.legacyCarlinkItems[3]);

        }
        if (WorkModeHelper.isAppFullscreenMode()) {
            allAvailableAppCache.add(Constants.fusionDesktopItem);
        }
    }

    public ControlSocketChannel getControlSocketChannel() {
        return mControlSocketChannel;
    }

    public int getSvrPort() {
        return ChannelType.CONTROL.getPort();
    }

    /**
     * Hang-up notice; with no observer it is parked with a dummy value of 0 and replayed later.
     */
    private void notifyCallHungUp() {
        if (mIdo == null) {
            mPendingEvents.put(EVENT_ID_CALL_HUNG_UP, 0);
            return;
        }
        try {
            mIdo.onNotifyCallHungUpChanged();
        } catch (RemoteException e) {
            LogUtils.error(TAG, "notifyCallHungUp fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Forwards the day/night mode; with no observer it is parked, so only the most recent mode is
     * replayed.
     */
    private void notifySwitchDayOrNight(int type) {
        if (mIdo == null) {
            mPendingEvents.put(EVENT_ID_DAY_NIGHT_SWITCH, type);
            return;
        }
        try {
            mIdo.onSwitchDayOrNightChanged(type);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "notifySwitchDayOrNight fail: " + e.getLocalizedMessage());
        }
    }

    public void registerDisconnectByCarCallback(DisconnectByCarCallback callback) {
        mIDisconnectByCarCallback = callback;
    }

    /**
     * Sends one STATE_DISCONNECT_LINK mirror state and waits up to 500 ms for the ack. It returns
     * false when the channel is down, on timeout or on error.
     */
    private boolean notifyDisconnectByUser() {
        UCarProto.NotifyMirrorState.Builder builder = UCarProto.NotifyMirrorState.newBuilder();
        builder.setMirrorState(UCarProto.NotifyMirrorState.MirrorState
                .forNumber(UCarProto.NotifyMirrorState.MirrorState
                        .STATE_DISCONNECT_LINK.getNumber()));
        CarMessage message = MessageCodec.buildMirrorState(builder.build());
        boolean result = false;
        if (isControlSocketChannelAvailable()) {
            Future<Boolean> sendResult = mControlSocketChannel.sendWithAck(message,
                    new SendCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            LogUtils.info(TAG, "send by user message succeeded");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.exception(TAG, "failed to notify car disconnect by user:", e);
                        }
                    }, true, ACK_TIME_OUT);
            try {
                result = sendResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                LogUtils.error(TAG, "notify car disconnect by user get ack time out");
            } catch (ExecutionException | InterruptedException e) {
                LogUtils.exception(TAG, "notify car disconnect by user exception:", e);
            }
        } else {
            LogUtils.error(TAG, "notify car disconnect by user control socket channel not ready");
        }

        return result;
    }

    /**
     * Up to four attempts in total, stopping at the first acknowledged one. The callback's
     * onComplete runs whatever the result, so the caller is never left waiting on a failed send.
     */
    public void notifyDisconnectByUser(INotifyDisconnectCallback callback) {
        LogUtils.debug(TAG, "notifyDisconnectByUser");
        boolean result = notifyDisconnectByUser();
        for (int i = RETRY_COUNT; !result && i > REPEAT_0; i--) {
            result = notifyDisconnectByUser();
        }
        LogUtils.debug(TAG, "result = " + result);
        try {
            callback.onComplete();
        } catch (RemoteException e) {
            LogUtils.error(TAG, "notifyDisconnectByUser fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Replays parked events once an observer exists, in the map's key order rather than arrival
     * order. A RemoteException from one event is logged and the remaining events still run.
     */
    private void processPendingEvents() {
        for (Integer id : mPendingEvents.keySet()) {
            try {
                switch (id) {
                    case EVENT_ID_DAY_NIGHT_SWITCH: {
                        mIdo.onSwitchDayOrNightChanged(mPendingEvents.get(id));
                        break;
                    }
                    case EVENT_ID_CALL_HUNG_UP: {
                        mIdo.onNotifyCallHungUpChanged();
                        break;
                    }
                    case EVENT_ID_KEYEVENT: {
                        dispatchKeyEvent(mPendingEvents.get(id));
                        break;
                    }
                    case EVENT_ID_VRCMD: {
                        notifyVRCmd(mPendingEvents.get(id), null);
                        break;
                    }
                    case EVENT_ID_CAR_TO_BACKGROUND: {
                        notifyCarToBackground();
                        break;
                    }
                    case EVENT_ID_CAR_TO_FOREGROUND: {
                        notifyCarToForeground();
                        break;
                    }
                    default: {
                        LogUtils.error(TAG, "Unknown pending events");
                        break;
                    }
                }
            } catch (RemoteException e) {
                LogUtils.error(TAG, "processPendingEvents fail: " + e.getLocalizedMessage());
            }

        }

        // Clears all slots after the replay, including any entry the replayed methods stored again
        // during the loop.
        mPendingEvents.clear();
    }

    /**
     * Runs only while the car is in the foreground, so repeated background signals pause the
     * stream once. Without the stream callback or the observer the event is parked. After a pause,
     * mode 11 also sets the switching flag.
     */
    private void notifyCarToBackground() {
        if (!mIsOnForeground) {
            return;
        }
        if (mPauseAndResumeVideoStreamCallback == null || mIdo == null) {
            mPendingEvents.put(EVENT_ID_CAR_TO_BACKGROUND, 0);
        } else {
            try {
                mPauseAndResumeVideoStreamCallback.pauseVideoStreamCallback();
                mIsOnForeground = false;
                CastStateBus.setPauseCasting(true);
                if (CastStateBus.getMode() == 11) {
                    CastStateBus.setSwitching(true);
                }
            } catch (RemoteException e) {
                LogUtils.error(TAG, "notifyCarToBackground fail: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Always resumes with false first. The extra resume(true) and the flag update happen only when
     * coming back from a recorded background state, so a duplicate foreground message sends just
     * the first resume.
     */
    private void notifyCarToForeground() {
        if (mPauseAndResumeVideoStreamCallback == null || mIdo == null) {
            mPendingEvents.put(EVENT_ID_CAR_TO_FOREGROUND, 0);
        } else {
            try {
                CastStateBus.setPauseCasting(false);
                mPauseAndResumeVideoStreamCallback.resumeVideoStreamCallback(false);
                if (!mIsOnForeground) {
                    mPauseAndResumeVideoStreamCallback.resumeVideoStreamCallback(true);
                    mIsOnForeground = true;
                }
            } catch (RemoteException e) {
                LogUtils.error(TAG, "notifyCarToForeground fail: " + e.getLocalizedMessage());
            }

        }
    }

    /**
     * Maps car voice commands 0–15 to observer actions; 0 passes the source text to the
     * undefined-command handler. Parked commands are replayed with a null source, and numbers
     * above 15 only log a warning.
     */
    private void notifyVRCmd(int cmd, String source) {
        LogUtils.info(TAG, "client receive vr cmd,cmd " + cmd + ",source:" + source);

        if (mIdo == null) {
            mPendingEvents.put(EVENT_ID_VRCMD, cmd);
            return;
        }

        try {
            boolean isInvalidCmd = false;
            switch (cmd) {
                case DIGIT_0: {
                    mIdo.handleUndefineVRCmd(source);
                    break;
                }
                case CASE_NUMBER_1: {
                    mIdo.skipToMusicPrevious();
                    break;
                }
                case CASE_NUMBER_2: {
                    mIdo.skipToMusicNext();
                    break;
                }
                case CASE_NUMBER_3: {
                    mIdo.pauseMedia();
                    break;
                }
                case CASE_NUMBER_4: {
                    mIdo.playMedia();
                    break;
                }
                case CASE_NUMBER_5: {
                    mIdo.callUpPhone();
                    break;
                }
                case CASE_NUMBER_6: {
                    mIdo.hangUpPhone();
                    break;
                }
                case CASE_NUMBER_7: {
                    mIdo.openTelecomView();
                    break;
                }
                case 8: {
                    mIdo.openMap();
                    break;
                }
                case 9: {
                    mIdo.openMediaAppView();
                    break;
                }
                case 10: {
                    mIdo.onAwakenVoiceAssistant(null, 0, 0, 0);
                    break;
                }
                case 11: {
                    mIdo.onCloseVoiceAssistant();
                    break;
                }
                case 12: {
                    mIdo.quitNavigation();
                    break;
                }
                case 13: {
                    mIdo.navigationGoHome();
                    break;
                }
                case 14: {
                    mIdo.navigationGoCompany();
                    break;
                }
                case 15: {
                    mIdo.openLauncherView();
                    break;
                }
                default: {
                    isInvalidCmd = true;
                    break;
                }
            }
            if (isInvalidCmd) {
                LogUtils.warn(TAG, "sendVRCmdToPhone getCmd is unValid");
            }

        } catch (RemoteException e) {
            LogUtils.error(TAG, "notifyVRCmd fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends the requested camera state to the car, fire and forget. A null fps range, action or
     * picture size stops the method before anything is built.
     */
    public void notifyCarSetCameraState(String cameraId, UCarProto.FpsRange fpsRange, UCarProto.CameraAction action,
                                        UCarProto.PictureSize pictureSize) {
        LogUtils.info(TAG, "onNotifyCarSetCameraState");

        if (fpsRange == null || action == null || pictureSize == null) {
            LogUtils.error(TAG, "parameter can not be null");
            return;
        }

        UCarProto.SetCameraState message = UCarProto.SetCameraState.newBuilder()
                .setCameraId(cameraId)
                .setFpsRange(fpsRange)
                .setAction(action)
                .setPictureSize(pictureSize)
                .build();

        if (isControlSocketChannelAvailable()) {
            LogUtils.info(TAG, "send setCameraState info to car now");
            mControlSocketChannel.send(MessageCodec.buildSetCameraState(message),
                    new SendCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            LogUtils.info(TAG, "send setCameraState succeeded");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.exception(TAG, "failed to send setCameraState", e);
                        }
                    });
        }
    }

    /**
     * Sends one mirror state with ack and waits up to 500 ms. A number that forNumber does not
     * know yields null, and the proto setter then throws before anything is sent.
     */
    public boolean sendMirrorState(int mirrorState) {
        UCarProto.NotifyMirrorState.Builder builder = UCarProto.NotifyMirrorState.newBuilder();
        builder.setMirrorState(UCarProto.NotifyMirrorState.MirrorState.forNumber(mirrorState));

        boolean result = false;
        if (isControlSocketChannelAvailable()) {
            LogUtils.info(TAG, "send mirror state to car now");
            Future<Boolean> sendResult = mControlSocketChannel.sendWithAck(MessageCodec.buildMirrorState(builder.build()),
                    new SendCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            LogUtils.info(TAG, "sendMirrorState succeeded");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.exception(TAG, "failed to sendMirrorState", e);
                        }
                    }, true, ACK_TIME_OUT);
            try {
                result = sendResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                LogUtils.error(TAG, "sendMirrorState get ack time out");
            } catch (ExecutionException | InterruptedException e) {
                LogUtils.exception(TAG, "sendMirrorState exception:", e);
            }
        } else {
            LogUtils.error(TAG, "sendMirrorState control socket channel not ready");
        }

        return result;
    }

    /**
     * Call info goes to the car only in normal work mode; other modes just log the call summary.
     */
    @Override
    public void onCallAdded(TelecomCall call) {
        super.onCallAdded(call);
        LogUtils.debug(TAG, "onCallAdded." + TelecomCallManager.getInstance(mContext).getCallStateSummary());
        if (call != null && WorkModeHelper.getInstance().isNormalWorkMode()) {
            sendCallInfoToCar(call, call.getState());
        }
    }

    /**
     * A call reaching state 7 also updates ContextHolder state 1 to false, in every work mode,
     * before the normal-mode send.
     */
    @Override
    public void onStateChanged(TelecomCall call, int state) {
        super.onStateChanged(call, state);
        LogUtils.debug(TAG, "onStateChanged." + TelecomCallManager.getInstance(mContext).getCallStateSummary() + "callState:" + state);
        if (call != null && call.getState() == 7) {
            ContextHolder.getInstance(mContext).updateState(1, false);
        }
        if (call != null && WorkModeHelper.getInstance().isNormalWorkMode()) {
            sendCallInfoToCar(call, state);
        }
    }

    /**
     * Converts a telecom call into the car's CallInfo, fire and forget. The floating-window flag
     * is true while the car is in the background. The IP-call flag and in-call app id are always
     * false and 0.
     */
    public void sendCallInfoToCar(TelecomCall call, int state) {
        if (call == null) {
            LogUtils.debug(TAG, "sendCallInfoToCar call == null.");
            return;
        }

        int cs = 0;
        // The state argument is checked only for value 1, which gives car state 6. Otherwise the
        // call's own state decides: 2 gives 2, 3 gives 8, 4 gives 3, 10 or 7 gives 1, and anything
        // else stays 0.
        if (state == 1) {
            cs = 6;
        } else if (call.getState() == 2) {
            cs = 2;
        } else if (call.getState() == 3) {
            cs = 8;
        } else if (call.getState() == 4) {
            cs = 3;
        } else if (call.getState() == 10 || call.getState() == 7) {
            cs = 1;
        }
        LogUtils.debug(TAG, "sendCallInfoToCar cs is = 7");
        boolean isIpCall = false;
        long duration = call.getConnectTime();
        long callTime;

        // A connect time of 0 means not connected and is sent as 0. Otherwise the elapsed time is
        // divided by 1000, so a call connected 65,000 ms ago is sent as 65.
        if (duration == 0) {
            callTime = duration;
        } else {
            callTime = (System.currentTimeMillis() - duration) / TIME_MS_TO_US;
        }
        final int callTimes = (int) callTime;
        int appId = 0;
        String name;
        // Falls back to the number when the display name is null or empty; both name and number
        // must be non-null for the proto setters.
        if (StringUtil.isNullOrEmpty(call.getDisplayName())) {
            name = call.getNumber();
        } else {
            name = call.getDisplayName();
        }
        final String number = call.getNumber();
        final UCarProto.CallInfo callInfo = UCarProto.CallInfo.newBuilder()
                .setCallState(UCarProto.CALL_STATE.forNumber(cs))
                .setName(name)
                .setNumber(number)
                .setIsIPCall(isIpCall)
                .setIsNeedShowFloatingWindow(!mIsOnForeground)
                .setConnectedTime(callTimes)
                .setInCallAppId(appId)
                .build();
        if (isControlSocketChannelAvailable()) {
            LogUtils.info(TAG, "send call info to car now");
            mControlSocketChannel.send(MessageCodec.buildCallInfo(callInfo), new SendCallback() {
                @Override
                public void onSuccess(Boolean success) {
                    LogUtils.info(TAG, "sendCallInfoToCar succeeded");
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.exception(TAG, "failed to sendCallInfoToCar", e);
                }
            });
        }
    }

    /**
     * Starts one drain task if none is running. Double-checked locking on this prevents two
     * callers from both creating and submitting a task.
     */
    private void notifyMicrophoneStateSend() {
        if (null == mMicrophoneStateSend) {
            synchronized (this) {
                if (null == mMicrophoneStateSend) {
                    mMicrophoneStateSend = () -> {
                        // Messages are removed before the channel check, so a message taken while
                        // the channel is down is logged and dropped, not kept for later.
                        while (mCacheMicMessages.size() > 0) {
                            CarMessage message = mCacheMicMessages.remove(0);
                            if (isControlSocketChannelAvailable()) {
                                LogUtils.info(TAG, "send mirco phone state to car now");
                                //控制发送间隔
                                long sleepTime = MIC_BETWEEN_TIME - (System.currentTimeMillis() - mLastSendTime);
                                if (sleepTime > 0) {
                                    try {
                                        Thread.sleep(sleepTime);
                                    } catch (InterruptedException e) {
                                        LogUtils.error(TAG, "notifyMicrophoneStateSend error:" + e);
                                    }
                                }
                                Future<Boolean> possibleResult = mControlSocketChannel.sendWithAck(message,
                                        new SendCallback() {
                                            @Override
                                            public void onSuccess(Boolean success) {
                                                LogUtils.error(TAG, "sendMicrophoneState succeeded res = " + success);
                                            }

                                            @Override
                                            public void onFailure(Exception e) {
                                                LogUtils.exception(TAG, "failed to sendMicrophoneState.", e);
                                            }
                                        }, true, ACK_TIME_OUT);
                                try {
                                    possibleResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
                                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                                    LogUtils.error(TAG, "sendAudioPlayerState exception:" + e);
                                } finally {
                                    // Set in finally so that timeouts and failures also count as a
                                    // send for spacing purposes.
                                    mLastSendTime = System.currentTimeMillis();
                                }

                            } else {
                                LogUtils.error(TAG, "sendMicrophoneState control socket channel not ready");
                            }
                        }
                        // Clearing the task reference lets the next sendMicrophoneState start a
                        // fresh drain task once this one has emptied the queue.
                        mMicrophoneStateSend = null;
                    };
                    ThreadUtils.submitTask(mMicrophoneStateSend);
                }
            }
        }
    }

    /**
     * Queues the state and returns true at once. Delivery happens later on the drain task, paced
     * and acknowledged there, so the return value says nothing about the car.
     */
    public boolean sendMicrophoneState(boolean state, int channelMask, int encodingFormat, int sampleRate) {
        LogUtils.debug(TAG, "sendMicrophoneState: enabled = " + state
                + ", channelMask = " + channelMask
                + ", sampleRate = " + sampleRate);
        UCarProto.ChannelMask audioChannel = intToChannelMask(channelMask);
        UCarProto.EncodingFormat audioFormat = intToEncodingFormat(encodingFormat);
        UCarProto.SampleRate samRate = intToSampleRate(sampleRate);
        CarMessage message = MessageCodec.buildMicrophoneState(UCarProto.NotifyMicrophoneState.newBuilder()
                .setState(state)
                .setChannelMask(audioChannel)
                .setEncodingFormat(audioFormat)
                .setSampleRate(samRate)
                .build());

        //麦克风状态发送加入缓存控制发送速度
        mCacheMicMessages.add(message);
        notifyMicrophoneStateSend();

        return true;
    }

    /**
     * Reports one stream's player state with ack and blocks for up to 500 ms. Out-of-range types
     * and repeated statuses return false without sending.
     */
    public boolean setAudioPlayerState(int playerType, int status,
                                       int ch, int encodingFormat, int sampleRate, String extra) {
        LogUtils.debug(TAG, "Stream type = " + playerType + ", status = " +
                status + ", channel = " + ch + ", format = " + encodingFormat + ", rate = " + sampleRate);
        // Accepts only type numbers between the proto's UNDEFINED and STREAM_CAST_MUSIC numbers,
        // compared as raw ints.
        if (playerType > UCarProto.AudioType.STREAM_CAST_MUSIC.getNumber()
                || playerType < UCarProto.AudioType.UNDEFINED.getNumber()) {
            LogUtils.error(TAG, "error stream type");
            return false;
        }

        boolean result = false;
        // A type whose stored status equals the new one is skipped, for example a second START (0)
        // for a type already recorded as 0.
        if (mAudioPlayerMap.containsKey(playerType) && mAudioPlayerMap.get(playerType) == status) {
            LogUtils.error(TAG, "current streamType player status no change");
            return result;
        }

        UCarProto.AudioType type = intToPlayerStreamType(playerType);
        UCarProto.NotifyAudioPlayerState.AudioPlayerState playerState = intToPlayerStatus(status);
        UCarProto.ChannelMask channelMask = intToChannelMask(ch);
        UCarProto.EncodingFormat format = intToEncodingFormat(encodingFormat);
        UCarProto.SampleRate sampleType = intToSampleRate(sampleRate);
        UCarProto.NotifyAudioPlayerState audioPlayerState = UCarProto.NotifyAudioPlayerState.newBuilder()
                .setType(type)
                .setState(playerState)
                .setChannelMask(channelMask)
                .setEncodingFormat(format)
                .setSampleRate(sampleType)
                .setMimeType(extra)
                .build();
        if (isControlSocketChannelAvailable()) {
            LogUtils.info(TAG, "send AudioPlayerState to car now");
            Future<Boolean> possibleResult = mControlSocketChannel.sendWithAck(MessageCodec.buildAudioPlayerState(audioPlayerState),
                    new SendCallback() {
                        @Override
                        public void onSuccess(Boolean success) {
                            LogUtils.info(TAG, "sendAudioPlayerState succeeded");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.exception(TAG, "failed to sendAudioPlayerState", e);
                        }
                    }, true, ACK_TIME_OUT);
            try {
                result = possibleResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                LogUtils.error(TAG, "sendAudioPlayerState get ack time out");
            } catch (ExecutionException | InterruptedException e) {
                LogUtils.exception(TAG, "sendAudioPlayerState exception:", e);
            }
        } else {
            LogUtils.error(TAG, "sendAudioPlayerState control socket channel not ready");
        }

        // The map is updated whatever the send result: START records the status and STOP removes
        // the type, while PAUSE and RESUME leave the entry unchanged.
        if (playerState == UCarProto.NotifyAudioPlayerState.AudioPlayerState.START_PLAYER) {
            mAudioPlayerMap.put(playerType, status);
        } else if (playerState == UCarProto.NotifyAudioPlayerState.AudioPlayerState.STOP_PLAYER) {
            mAudioPlayerMap.remove(playerType);
        }

        return result;
    }

    /**
     * Status 0–3 map to start, stop, pause and resume. Any other number is treated as START.
     */
    private UCarProto.NotifyAudioPlayerState.AudioPlayerState intToPlayerStatus(int status) {
        UCarProto.NotifyAudioPlayerState.AudioPlayerState result;
        switch (status) {
            case CASE_NUMBER_0: {
                result = UCarProto.NotifyAudioPlayerState.AudioPlayerState.START_PLAYER;
                break;
            }
            case CASE_NUMBER_1: {
                result = UCarProto.NotifyAudioPlayerState.AudioPlayerState.STOP_PLAYER;
                break;
            }
            case CASE_NUMBER_2: {
                result = UCarProto.NotifyAudioPlayerState.AudioPlayerState.PAUSE_PLAYER;
                break;
            }
            case CASE_NUMBER_3: {
                result = UCarProto.NotifyAudioPlayerState.AudioPlayerState.RESUME_PLAYER;
                break;
            }
            default: {
                result = UCarProto.NotifyAudioPlayerState.AudioPlayerState.START_PLAYER;
                break;
            }
        }

        return result;
    }

    /**
     * Sends the phone state with ack, blocking up to 500 ms. Low-power and overheat are set only
     * when their Optionals hold a value, and the logger is updated before the channel check.
     */
    public boolean sendPhoneState(PhoneState model) {
        boolean result = false;
        if (model != null) {
            UCarProto.NotifyPhoneState.Builder builder = UCarProto.NotifyPhoneState.newBuilder()
                    .setCs(model.getCallState())
                    .setIsScreenLocked(model.isScreenOff())
                    .setIsWechatQqCall(model.isWechatQqCall())
                    .setIsVoiceAssistantActive(model.isVoiceAssistantActive());
            if (model.getIsLowPower().isPresent()) {
                builder.setIsLowPower(model.getIsLowPower().get());
            }

            if (model.getDeviceAlert().isPresent()) {
                builder.setIsOverheat(model.getDeviceAlert().get());
            }

            final UCarProto.NotifyPhoneState message = builder.build();
            PhoneStateLogger.update(model);
            LogUtils.debug(TAG, PhoneStateLogger.dump());

            if (isControlSocketChannelAvailable()) {
                LogUtils.info(TAG, "send phone state to car now current CallingState:" + message.getCs());
                Future<Boolean> sendResult = mControlSocketChannel.sendWithAck(MessageCodec.buildPhoneState(message),
                        new SendCallback() {
                            @Override
                            public void onSuccess(Boolean success) {
                                LogUtils.info(TAG, "sendPhoneState succeeded");
                            }

                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.exception(TAG, "failed to sendPhoneState", e);
                            }
                        }, true, ACK_TIME_OUT);

                try {
                    result = sendResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    LogUtils.error(TAG, "sendPhoneState get ack time out");
                } catch (ExecutionException | InterruptedException e) {
                    LogUtils.exception(TAG, "sendPhoneState exception:", e);
                }

            } else {
                LogUtils.error(TAG, "sendPhoneState control socket channel not ready");
            }
        } else {
            LogUtils.error(TAG, "sendPhoneState param is null");
        }
        return result;
    }

    /**
     * Convenience form with no visible region and switch mode disallowed.
     */
    public void sendAppStateChanged(int appId, int appState, boolean isNeedShow, int z, long timestamp) {
        sendAppStateChanged(appId, appState, isNeedShow, z, timestamp, null, false);
    }

    /**
     * Reports an app's display state to the car, fire and forget. The timestamp is multiplied by
     * 1000 and the region is attached only when non-null.
     */
    public void sendAppStateChanged(int appId, int appState, boolean isNeedShow,
                                    int z, long timestamp, UCarProto.DisplayVisibleRegion region, boolean switchMode) {
        UCarProto.AppStateChanged.Builder builder = UCarProto.AppStateChanged.newBuilder()
                .setState(UCarProto.AppStateCategory.forNumber(appState))
                .setIsNeedShow(isNeedShow)
                .setDisplayRotation(z)
                .setTimestamp(timestamp * TIME_MS_TO_US)
                .setId(appId)
                .setIsAllowedSwitchMode(switchMode);
        if (region != null) {
            builder.setVisibleRegion(region);
        }
        // Local cast state is updated and logged before the channel check, so it changes even when
        // nothing reaches the car.
        CastStateBus.update(appId, isNeedShow, region, z, switchMode);
        LogUtils.debug(TAG, CastStateBus.describe());
        final UCarProto.AppStateChanged message = builder.build();
        if (isControlSocketChannelAvailable()) {
            mControlSocketChannel.send(MessageCodec.buildAppStateChanged(message), new SendCallback() {
                @Override
                public void onSuccess(Boolean success) {
                    LogUtils.info(TAG, "sendAppStateChanged succeeded");
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.exception(TAG, "failed to sendAppStateChanged", e);
                }
            });
        }
    }

    /**
     * The coordinate type name is upper-cased and resolved with valueOf; a name with no matching
     * constant throws IllegalArgumentException, and a null name throws NullPointerException.
     */
    public void sendPOIAddressMessage(String address, String name, String type,
                                      double latitude, double longitude, double altitude) {
        UCarProto.POIDetailInfo poiDetailInfo = UCarProto.POIDetailInfo.newBuilder()
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAltitude(altitude)
                .setType(UCarProto.POIDetailInfo.CoordinateType.valueOf(type.toUpperCase()))
                .build();
        LogUtils.info(TAG, "onSendPOIAddressMessage, address = " + address + "name = " + name);
        if (poiDetailInfo == null) {
            LogUtils.error(TAG, "poiInfo can not be null");
            return;
        }
        UCarProto.POIAddress message = UCarProto.POIAddress.newBuilder()
                .setAddress(address)
                .setName(name)
                .setPoiInfo(poiDetailInfo)
                .build();

        if (isControlSocketChannelAvailable()) {
            LogUtils.info(TAG, "send POIAddressMessage info to car now");
            mControlSocketChannel.send(MessageCodec.buildPoiAddress(message), new SendCallback() {
                @Override
                public void onSuccess(Boolean success) {
                    LogUtils.info(TAG, "send POIAddressMessage succeeded");
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.exception(TAG, "failed to send POIAddressMessage", e);
                }
            });
        }
    }

    /**
     * Up to four acknowledged attempts to send the mirror state; the final result is only logged
     * and nothing is returned.
     */
    public void notifyMirrorStateByUser(int mirrorState) {
        LogUtils.debug(TAG, "notifyMirrorStateByUser: ");
        boolean result = sendMirrorState(mirrorState);
        for (int i = RETRY_COUNT; !result && i > REPEAT_0; i--) {
            result = sendMirrorState(mirrorState);
        }
        LogUtils.debug(TAG, "send mirror state = " + mirrorState + ", result = " + result);
    }

    /**
     * Sends an address-only POI message with no name or coordinates, fire and forget.
     */
    public void sendAddressMessage(final String address) {
        LogUtils.info(TAG, "onSendAddressMessage, address = " + address);
        UCarProto.POIAddress message = UCarProto.POIAddress.newBuilder().setAddress(address).build();
        if (isControlSocketChannelAvailable()) {
            LogUtils.info(TAG, "send onSendAddressMessage info to car now");
            mControlSocketChannel.send(MessageCodec.buildPoiAddress(message), new SendCallback() {
                @Override
                public void onSuccess(Boolean success) {
                    LogUtils.info(TAG, "send onSendAddressMessage succeeded");
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.exception(TAG, "failed to send onSendAddressMessage", e);
                }
            });
        }
    }

    /**
     * Every field is copied unconditionally, so a null cover array or a null string field makes
     * the builder throw. A null musicInfo sends nothing.
     */
    public void sendMusicInfo(final MusicInfo musicInfo) {
        if (musicInfo != null) {
            final UCarProto.NotifyMusicInfo message = UCarProto.NotifyMusicInfo.newBuilder()
                    .setArtistName(musicInfo.getArtist())
                    .setAlbumName(musicInfo.getAlbum())
                    .setCoverArt(musicInfo.getCoverUrl())
                    .setLyrics(musicInfo.getLyric())
                    .setPlayingTimesMs(musicInfo.getDuration())
                    .setTitle(musicInfo.getTitle())
                    .setAuthorName(musicInfo.getAuthor())
                    .setWriterName(musicInfo.getWriter())
                    .setComposerName(musicInfo.getComposer())
                    .setPlayingCurrentTimeMs(musicInfo.getPosition())
                    .setIsFavorite(musicInfo.isFavorite())
                    .setIsPlaying(musicInfo.isPlaying())
                    .setCoverArtBitmap(ByteString.copyFrom(musicInfo.getCover()))
                    .setId(musicInfo.getAppId()).build();

            if (isControlSocketChannelAvailable()) {
                mControlSocketChannel.send(MessageCodec.buildMusicInfo(message),
                        new SendCallback() {
                            @Override
                            public void onSuccess(Boolean success) {
                                LogUtils.info(TAG, "send music info to car now title: " +
                                        "isPlaying: " + musicInfo.isPlaying() +
                                        ", currentTimeMs: " + musicInfo.getPosition());
                            }

                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.exception(TAG, "failed to sendMusicInfo", e);
                            }
                        });
            }
        }

    }

    /**
     * The direction icon is set only when present, and the id only when non-zero, so id 0 leaves
     * the proto default in place.
     */
    public void sendNavigationInfo(NavigationInfo navigationInfo) {
        if (navigationInfo != null) {
            UCarProto.NotifyNavigationInfo.Builder builder = UCarProto.NotifyNavigationInfo.newBuilder();
            if (navigationInfo.getDirectionIcon() != null) {
                builder.setDirectionIcon(ByteString.copyFrom(navigationInfo.getDirectionIcon()));
            }
            UCarProto.NotifyNavigationInfo.Builder infoBuilder = builder
                    .setIsNavigating(navigationInfo.isNavigating())
                    .setDistance(navigationInfo.getDistance())
                    .setDistanceUnit(navigationInfo.getDistanceUnit())
                    .setOperation(navigationInfo.getOperation())
                    .setWhere(navigationInfo.getWhere())
                    .setTitle1(navigationInfo.getRoadName())
                    .setTitle2(navigationInfo.getLaneLine());
            if (navigationInfo.getId() != 0) {
                infoBuilder.setId(navigationInfo.getId());
            }

            if (isControlSocketChannelAvailable()) {
                LogUtils.info(TAG, "send navigation info to car now");
                mControlSocketChannel.send(MessageCodec.buildNavigationInfo(infoBuilder.build()),
                        new SendCallback() {
                            @Override
                            public void onSuccess(Boolean success) {
                                LogUtils.info(TAG, "sendNavigationInfo succeeded");
                            }

                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.exception(TAG, "failed to sendNavigationInfo", e);
                            }
                        });
            }
        }
    }

    /**
     * Sends a SHA-256 hash of the local Bluetooth address with the given operation. The hash is
     * stored in preferences under bluetoothKey before sending and removed only after an
     * acknowledged send.
     */
    public void sendBluetoothMacOp(final String bluetoothKey,
                                   final UCarProto.BluetoothMacInfo.OPType opType) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            final String btAddress = adapter.getAddress();
            // This fixed address is treated as a failed read: nothing is stored or sent and there
            // is no retry.
            if (TextUtils.equals(btAddress, "02:00:00:00:00:00")) {
                LogUtils.error(TAG, "BluetoothAdapter getAddress failed");
                return;
            }
            String newBtAddress = ShaUtil.sha256(btAddress);
            SharedPreferenceUtils.putStringInPrefs(mContext, bluetoothKey, newBtAddress, "car_bluetooth_message");
            final RepeatCallback callback = new RepeatCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.info(TAG, "sendBleMacInfo sendSuccessful");
                    SharedPreferenceUtils.removeValueInPrefs(mContext, bluetoothKey, "car_bluetooth_message");
                }

                @Override
                public void onFailure() {
                    LogUtils.warn(TAG, "sendBleMacInfo failed");
                }
            };

            LogUtils.info(TAG, "sendBluetoothMacOp start");
            UCarProto.BluetoothMacInfo.Builder builder = UCarProto.BluetoothMacInfo.newBuilder();
            builder.setBluetoothMac(newBtAddress);
            builder.setOpType(opType);
            CarMessage message = MessageCodec.buildBluetoothMacInfo(builder.build());
            if (isControlSocketChannelAvailable()) {
                // With a connected channel, the acked send runs on a worker thread with up to four
                // attempts.
                sendNeedRepeatMessage(message, RETRY_COUNT, callback);
            } else {
                LogUtils.error(TAG, "postDelayed send");
                // With the channel down, the whole method re-runs after 500 ms on mHandler. It
                // reads and stores the address again each time and repeats as long as the channel
                // stays unavailable.
                mHandler.postDelayed(() -> {
                    sendBluetoothMacOp(bluetoothKey, opType);
                }, 500L);
            }
        }
    }

    /**
     * One acked send that waits up to 500 ms. It does not check the channel itself, so callers
     * check availability first.
     */
    private boolean sendUcarMessage(CarMessage message) {
        boolean result = false;
        Future<Boolean> sendResult = mControlSocketChannel.sendWithAck(message,
                new SendCallback() {
                    @Override
                    public void onSuccess(Boolean success) {
                        LogUtils.info(TAG, "sendUcarMessage by user message succeeded");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.exception(TAG, "sendUcarMessage to notify car disconnect by user:", e);
                    }
                }, true, ACK_TIME_OUT);
        try {
            result = sendResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
            LogUtils.error(TAG, "sendBluetoothMacOp result===========" + result);
        } catch (TimeoutException e) {
            LogUtils.error(TAG, "notify car disconnect by user get ack time out");
        } catch (ExecutionException | InterruptedException e) {
            LogUtils.exception(TAG, "notify car disconnect by user exception:", e);
        }

        return result;
    }

    /**
     * Runs on a worker thread: one attempt plus up to count retries, then exactly one of the
     * callback methods. With count 3 that is at most four attempts.
     */
    private void sendNeedRepeatMessage(final CarMessage message, final int count,
                                       final RepeatCallback callback) {
        ThreadUtils.submitTask(() -> {
            boolean result = sendUcarMessage(message);
            int currentCount = count;
            while (!result && currentCount > 0) {
                result = sendUcarMessage(message);
                currentCount--;
            }
            LogUtils.debug(TAG, "sendNeedRepeatMessage result = " + result);
            if (callback != null) {
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Sends the changed app ids and the list state, fire and forget. forNumber returns null for an
     * unknown state, and the setter then throws.
     */
    public void sendAppListChanged(List<Integer> ids, int state) {
        UCarProto.AppListChanged appListChanged = UCarProto.AppListChanged.newBuilder()
                .addAllId(ids)
                .setState(UCarProto.AppListChanged.AppListState.forNumber(state))
                .build();
        if (isControlSocketChannelAvailable()) {
            mControlSocketChannel.send(MessageCodec.buildAppListChanged(appListChanged), new SendCallback() {
                @Override
                public void onSuccess(Boolean b1) {
                    LogUtils.info(TAG, "sendAppListChanged succeeded");
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.exception(TAG, "failed to sendAppListChanged", e);
                }
            });
        }
    }

    /**
     * Sends a notification with ack, blocking up to 500 ms. Optional fields are set only when
     * present, so empty text and empty icon arrays leave their proto fields unset.
     */
    public boolean sendNotification(ItemModel item) {
        if (!isControlSocketChannelAvailable()) {
            LogUtils.error(TAG, "sendNotification control socket channel not ready");
            return false;
        }

        LogUtils.debug(TAG, "sendNotification, " + item);
        UCarProto.AddNotification.Builder builder = UCarProto.AddNotification.newBuilder()
                .setId(item.getId())
                .setIsOngoing(item.isOngoing())
                .setContentTitle(item.getContentTitle());

        if (!TextUtils.isEmpty(item.getContentText())) {
            builder.setContentText(item.getContentText());
        }

        // -1 marks an absent pending-intent id here and for the three action intents below.
        if (item.getContentIntentId() != -1) {
            builder.setContentIntentId(item.getContentIntentId());
        }

        if (item.getIcon() != null && item.getIcon().length > DIGIT_0) {
            builder.setIcon(ByteString.copyFrom(item.getIcon()));
        }

        if (!TextUtils.isEmpty(item.getPackageName())) {
            builder.setPackageName(item.getPackageName());
        }

        if (item.getBigIcon() != null && item.getBigIcon().length > DIGIT_0) {
            builder.setContentBigIcon(ByteString.copyFrom(item.getBigIcon()));
        }


        if (!TextUtils.isEmpty(item.getActionFirstTitle())) {
            builder.setActionFirstTitle(item.getActionFirstTitle());
        }

        if (!TextUtils.isEmpty(item.getActionSecondTitle())) {
            builder.setActionSecondTitle(item.getActionSecondTitle());
        }

        if (!TextUtils.isEmpty(item.getActionThirdTitle())) {
            builder.setActionThirdTitle(item.getActionThirdTitle());
        }

        if (item.getActionFirstPendingIntentId() != -1) {
            builder.setActionFirstPendingIntentId(item.getActionFirstPendingIntentId());
        }

        if (item.getActionSecondPendingIntentId() != -1) {
            builder.setActionSecondPendingIntentId(item.getActionSecondPendingIntentId());
        }

        if (item.getActionThirdPendingIntentId() != -1) {
            builder.setActionThirdPendingIntentId(item.getActionThirdPendingIntentId());
        }

        Future<Boolean> sendResult = mControlSocketChannel.sendWithAck(MessageCodec.buildAddNotification(builder.build()),
                new SendCallback() {
                    @Override
                    public void onSuccess(Boolean success) {
                        LogUtils.debug(TAG, "sendNotification succeeded");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.exception(TAG, "failed to sendNotification", e);
                    }
                }, true, ACK_TIME_OUT);
        try {
            return sendResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            LogUtils.error(TAG, "sendNotification get ack time out");
        } catch (ExecutionException | InterruptedException e) {
            LogUtils.exception(TAG, "sendNotification exception:", e);
        }

        return false;
    }

    /**
     * Sends the ids to delete, with total equal to their count, and waits up to 500 ms for the
     * ack.
     */
    public boolean removeNotification(List<Integer> ids) {
        if (!isControlSocketChannelAvailable()) {
            LogUtils.error(TAG, "removeNotification control socket channel not ready");
            return false;
        }

        LogUtils.debug(TAG, "removeNotification, " + ids);
        UCarProto.DeleteNotification.Builder builder = UCarProto.DeleteNotification.newBuilder()
                .addAllIds(ids)
                .setTotal(ids.size());
        Future<Boolean> sendResult = mControlSocketChannel.sendWithAck(MessageCodec.buildDeleteNotification(builder.build()),
                new SendCallback() {
                    @Override
                    public void onSuccess(Boolean success) {
                        LogUtils.debug(TAG, "removeNotification succeeded");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.exception(TAG, "failed to removeNotification", e);
                    }
                }, true, ACK_TIME_OUT);
        try {
            return sendResult.get(ACK_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            LogUtils.error(TAG, "removeNotification get ack time out");
        } catch (ExecutionException | InterruptedException e) {
            LogUtils.exception(TAG, "removeNotification exception:", e);
        }

        return false;
    }

    /**
     * Sends one heartbeat, or handles a lost channel. A failed send triggers stop, which sends
     * STOP_MIRROR and closes the channel.
     */
    public void sendHeartBeat() {
        LogUtils.debug(TAG, "sendHeartBeat");
        if (!isControlSocketChannelAvailable()) {
            // A lost channel with the watchdog still pending means car heartbeats were seen
            // recently, so the link is stopped directly. Otherwise the same timeout event the
            // watchdog would post is raised now.
            if (mHandler != null && mHandler.hasMessages(MSG_HEARTBEAT_TIMEOUT_WATCHDOG)) {
                stop(new INotifyDisconnectCallback.Default());
            } else {
                LiveEventBus.get("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT", String.class)
                        .post("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT");
            }
        } else {
            CarMessage message = MessageCodec.buildHeartbeat();
            final UCarProto.Heartbeat heartbeat = MessageCodec.parseHeartbeat(message);
            mControlSocketChannel.send(message, new SendCallback() {
                @Override
                public void onSuccess(Boolean success) {
                    LogUtils.info(TAG, "sendHeartBeat to car succeeded," + heartbeat.getTimestamp());
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.error(TAG, "failed to sendHeartBeat");
                    stop(new INotifyDisconnectCallback.Default());
                }
            });
        }
    }

    /**
     * Any previous thread is stopped before a new one is created, so restarting does not leave two
     * threads referenced by this field.
     */
    public void startHeartBeatThread() {
        stopHeartBeatThread();
        mHeartBeatThread = new HeartBeatThread();
        mHeartBeatThread.start();
    }

    /**
     * Sets running to false before interrupting; see the loop in HeartBeatThread for why that
     * order matters.
     */
    public void stopHeartBeatThread() {
        if (null != mHeartBeatThread) {
            mHeartBeatThread.setRunning(false);
            mHeartBeatThread.interrupt();
            mHeartBeatThread = null;
        }
    }

    /**
     * Setting a non-null observer replays parked events at once on the caller's thread; setting
     * null only clears it.
     */
    public void setObserver(IDataObserver ido) {
        mIdo = ido;
        if (mIdo != null) {
            processPendingEvents();
        }
    }

    /**
     * Starts heartbeats now if the channel is connected; otherwise it leaves the flag for
     * onChannelReady. Both sides hold the same lock, so one of them starts the thread.
     */
    public void notifyFirstIDRArrived() {
        synchronized (this) {
            if (mControlSocketChannel.isConnected()) {
                mIsNeedStartHeartBeat = false;
                startHeartBeatThread();
            } else {
                mIsNeedStartHeartBeat = true;
            }
        }
    }

    /**
     * Opens the control channel toward clientIp and then stores the pause/resume callback. If the
     * channel is already connected it returns before storing the new callback, so the previous one
     * stays in use.
     */
    public void start(String clientIp, IChannelCreationCallback callback, IPauseAndResumeVideoStreamCallback pauseAndResumeVideoStreamCallback) {
        if (mControlSocketChannel == null) {
            LogUtils.error(TAG, "control socket channel init failed");
        } else {
            if (mControlSocketChannel.isConnected()) {
                LogUtils.error(TAG, "control socket channel has opened");
                return;
            }

            try {
                // Option names and values are passed as a map to ControlSocketChannel.open, which
                // applies them: no-delay, address reuse, linger enabled with a 0 timeout, and
                // traffic class 0xC0.
                Map<String, Integer> sockOpt = new HashMap<>();
                sockOpt.put("TcpNoDelay", 1);
                sockOpt.put("ReuseAddress", 1);
                sockOpt.put("SoLingerMode", 1);
                sockOpt.put("Linger", 0);
                sockOpt.put("TrafficClass", 0xC0);
                mControlSocketChannel.open(0, clientIp, callback, sockOpt);
            } catch (IOException e) {
                LogUtils.exception(TAG, "Start control channel error.", e);
            }
        }

        mPauseAndResumeVideoStreamCallback = pauseAndResumeVideoStreamCallback;
    }


    /**
     * Tells the car the mirror stopped and waits up to 500 ms for the ack. It then calls the
     * callback, forgets audio player states so the next START is sent again, and closes the
     * channel.
     */
    public void stop(INotifyDisconnectCallback callback) {
        boolean result = sendMirrorState(UCarProto.NotifyMirrorState.MirrorState.STATE_STOP_MIRROR.getNumber());
        LogUtils.debug(TAG, "send result = " + result);
        if (callback != null) {
            try {
                callback.onNotifyCarDisconnect();
            } catch (RemoteException e) {
                LogUtils.error(TAG, "stop fail: " + e.getLocalizedMessage());
            }
        }
        mAudioPlayerMap.clear();
        if (mControlSocketChannel != null) {
            LogUtils.info(TAG, "close control channel");
            mControlSocketChannel.close();
        }
    }

    /**
     * Forwards a car notification tap to the observer, with -1 when the tap carried no action id.
     * Taps that arrive with no observer are dropped, not parked.
     */
    private void handleNotificationClick(CarMessage message) {
        UCarProto.ClickNotification clickNotification = MessageCodec.parseClickNotification(message);

        if (clickNotification == null) {
            LogUtils.error(TAG, "click notification message cannot be null");
            return;
        }

        int actionPendingIntent = -1;
        if (clickNotification.hasActionPendingIntentId()) {
            actionPendingIntent = clickNotification.getActionPendingIntentId();
        }
        if (mIdo == null) {
            return;
        } else {
            try {
                mIdo.onNotificationClick(clickNotification.getId(), actionPendingIntent);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "handleNotificationClick fail: " + e.getMessage());
            }
        }
    }

    /**
     * Pauses the stream and marks casting paused directly, then runs the usual background path so
     * the foreground flag and mode-11 switching flag follow.
     */
    private void handlePauseCast(CarMessage message) {
        MessageCodec.parsePauseCast(message);
        try {
            mPauseAndResumeVideoStreamCallback.pauseVideoStreamCallback();
            CastStateBus.setPauseCasting(true);
        } catch (RemoteException e) {
            LogUtils.error(TAG, e.toString());
        }
        LogUtils.debug(TAG, "handlePauseCast notifyCarToBackground");
        notifyCarToBackground();
    }

    /**
     * Only action value 0 stops network sharing and posts that value on the foreground event.
     * Other values are only logged, and any exception, including a null parse result, is caught
     * and logged.
     */
    private void handlePauseAlreRel(CarMessage message) {
        UCarProto.ShareNetwork shareNetwork = MessageCodec.parseShareNetwork(message);
        try {
            UCarProto.ShareNetworkAction action = shareNetwork.getAction();
            int value = shareNetwork.getActionValue();
            LogUtils.debug(TAG, "share net action= " + action.toString());
            LogUtils.debug(TAG, "share net value =" + value);
            // 0: stop sharing
            if (value == 0) {
                ShareNetworkManager.getInstance().stopSharing();
                LiveEventBus.get("notify_easy_conn_foreground").post(value);
            }

        } catch (Exception e) {
            LogUtils.error(TAG, "handlePauseAlreRel error: " + e.getLocalizedMessage());
        }

    }

    /**
     * The camera handlers only check that the payload parses; parse results are not used further.
     */
    public void handleAddCameraMsg(CarMessage message) {
        LogUtils.debug(TAG, "received : NOTIFY_ADD_CAMERA_FIELD_NUMBER");
        if (MessageCodec.parseAddCamera(message) == null) {
            LogUtils.error(TAG, "cameraMessage cannot be null");
        }
    }

    public void handleRemoveCameraMsg(CarMessage message) {
        LogUtils.debug(TAG, "received : NOTIFY_REMOVE_CAMERA_FIELD_NUMBER");
        if (MessageCodec.parseRemoveCamera(message) == null) {
            LogUtils.error(TAG, "cameraMessage cannot be null");
        }
    }

    public void handleCameraStateChangedMsg(CarMessage message) {
        LogUtils.debug(TAG, "received : CAMERA_STATE_FIELD_NUMBER");
        if (MessageCodec.parseCameraState(message) == null) {
            LogUtils.error(TAG, "cameraMessage cannot be null");
        }
    }

    /**
     * Final outcome of sendNeedRepeatMessage. Exactly one method is called, on the worker thread,
     * after all attempts.
     */
    public interface RepeatCallback {
        void onSuccess();

        void onFailure();
    }
}
