/*
 * Callback for the lifecycle of a speech request: start and stop, speech boundaries, ASR text,
 * local results, instructions, and general, speech and TTS errors.
 */
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Instruction;

public interface SpeechCallback {
    void onAsrText(String text);

    void onError(int errorCode, String errorMsg);

    void onInstructions(Instruction[] instructions, AiResult localResultBase);

    void onLocalPartialResult(LocalSpeechResult localSpeechResult);

    void onLocalResult(LocalSpeechResult localSpeechResult);

    void onSpeechEnd();

    void onSpeechError(SpeechError speechError);

    void onSpeechStart();

    void onStart();

    void onStop();

    void onTtsError(int errorCode, String errorMsg);
}
