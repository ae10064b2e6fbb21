/*
 * Passes each dispatcher registration to the shared EngineBridge singleton: dispatchEvent installs
 * the instruction listener, dispatchDirective the error listener and dispatchContext the ASR
 * listener. releaseClient drops this object's bridge reference.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.InstructionCallback;
import com.xiaomi.ai.SpeechEventCallback;
import com.xiaomi.ai.SpeechListener;

import dispatch.ContextDispatcher;

public abstract class ContextDelegate implements ContextDispatcher {

    public EngineBridge client = EngineBridge.getInstance();

    @Override
    public void dispatchEvent(InstructionCallback listener) {
        client.setInstructionListener(listener);

    }

    @Override
    public void dispatchDirective(SpeechEventCallback listener) {
        client.setErrorListener(listener);

    }

    @Override
    public void dispatchContext(SpeechListener listener) {
        client.setAsrListener(listener);

    }

    public void releaseClient() {
        client = null;
    }
}
