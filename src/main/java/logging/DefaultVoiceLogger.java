package logging;

import com.jalririx.common.utils.LogUtils;

import app.voice.assistant.VoiceLogger;

/**
 * Writes the voice assistant's log events to the app log.
 */
public class DefaultVoiceLogger implements VoiceLogger {
    private static final String TAG = "VoiceLogger";

    @Override
    public void log(String tag) {
        LogUtils.i(TAG, tag);
    }

    @Override
    public void logEvent(String event, String detail) {
        LogUtils.i(TAG, event + ": " + detail);
    }

    @Override
    public void logError(String event, String error) {
        LogUtils.e(TAG, event + ": " + error);
    }
}
