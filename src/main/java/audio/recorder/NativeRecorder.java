/*
 * Recorder2 backed by an AudioRecord at 16 kHz. The constructor builds the recorder and sets
 * vendor parameters through reflection, recording failures in status: 1 for bad arguments, 2 for
 * not initialized, and 3 when permission is also missing. When AEC mode with key is on, init
 * prepares an external audioFiles folder and startRecording opens a new .pcm file there, which
 * read then mirrors every returned chunk into. read uses audioRecord without a check, so it must
 * not follow release.
 */
package audio.recorder;

import android.media.AudioRecord;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import app.common.FileUtils;
import app.intent.FullDuplexUtils;
import app.voice.assistant.ContextRegistry;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.DataBusClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 本地音频录音器，使用AudioRecord录制
 */
public class NativeRecorder extends Recorder2 {

    public final Object lock = new Object();
    public static String aecPcmPath;
    public static String aecWavPath;
    public File storageDir;

    public AudioRecord audioRecord = null;

    public FileOutputStream aecFileStream;

    public NativeRecorder() {
        aecPcmPath = ContextRegistry.getInstance().getContext().getCacheDir() + "/nativerecorder.pcm";
        aecWavPath = ContextRegistry.getInstance().getContext().getCacheDir() + "/nativerecorder.wav";

        // The values are 16 kHz, AudioFormat.CHANNEL_IN_MONO (16) and ENCODING_PCM_16BIT (2); the
        // AudioRecord below gets the same values.
        int bufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);

        try {
            int audioSource;
            if (FullDuplexUtils.isAecModeEnabled()) {
                // 7 is MediaRecorder.AudioSource.VOICE_COMMUNICATION and 1 is MIC.
                audioSource = 7;
            } else {
                audioSource = 1;
            }
            LogUtils.d("NativeRecorder", "audioSource: " + audioSource);
            audioRecord = new AudioRecord(audioSource, 16000, 16, 2, bufferSize);
            applyAudioParameter(audioRecord, "mic_mode=speech_recognition");
            // The vendor AEC switch is turned on only for the device named crux in AEC mode; every
            // other case sets it off explicitly.
            if (FullDuplexUtils.isAecModeEnabled()
                    && "crux".equalsIgnoreCase(Build.DEVICE)) {
                applyAudioParameter(audioRecord, "audio_record_aec_switch=on");
            } else {
                applyAudioParameter(audioRecord, "audio_record_aec_switch=off");
            }
        } catch (IllegalArgumentException e) {
            status = 1;
            LogUtils.error("NativeRecorder", "IllegalArgumentException", e);
        }

        // getState() 1 is STATE_INITIALIZED. A recorder that was built but did not initialize gets
        // status 2, which becomes 3 when RECORD_AUDIO is not granted (0 is PERMISSION_GRANTED).
        if ((audioRecord != null) && (audioRecord.getState() != 1)) {
            status = 2;
            if (ContextCompat.checkSelfPermission(ContextRegistry.getInstance().getContext(), "android.permission.RECORD_AUDIO") != 0) {
                status = 3;
            }
        }
    }

    //通过反射调用AudioRecord.setParameters(String);
    public final void applyAudioParameter(AudioRecord audioRecord, String str) {
        Class<?> cl = AudioRecord.class;
        try {
            Method method = cl.getMethod("setParameters", String.class);
            // A failure is logged and otherwise ignored, and the caller gets no result either way.
            int result = (Integer) method.invoke(audioRecord, str);
            LogUtils.info("NativeRecorder", "setParameters (" + str + ") ret:" + result);
        } catch (NoSuchMethodException e) {
            LogUtils.error("NativeRecorder", "", e);
        } catch (InvocationTargetException e2) {
            LogUtils.error("NativeRecorder", "", e2);
        } catch (IllegalAccessException e3) {
            LogUtils.error("NativeRecorder", "", e3);
        }
    }

    @Override
    public void init() {
        // Without mounted external storage, storageDir stays null and startRecording saves no
        // audio.
        if (FullDuplexUtils.isAecModeWithKey()) {
            String sdStatus = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) { // 检测sd是否可用
                return;
            }
            File sdCardDir2 = ContextRegistry.getInstance().getContext().getExternalFilesDir("audioFiles");
            storageDir = sdCardDir2;
            if (storageDir != null && !storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
    }

    @Override
    public void startRecording() {
        synchronized (this.lock) {
            // The assistant recorder on the data bus is started even when the AudioRecord did not
            // initialize.
            DataBusClient.getInstance(null).startAssistantRecorder(true);
            if ((audioRecord != null) && (audioRecord.getState() == 1)) {
                audioRecord.startRecording();
                try {
                    if (FullDuplexUtils.isAecModeWithKey()) {
                        if ((storageDir != null) && storageDir.exists()) {
                            long folderSize = 0;
                            // At most one file over 10 MiB is deleted per start. The remaining
                            // count and total size then decide whether a new file may be opened:
                            // it needs fewer than 10 files and under 10 MiB in total, so 9 files
                            // totalling 4 MiB allows one more.
                            for (File file : storageDir.listFiles()) {
                                if (file.length() > 10*1024*1024) {
                                    file.delete();
                                    break;
                                }
                            }
                            int fileSize = storageDir.listFiles().length;
                            folderSize = FileUtils.getDirSize(storageDir);
                            if (fileSize < 10 && folderSize < (10*1024*1024)) {
                                // Named by the current epoch milliseconds, so each start gets its
                                // own file.
                                String sdPath = System.currentTimeMillis() + ".pcm";
                                File sdFile = new File(storageDir, sdPath);
                                aecFileStream = new FileOutputStream(sdFile);
                            } else{
                                LogUtils.d("NativeRecorder", "stop store audios," +
                                        "fileSize: " + fileSize  + " folderSize: " + folderSize);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    LogUtils.error("NativeRecorder", "write FileNotFoundException", e);
                }
            }
        }
    }

    @Override
    public int read(byte[] data, int offset, int size) {
        int readSize = audioRecord.read(data, offset, size);
        // Only positive counts are mirrored; zero and negative AudioRecord error codes skip the
        // write.
        if (aecFileStream != null && readSize > 0) {
            try {
                // Copies the bytes just read, starting at offset.
                aecFileStream.write(data, offset, readSize);
            } catch (IOException e2) {
                LogUtils.error("NativeRecorder", "write aec audios error", e2);
            }
        }
        return readSize;
    }

    @Override
    public void release() {
        synchronized (this.lock) {
            try {
                if (aecFileStream != null) {
                    aecFileStream.flush();
                    aecFileStream.close();
                    // Nulled so read stops mirroring and a second release skips the stream.
                    aecFileStream = null;
                }
            } catch (IOException e) {
                LogUtils.error("NativeRecorder", "mAecFos release IOException", e);
            }
            if (this.audioRecord != null) {
                // The AEC switch is reset to off before the recorder is freed, and audioRecord is
                // nulled so release can run again without effect.
                applyAudioParameter(this.audioRecord, "audio_record_aec_switch=off");
                this.audioRecord.release();
                this.audioRecord = null;
            }
        }
    }
}
