/*
 * Callback contract for a speech request: start, success or failure with an AiResult, and stop,
 * plus updates to volume and speaking state.
 */
package com.xiaomi.ai;

public interface SpeechListener {
    void onStart();

    void onSuccess(AiResult aiResult);

    void onFailure(AiResult aiResult);

    void onStop();

    void onVolumeChanged(float volume);

    void onSpeakingChanged(boolean isSpeaking);

    /**
     * Implements every callback as a no-op, so a listener overrides only the methods it needs.
     */
    class SpeechListenerAdapter implements SpeechListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(AiResult aiResult) {
        }

        @Override
        public void onFailure(AiResult aiResult) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onSpeakingChanged(boolean isSpeaking) {
        }
    }
}
