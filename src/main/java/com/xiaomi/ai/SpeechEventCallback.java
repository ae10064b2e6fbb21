/*
 * Single-method callback that receives a SelteToSpeechError event.
 */
package com.xiaomi.ai;

public interface SpeechEventCallback {
    void onEvent(SelteToSpeechError error);
}
