/*
 * Bridges phone audio and the car over a media-type SocketChannel, kept as one lazily created
 * instance per process. startChannel binds PhoneAudioCast with audioCallback, creates a fresh
 * PhoneState and starts the socket, storing its Future in channelFuture. Outgoing audio flows from
 * PhoneAudioCast through audioCallback.sendAudioData into sendAudioData2, which first waits on
 * that Future through ensureChannelStarted. Incoming car packets are unpacked on a worker task,
 * and only microphone streams are pushed back into PhoneAudioCast. Call state, ring, screen-off
 * and mic-mute flags are merged into the shared PhoneState and forwarded through ControlChannel
 * whenever any of them changes.
 */
package com.miui.carlink.databus;

import android.content.Context;

import channel.SocketChannel;

import com.jalririx.audio.PhoneAudioCast;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.p2cdatastructure.PhoneState;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import packet.AudioMessages;
import carmessage.CarMessage;

/**
 * Carries audio between the phone and the car over the media channel.
 * Audio from PhoneAudioCast is sent to the car, and microphone audio
 * received from the car is passed on to PhoneAudioCast.
 */
public final class AudioChannel {

    private static final String TAG = "AudioChannel";

    /**
     * Set once by getInstance and then returned to every later caller.
     */
    public static volatile AudioChannel sInstance = null;

    /**
     * -1 means no connected socket; onConnected stores the server's id, onDisconnected resets it,
     * and ensureChannelStarted treats -1 as not started yet.
     */
    public int channelId = -1;

    public SocketChannel channelServer;

    /**
     * Null until startChannel runs; while it is null, sendCallState, setScreenOff and setMicMuted
     * send nothing to the car.
     */
    public PhoneState phoneState;

    /**
     * Static so isScreenOff and isMicMuted can be read without an instance; sendCurrentPhoneState
     * copies this flag and micMuted into every phone state it sends.
     */
    public static boolean screenOff;

    public static boolean micMuted;

    public static boolean voiceAssistantActive;

    /**
     * Result of channelServer.start, set by startChannel and awaited for up to 5 seconds by
     * ensureChannelStarted.
     */
    public Future<Boolean> channelFuture;
    /**
     * Passed to ControlChannel.getInstance by the callbacks below.
     */
    public final Context context;

    public PhoneAudioCast.PhoneAudioCallback audioCallback = new PhoneAudioCast.PhoneAudioCallback() {
        @Override
        public void onServiceReady() {
            LogUtils.logDebug(TAG, "onServiceConnected() +++");
            // Once the audio service is bound, the network connection is set up before onAuthReady
            // is signalled.
            PhoneAudioCast.getInstance().initNetwork();
            PhoneAudioCast.getInstance().onAuthAndControlChannelReady();
        }

        @Override
        public void onServiceStopped() {
            LogUtils.logDebug(TAG, "onServiceDisconnected()");
        }

        @Override
        public void onServiceStarted() {
            LogUtils.logDebug(TAG, "onNetConnected()+++");
        }

        @Override
        public void disConnect() {
            LogUtils.logDebug(TAG, "disConnect() +++");
        }

        @Override
        public void setAudioPort(int udpAudioPort) {
            LogUtils.logDebug(TAG, "AudioChannel: setAudioPort AudioPort = " + udpAudioPort);
        }

        @Override
        public void sendAudioData(byte[] data, int type) {
            // Every buffer from PhoneAudioCast goes straight to sendAudioData2 on the caller's
            // thread, which can block for up to 5 seconds while the channel is still starting.
            sendAudioData2(data, type);
        }


        @Override
        public void onError(int errorCode, String s) {
            LogUtils.logDebug(TAG, "onError() s = " + s);
        }

        @Override
        public void controlAudioPlayer(int controlType, int actualPlayState, int timeout) {
            LogUtils.logDebug(TAG, "controlAudioPlayer++");
            ControlChannel.getInstance(context)
                    .controlAudioPlayer(controlType, actualPlayState, timeout);
        }

        @Override
        public boolean setAudioPlayerState(int state, int type, int voiceCapability, int metadata, int timeout, String uri) {
            LogUtils.logDebug(TAG, "setAudioPlayerState()");
            // Only states 1 through 4 with type 1 refresh the phone state first: state 3 with type
            // 1 sends the current call state and ring flag, while state 5 or type 2 skips straight
            // to forwarding. Either way the ControlChannel result is returned.
            if ((1 <= state && state <= 4 && type == 1)) {
                sendCurrentPhoneState(getPhoneState().getCallState().getNumber(),
                        getPhoneState().isRing());
            }
            return ControlChannel.getInstance(context)
                    .setAudioPlayerState(
                            state, type, voiceCapability, metadata, timeout, uri
                    );
        }

        @Override
        public void sendCurrentPhoneState(int cs, boolean isRing) {
            LogUtils.logDebug(TAG, cs + " = cs : " + UCarProto.CALL_STATE.forNumber(cs));
            // The raw number is converted with CALL_STATE.forNumber, then all four PhoneState
            // fields are overwritten before the whole object goes to ControlChannel, so every send
            // also carries the latest screen and mic flags.
            getPhoneState().setCallState(UCarProto.CALL_STATE.forNumber(cs));
            getPhoneState().setScreenOff(isScreenOff());
            getPhoneState().setRing(isRing);
            getPhoneState().setMicMuted(isMicMuted());
            getPhoneState().setVoiceAssistantActive(voiceAssistantActive);
            ControlChannel.getInstance(context)
                    .sendPhoneState(getPhoneState());
        }

        @Override
        public boolean sendMicrophoneState(boolean open, int sampleRate, int encoding, int channelConfig) {
            LogUtils.logDebug(TAG, "sendMicrophoneState()+++");
            return ControlChannel.getInstance(context)
                    .sendMicrophoneState(
                            open, sampleRate, encoding, channelConfig
                    );
        }
    };

    public AudioChannel(final Context context) {
        // The anonymous subclass keeps channelId in step with the socket's connection state.
        channelServer = new SocketChannel(ChannelType.MEDIA, true, true) {
            @Override
            public void onConnected() {
                channelId = getChannelId();
            }

            @Override
            public void onDisconnected(boolean isActive) {
                channelId = -1;
            }
        };
        // The listener is set in the constructor, so it is in place before startChannel can start
        // the socket.
        channelServer.setMessageListener(this::handleIncomingPacket);
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; the context is used only by the call that
     * creates the instance, and later calls ignore it.
     */
    public static AudioChannel getInstance(final Context context) {
        if (null == sInstance) {
            synchronized (AudioChannel.class) {
                if (null == sInstance) {
                    sInstance = new AudioChannel(context);
                }
            }
        }

        return sInstance;
    }

    private void handleIncomingPacket(CarMessage packet) {
        // Parsing and delivery move off the listener's thread onto a ThreadUtils task; packets of
        // any audio type other than STREAM_MICROPHONE are dropped.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                byte[] payload = AudioMessages.getAudioData(packet);
                UCarProto.AudioType audioType = AudioMessages.getAudioType(packet);
                if (audioType == UCarProto.AudioType.STREAM_MICROPHONE) {
                    PhoneAudioCast.getInstance().sendAudioData2(payload);
                }
            }
        });
    }

    public final boolean ensureChannelStarted() {
        // While channelId is -1, it is refreshed from the server. Without a Future from
        // startChannel the method returns false; with one, it blocks up to 5 seconds and returns
        // the Future's value. A timeout or failure stops the channel and falls through to
        // isOpened. Once channelId is set, only isOpened decides.
        if (channelId == -1) {
            channelId = channelServer.getChannelId();
            if (null == channelFuture) {
                return false;
            } else {
                try {
                    return channelFuture.get(5, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, "Start audio channel failure: e = "
                            + e.getMessage());
                    stopChannel();
                }
            }
        }

        return channelServer.isOpened();
    }

    public void sendCallState(int cs, boolean isRing) {
        // Before startChannel, phoneState is null and the call is dropped without effect.
        if (audioCallback == null || phoneState == null) {
            return;
        }
        LogUtils.logDebug(TAG, "sendCurrentPhoneState callState:" + cs);
        audioCallback.sendCurrentPhoneState(cs, isRing);
    }

    public void sendAudioData2(byte[] audioData, int audioType) {
        if (!ensureChannelStarted()) {
            return;
        }

        CarMessage packet = null;
        // forNumber returns null for numbers AudioType does not define; such buffers are still
        // sent, tagged UNDEFINED, rather than dropped.
        UCarProto.AudioType enVal = UCarProto.AudioType.forNumber(audioType);
        if (enVal == null) {
            packet = AudioMessages.createAudioMessage(audioData,
                    UCarProto.AudioType.UNDEFINED);
        } else {
            packet = AudioMessages.createAudioMessage(audioData, enVal);
        }

        channelServer.sendMessage(packet, null);
    }

    public void setScreenOff(boolean isScreenOff) {
        // The static flag changes even before startChannel, but it reaches the car only once
        // phoneState exists, through a resend of the current call state and ring flag.
        AudioChannel.screenOff = isScreenOff;
        if (null != phoneState) {
            audioCallback.sendCurrentPhoneState(
                    phoneState.getCallState().getNumber(),
                    phoneState.isRing()
            );
        }
    }

    public void setMicMuted(boolean isMicMuted) {
        // Same pattern as setScreenOff: the flag is stored statically and pushed to the car only
        // when phoneState exists.
        AudioChannel.micMuted = isMicMuted;
        if (null != phoneState) {
            audioCallback.sendCurrentPhoneState(
                    phoneState.getCallState().getNumber(),
                    phoneState.isRing()
            );
        }
    }

    public void setVoiceAssistantActive(boolean active) {
        // Same pattern as setMicMuted: kept statically, pushed once phoneState exists.
        AudioChannel.voiceAssistantActive = active;
        if (null != phoneState) {
            audioCallback.sendCurrentPhoneState(
                    phoneState.getCallState().getNumber(),
                    phoneState.isRing()
            );
        }
    }

    public static boolean isScreenOff() {
        return AudioChannel.screenOff;
    }

    public static boolean isMicMuted() {
        return AudioChannel.micMuted;
    }

    /**
     * start audio channel
     */
    public void startChannel(String address, IChannelCreationCallback callback) {
        // Binding happens on every call, even when the early returns below skip starting the
        // socket; phoneState is also replaced with a fresh PhoneState(0) each time.
        PhoneAudioCast.getInstance().startPhoneService(audioCallback);
        LogUtils.logToFile(TAG, "AudioChannel: AudioChannel start");
        phoneState = new PhoneState(0);

        if (null == channelServer) {
            LogUtils.logWarn(TAG, "sensor channel server is null");
            return;
        }
        // A second start on an already open channel keeps the existing channelFuture.
        if (channelServer.isOpened()) {
            LogUtils.logToFile(TAG, "sensor channel server has opened");
            return;
        }

        LogUtils.logToFile(TAG, "SensorChannel start address:" + address);
        try {
            // keeps the IOException handler legal where start() declares no checked exception
            if (false) {
                throw (IOException) null;
            }
            // A new option map is built for each start and handed to the socket layer by option
            // name.
            Map<String, Integer> options = new HashMap<String, Integer>();
            options.put("TcpNoDelay", 1);
            options.put("ReuseAddress", 1);
            options.put("SoLingerMode", 1);
            options.put("Linger", 0);
            options.put("TrafficClass", 128);

            // The returned Future is what ensureChannelStarted waits on; callback is passed
            // through to the socket layer unchanged.
            channelFuture = channelServer.start(
                    0,
                    address,
                    callback, options);
        } catch (IOException ioException) {
            LogUtils.logWarn(TAG, "Failed to start audio channel: "
                    + ioException.getLocalizedMessage());
        }
    }

    /**
     * stop audio channel
     */
    public void stopChannel() {
        LogUtils.logWarn(TAG, "AudioChannel: AudioChannel stop");
        // Audio casting stops before the socket closes; channelFuture and phoneState keep their
        // values.
        PhoneAudioCast.getInstance().stopService();
        channelServer.close();
    }

    private PhoneState getPhoneState() {
        return phoneState;
    }
}
