/*
 * Reads per-stream audio settings from the audio/video preferences and turns them into recorder
 * parameters and playback rate controls. A stream index from 0 to 4 picks the key prefix and the
 * entry in each default table. getAudioParams chooses one of three buffer strategies, each
 * returning {sampleRate, channelConfig, recorderCapacity, bufferSize}, and getPlayControl returns
 * an {offset, step} pair. Numeric settings are stored as strings and parsed with Integer.parseInt,
 * so a non-numeric value throws NumberFormatException.
 */
package app.video;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.ConnectInfoUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;

import app.galdera.CallStateManager;
import app.carlink2.CarlinkAudioConfig;

public class ActiveStateHelper {

    /**
     * The position in this array is the stream index used throughout; each key is the prefix plus
     * a setting name, so stream 2 reads vr_sampling_rate.
     */
    public static final String[] STREAM_PREFIXES = {"media_", "tts_", "vr_", "modemCall_", "ringing_"};
    public static final int[] MEDIA_RATES = {48000, 16000, 48000, 16000, 16000};
    /**
     * The three-entry tables cover only streams 0 to 2; stream 3 or 4 indexes past their end
     * wherever they are read.
     */
    public static final int[] TTS_RATES = {44100, 16000, 16000};
    public static final int[] VR_RATES = {48000, 16000, 16000};
    public static final int[] MODEM_RATES = {48000, 16000, 16000};
    public static final int[] MEDIA_CHANNELS = {AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO};
    public static final int[] TTS_CHANNELS = {AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_MONO};
    public static final int[] VR_CHANNELS = {AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_MONO};
    public static final int[] MEDIA_BUFFERS = {7680, 2560, 3840, 2560, 2560};
    public static final int[] TTS_BUFFERS = {7056, 2560, 3840};
    public static final int[] VR_BUFFERS = {7680, 2560, 3840};
    public static final int[] MODEM_BUFFERS = {7680, 2560, 3840};
    /**
     * Indexed by a receive capacity from 0 to 5, with offset and step read as a pair at the same
     * index; for example, index 2 gives 225 and 75.
     */
    public static final int[] MEDIA_RATE_OFFSETS = {300, 100, 225, 350, 475, 600};
    public static final int[] MEDIA_RATE_STEPS = {100, 33, 75, 116, 158, 200};
    public static final int[] CALL_RATE_OFFSETS = {0, 100, 150, 200, 250, 300};
    public static final int[] CALL_RATE_STEPS = {0, 33, 50, 66, 83, 100};

    /**
     * Strategy for isAlraRen connections, where an unset (0) rate or channel falls back to
     * MODEM_RATES or VR_CHANNELS. With no settings and buffer_capacity 2, stream 1 gives 16000 Hz,
     * CHANNEL_IN_MONO, recorder capacity 1 (its default) and a buffer of 2560 + 2 * 400 = 3360.
     */
    public static int[] getBufferSizesNew(final int stream) {
        int configIsVr;
        int sampleRate;
        if (Integer.parseInt(getSamplingRate(stream)) == 0) {
            sampleRate = MODEM_RATES[stream];
        } else {
            sampleRate = Integer.parseInt(getSamplingRate(stream));
        }
        if(Integer.parseInt(getChannelRate(stream)) == 0) {
            configIsVr = VR_CHANNELS[stream];
        } else {
            configIsVr = Integer.parseInt(getChannelRate(stream));
        }
        int receivedRate = Integer.parseInt(getRecorderCapacity(stream));
        int bufferSize;
        // The table buffer applies only when both rate and channel are unset; if either was set,
        // the platform minimum is used instead.
        if (Integer.parseInt(getSamplingRate(stream)) == 0 && Integer.parseInt(getChannelRate(stream)) == 0) {
            bufferSize = MODEM_BUFFERS[stream] + Integer.parseInt(getBufferCapacity(stream)) * 400;
            LogUtils.logDebug("AudioSetting", "system min buffer size, type: " + stream + "system calculate buffer: " + (getMinBufferSize(sampleRate, configIsVr)) + "user set buffer: " + (bufferSize));
        } else {
            // A platform minimum above 8000 bytes is replaced by a fixed 7680, and buffer_capacity
            // is then ignored. Otherwise each capacity step adds 400 bytes.
            if (getMinBufferSize(sampleRate, configIsVr) > 8000) {
                LogUtils.logDebug("AudioSetting", "low performance phone, min buffer high");
                bufferSize = 7680;
            } else {
                bufferSize = getMinBufferSize(sampleRate, configIsVr) + Integer.parseInt(getBufferCapacity(stream)) * 400;
            }

            LogUtils.logDebug("AudioSetting", "debug system min buffer size, type: " + stream + "system calculate buffer: " + (getMinBufferSize(sampleRate, configIsVr)) + "user set buffer: " + (bufferSize));
        }
        return new int[]{sampleRate, configIsVr, receivedRate, bufferSize};
    }

    public static String getReceiveCapacity(final int stream) {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString(STREAM_PREFIXES[stream] + "receive_capacity", "0");
    }

    public static String getSamplingRate(final int stream) {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString(STREAM_PREFIXES[stream] + "sampling_rate", "0");
    }

    public static String getChannelRate(final int stream) {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString(STREAM_PREFIXES[stream] + "channel_rate", "0");
    }

    public static String getRecorderCapacity(final int stream) {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString(STREAM_PREFIXES[stream] + "recorder_capacity", "1");
    }

    public static String getBufferCapacity(final int stream) {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString(STREAM_PREFIXES[stream] + "buffer_capacity", "0");
    }

    public static boolean isBtKeyEventEnabled() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("key_event_bt_switch", false);
    }

    public static boolean isCarwithChannelClosed() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("close_carwith_audio_channel", false);
    }

    /**
     * Whether the phone's media playback state is followed: media is paused while a call is active
     * and the skip-song limit follows the media session.
     */
    public static boolean isMediaStatusEnabled() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("media_status_switch", true);
    }

    public static boolean isWechatEnabled() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("wechat_switch", false);
    }

    /**
     * Strategy for connections that are neither isAlraRen nor isGaldera. Stream 4 always takes its
     * rate and channel from the media tables. With no settings, stream 0 yields {48000,
     * CHANNEL_IN_STEREO, 1, 7680}.
     */
    public static int[] getLegacyBufferSizes(final int stream) {
        int configIsVr;
        int sampleRate;
        int m;
        int bufferSize;
        int sampleRate2;
        if (Integer.parseInt(getSamplingRate(stream)) == 0 || stream == 4) {
            sampleRate = MEDIA_RATES[stream];
        } else {
            sampleRate = Integer.parseInt(getSamplingRate(stream));
        }
        if(Integer.parseInt(getChannelRate(stream)) == 0 || stream == 4) {
            configIsVr = MEDIA_CHANNELS[stream];
        } else {
            configIsVr = Integer.parseInt(getChannelRate(stream));
        }
        m = Integer.parseInt(getRecorderCapacity(stream));

        // The stored settings are still tested here, so a stored rate or channel for stream 4
        // selects the platform-minimum path even though the table values were used above.
        if (Integer.parseInt(getSamplingRate(stream)) == 0 && Integer.parseInt(getChannelRate(stream)) == 0) {
            bufferSize = MEDIA_BUFFERS[stream] + Integer.parseInt(getBufferCapacity(stream)) * 400;
            LogUtils.logDebug("AudioSetting", "system min buffer size, type: " + stream + "system calculate buffer: " + (getMinBufferSize(sampleRate, configIsVr)) + "user set buffer: " + (bufferSize));
        } else {
            if (getMinBufferSize(sampleRate, configIsVr) > 8000) {
                LogUtils.logDebug("AudioSetting", "low performance phone, min buffer high");
                sampleRate2 = 7680;
            } else {
                sampleRate2 = getMinBufferSize(sampleRate, configIsVr) + Integer.parseInt(getBufferCapacity(stream)) * 400;
            }
            LogUtils.logDebug("AudioSetting", "debug system min buffer size, type: " + stream + "system calculate buffer: " + (getMinBufferSize(sampleRate, configIsVr)) + "user set buffer: " + (sampleRate2));
            bufferSize = sampleRate2;
        }
        return new int[]{sampleRate, configIsVr, m, bufferSize};
    }

    /**
     * True for every isGaldera connection; for isCarlink, true only when dual audio is on or the
     * work mode is not normal; false otherwise.
     */
    public static boolean isLowLatencyMode() {
        if (ConnectTypeUtil.isGaldera()) {
            return true;
        }
        return (ConnectTypeUtil.isCarlink() && (CarlinkAudioConfig.getInstance().isDualAudio() || !WorkModeHelper.getInstance().isNormalWorkMode()));
    }

    /**
     * For example, stream 0 with a stored capacity of 3 and no session override gives {350, 116}.
     */
    public static int[] getPlayControl(final int stream) {
        return new int[]{getRateOffsets(stream, Integer.parseInt(getReceiveCapacity(stream)))[0], getRateOffsets(stream, Integer.parseInt(getReceiveCapacity(stream)))[1]};
    }

    /**
     * Streams 0 and 4 use the media tables and all others use the call tables. For streams 0, 3
     * and 1, a rate of 0 is replaced by the index stored for the current connect-session id in the
     * media, TTS or VR map, when present. For example, stream 1 with rate 0 and a stored index of
     * 4 gives {250, 83}.
     */
    public static int[] getRateOffsets(final int stream, final int rate) {
        if (stream == 0) {
            if(rate == 0) {
                if(AudioConfigMaps.MEDIA_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId()) != null) {
                    return new int[]{MEDIA_RATE_OFFSETS[AudioConfigMaps.MEDIA_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId())], MEDIA_RATE_STEPS[AudioConfigMaps.MEDIA_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId())]};
                }
            }
            return new int[]{MEDIA_RATE_OFFSETS[rate], MEDIA_RATE_STEPS[rate]};
        } else if (stream == 3) {
            if(rate == 0) {
                if(AudioConfigMaps.TTS_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId()) != null) {
                    return new int[]{CALL_RATE_OFFSETS[AudioConfigMaps.TTS_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId())], CALL_RATE_STEPS[AudioConfigMaps.TTS_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId())]};
                }
            }
            return new int[]{CALL_RATE_OFFSETS[rate], CALL_RATE_STEPS[rate]};
        } else if (stream == 1) {
            if(rate == 0) {
                if(AudioConfigMaps.VR_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId()) != null) {
                    return new int[]{CALL_RATE_OFFSETS[AudioConfigMaps.VR_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId())], CALL_RATE_STEPS[AudioConfigMaps.VR_DEVICE_RATES.get(ConnectInfoUtils.getConnectSessionId())]};
                }
            }
            return new int[]{CALL_RATE_OFFSETS[rate], CALL_RATE_STEPS[rate]};
        } else if (stream == 4) {
            return new int[]{MEDIA_RATE_OFFSETS[rate], MEDIA_RATE_STEPS[rate]};
        } else {
            return new int[]{CALL_RATE_OFFSETS[rate], CALL_RATE_STEPS[rate]};
        }
    }

    /**
     * Encoding 2 is AudioFormat.ENCODING_PCM_16BIT, so the result is the platform's minimum
     * recorder buffer in bytes for 16-bit PCM.
     */
    public static int getMinBufferSize(final int sampleRateHz, final int channelConfig) {
        return AudioRecord.getMinBufferSize(sampleRateHz, channelConfig, 2);
    }

    /**
     * isAlraRen is checked before isGaldera, so it wins when both are true.
     */
    public static int[] getAudioParams(final int stream) {

        if (ConnectTypeUtil.isAlraRen()) {
            return getBufferSizesNew(stream);
        } else if (ConnectTypeUtil.isGaldera()){
            return getModernBufferSizes(stream);
        } else {
            return getLegacyBufferSizes(stream);
        }
    }

    /**
     * Strategy for isGaldera connections, which ignores stored rate and channel. The rate comes
     * from TTS_RATES when the default sample is preferred and from VR_RATES otherwise. The buffer
     * is buffer_capacity * 400 plus getBufferOffset, so stream 0 with capacity 0 gives 44100 Hz
     * and 7056, or 48000 Hz and 7680.
     */
    public static int[] getModernBufferSizes(final int stream) {
        int sampleRate;
        if(CallStateManager.getInstance().isPreferDefaultSample()) {
            sampleRate = TTS_RATES[stream];
        } else {
            sampleRate = VR_RATES[stream];
        }
        int channelConfig = TTS_CHANNELS[stream];
        int capacity = Integer.parseInt(getRecorderCapacity(stream));
        int bufferSize = Integer.parseInt(getBufferCapacity(stream)) * 400 + getBufferOffset(stream);
        LogUtils.logDebug("AudioSetting", "system min buffer size, type: " + stream + "system calculate buffer: " + (getMinBufferSize(sampleRate, channelConfig)) + "user set buffer: " + (bufferSize));
        return new int[]{sampleRate, channelConfig, capacity, bufferSize};
    }

    /**
     * Stream 0 follows the same default-sample choice as the rate (7056 or 7680). Stream 1 uses
     * the car model's DELAY_BY_DEVICE entry, or 2560 if there is none. Stream 2 uses 3840, and
     * streams 3 and 4 get 0.
     */
    public static int getBufferOffset(int stream) {
        int bufferOffset = 0;
        if (stream == 0) {
            if(CallStateManager.getInstance().isPreferDefaultSample()) {
                bufferOffset = TTS_BUFFERS[stream];
            } else {
                bufferOffset = VR_BUFFERS[stream];
            }
        }
        if (stream == 1) {
            if(AudioConfigMaps.DELAY_BY_DEVICE.get(CallStateManager.getInstance().getCarModel()) != null) {
                bufferOffset = AudioConfigMaps.DELAY_BY_DEVICE.get(CallStateManager.getInstance().getCarModel());

            } else {
                bufferOffset = TTS_BUFFERS[stream];

            }
        }
        if (stream == 2) {
            bufferOffset = TTS_BUFFERS[stream];
        }
        return bufferOffset;
    }

    public static boolean isDiversionClosed() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("close_audio_diversion", false);
    }

    public static int getAudioVideoSync() {
        return Integer.parseInt(Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString("audio_video_synchronization", "0"));
    }

    /**
     * When no value is stored and the car model is in DELAY_ENABLED_DEVICES, true is written and
     * returned. After that the stored value decides, defaulting to false.
     */
    public static boolean shouldDelayAudio() {
        boolean con = Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).contains("long_time_play_audio_delay");
        if (!con && (AudioConfigMaps.DELAY_ENABLED_DEVICES.get(CallStateManager.getInstance().getCarModel()) != null)){
            Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).edit().putBoolean("long_time_play_audio_delay", true).apply();
            return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("long_time_play_audio_delay", true);
        }
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("long_time_play_audio_delay", false);
    }
}
