/*
 * Listener for a local speech engine: start, stop, cancel and finish events, errors and warnings,
 * partial text, speech events, parsed instructions and results.
 */
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Instruction;

public interface LocalEngineListener {
    void onStart();

    void onStop();

    void onError(int code, String message);

    void onSpeechEvent(SelteToSpeechError error);

    void onPartialText(String text);

    void onInstructionsParsed(Instruction[] instructions, AiResult result);

    void onLocalResult(LocalSpeechResult result);

    void onCancel();

    void onFinish();

    void onWarning(int code, String message);

    void onFinalResult(AiResult result);
}
