// Stand-in for the wake-word SDK's callback interface (a device SDK that can't be had).
package wakeup;

public interface WakeupCallback {
    void onReady();

    void onIdle();

    void onInit(boolean success);

    void onPartialResult(boolean isFinal, String filterPhrase);

    void onLevel(float level, boolean isFinalLevel);

    void onText(String text);

    void onDetectResult(boolean acceptedWakeup, boolean rawDetected, float score, int modelIndex);

    void onPhraseSpotted(WakeupResult result);

    void onAudioStarted();

    void onAudioStopped();

    void onAudioConflict();

    void onAudioData(byte[] audioData);

    void onAudioChunk(byte[] audioData, boolean isSpeechFrame);

    void onRelease();
}
