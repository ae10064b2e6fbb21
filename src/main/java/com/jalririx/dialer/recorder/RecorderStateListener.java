package com.jalririx.dialer.recorder;

/**
 * Hears from CallRecorderTools what the recorder service reports.
 */
public interface RecorderStateListener {
    void onRecordingPathReady(String path);

    void onRecordingStarted();

    void onRecordingStopped(int errorCode, String path);

    void onRecordingTimeChecked(long duration);
}
