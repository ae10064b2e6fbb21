/*
 * Receives speech errors, one call per error.
 */
package com.xiaomi.ai;

public interface SpeechErrorListener {
    void onError(SpeechError speechError);
}
