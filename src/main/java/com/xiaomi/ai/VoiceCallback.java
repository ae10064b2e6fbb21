/*
 * Listener with a start notification and a finish notification carrying a needNext flag.
 */
package com.xiaomi.ai;

public interface VoiceCallback {

    public void onStarted();

    public void onFinished(boolean needNext);
}
