package com.jalririx.dialer.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.jalririx.common.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Records the call audio with MediaRecorder into the app's "call_rec" folder, in a file named by
 * RecordFileNamer from the call's numbers and names. StorageMonitor stops it with code 1 when space
 * runs low and 2 when the storage goes away. Errors that keep a recording from starting: 1 low
 * storage, 3 start failed, 4 no folder to write to, 5 no microphone permission.
 */
public class CallRecorder implements StorageMonitor.StorageErrorListener {
    private static final String TAG = "CallRecorder";

    public interface CallRecordListener {
        void onRecordStarted(String path);

        void onRecordStopped(int errorCode, String path);

        void onRecordError(int errorCode);
    }

    private final Context context;
    private final StorageMonitor storageMonitor;
    private CallRecordListener listener;
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    public CallRecorder(Context context) {
        this.context = context;
        this.storageMonitor = new StorageMonitor(context);
    }

    public void setListener(CallRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * Milliseconds since the recording started, 0 when not recording.
     */
    public long getRecordingTime() {
        return recorder == null ? 0 : SystemClock.elapsedRealtime() - startTime;
    }

    public void startRecording(ArrayList<String> phoneNumbers, ArrayList<String> displayNames) throws IOException {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            listener.onRecordError(5);
            return;
        }
        int storageError = storageMonitor.startMonitoring(this);
        if (storageError != 0) {
            listener.onRecordError(storageError);
            return;
        }
        File folder = context.getExternalFilesDir("call_rec");
        if (folder == null) {
            storageMonitor.stopMonitoring();
            listener.onRecordError(4);
            return;
        }
        File file = new File(folder, RecordFileNamer.buildFileName(phoneNumbers, displayNames, ".m4a"));
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            mediaRecorder.release();
            storageMonitor.stopMonitoring();
            throw e;
        } catch (RuntimeException e) {
            Logger.logError(TAG, "start failed: " + e);
            mediaRecorder.release();
            storageMonitor.stopMonitoring();
            listener.onRecordError(3);
            return;
        }
        recorder = mediaRecorder;
        path = file.getAbsolutePath();
        startTime = SystemClock.elapsedRealtime();
        listener.onRecordStarted(path);
    }

    public void stopRecording3() {
        stop(0);
    }

    @Override
    public void onError(int errorCode) {
        stop(errorCode);
    }

    private void stop(int errorCode) {
        if (recorder == null) {
            return;
        }
        storageMonitor.stopMonitoring();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Logger.logError(TAG, "stop failed: " + e);
        }
        recorder.release();
        recorder = null;
        listener.onRecordStopped(errorCode, path);
    }
}
