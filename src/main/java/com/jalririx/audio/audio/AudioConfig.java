/*
 * Holds one audio capture setup (sample rate, AudioFormat encoding, MediaRecorder audio source,
 * channel mask and MIME type) and carries it across process boundaries as a Parcelable. Static
 * factories build fixed presets. The Parcel constructor and writeToParcel must keep the same field
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.jalririx.audio.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Parcel;
import android.os.Parcelable;

public class AudioConfig implements Parcelable {
    /**
     * All five fields are public and mutable, and the getters below just read them, so a caller
     * can change a preset after creating it.
     */
    public int mSamplerate;
    public int mFormat;
    public int mSource;
    public int mChannel;
    public String mimeType;

    /**
     * @param samplerate  音频采样率
     * @param format      音频格式
     * @param source      音频源
     * @param channel     音频声道
     * @param mimeTypeStr MIME 类型
     */
    public AudioConfig(int samplerate, int format, int source, int channel, String mimeTypeStr) {
        mSamplerate = samplerate;
        mFormat = format;
        mSource = source;
        mChannel = channel;
        mimeType = mimeTypeStr;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: sample rate, format,
     * source, channel, then MIME type. Reordering either side shifts every value by one slot.
     */
    public AudioConfig(Parcel in) {
        mSamplerate = in.readInt();
        mFormat = in.readInt();
        mSource = in.readInt();
        mChannel = in.readInt();
        mimeType = in.readString();
    }

    /**
     * Builds 16 kHz, 16-bit stereo capture from the VOICE_DOWNLINK source, tagged as raw PCM.
     */
    public static AudioConfig createVoiceRecord16k() {
        return new AudioConfig(
                16000,
                AudioFormat.ENCODING_PCM_16BIT,
                MediaRecorder.AudioSource.VOICE_DOWNLINK,
                AudioFormat.CHANNEL_IN_STEREO,
                "audio/pcm");
    }

    public static AudioConfig createPcm48k() {
        return new AudioConfig(
                48000,
                AudioFormat.ENCODING_PCM_16BIT,
                MediaRecorder.AudioSource.MIC,
                AudioFormat.CHANNEL_IN_MONO,
                "audio/pcm");
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public int getChannel() {
        return this.mChannel;
    }

    public int getFormat() {
        return this.mFormat;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int getSampleRate() {
        return this.mSamplerate;
    }

    public int getSource() {
        return this.mSource;
    }

    public String toString() {
        return "AudioConfig{mSamplerate=" + this.mSamplerate +
                ", mFormat=" + this.mFormat +
                ", mSource=" + this.mSource +
                ", mChannel=" + this.mChannel +
                ", mimeType=" + this.mimeType +
                '}';
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.mSamplerate);
        paramParcel.writeInt(this.mFormat);
        paramParcel.writeInt(this.mSource);
        paramParcel.writeInt(this.mChannel);
        paramParcel.writeString(this.mimeType);
    }


    /**
     * The encoding stays 16-bit PCM and only the MIME type names AAC (audio/mp4a-latm). The other
     * fields describe 48 kHz stereo from the default source.
     */
    public static AudioConfig createAacDefault() {
        return new AudioConfig(
                48000,
                AudioFormat.ENCODING_PCM_16BIT,
                MediaRecorder.AudioSource.DEFAULT,
                AudioFormat.CHANNEL_IN_STEREO,
                "audio/mp4a-latm"
        );
    }

    /**
     * Uses the same rate and encoding as createVoiceRecord16k, but takes the microphone as source
     * and records in mono.
     */
    public static AudioConfig createPcm16kMono() {
        return new AudioConfig(16000, AudioFormat.ENCODING_PCM_16BIT, MediaRecorder.AudioSource.MIC, AudioFormat.CHANNEL_IN_MONO, "audio/pcm");
    }

    /**
     * 使用 VOICE_CALL（4）作为音频源采集通话音频。
     */
    public static AudioConfig createPcm16kSource4() {
        return new AudioConfig(16000,
                AudioFormat.ENCODING_PCM_16BIT,
                MediaRecorder.AudioSource.VOICE_CALL,
                AudioFormat.CHANNEL_IN_STEREO,
                "audio/pcm");
    }

    /**
     * Yields the same field values as createPcm48k: 48 kHz, 16-bit mono from the microphone.
     */
    public static AudioConfig createPcm48kMono() {
        return new AudioConfig(48000, AudioFormat.ENCODING_PCM_16BIT, MediaRecorder.AudioSource.MIC, AudioFormat.CHANNEL_IN_MONO, "audio/pcm");
    }

    /**
     * Parcelable needs this for unparceling. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AudioConfig> CREATOR = new Parcelable.Creator<AudioConfig>() {
        public AudioConfig createFromParcel(Parcel param1Parcel) {
            return new AudioConfig(param1Parcel);
        }

        public AudioConfig[] newArray(int param1Int) {
            return new AudioConfig[param1Int];
        }
    };
}
