/*
 * Passes instruction, error and ASR listener registration on to the EngineBridge instance taken at
 * construction. release sets that reference to null, so none of the setters may be called after
 * it.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.AsrCallback;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.ErrorCallback;
import com.xiaomi.ai.InstructionCallback;

import assistant.AssistantCallback;

public abstract class AssistantCallbackBase implements AssistantCallback {

    public EngineBridge assistantApi = EngineBridge.getInstance();

    @Override
    public void setInstructionCallback(InstructionCallback instructionCallback) {
        assistantApi.setInstructionCallback(instructionCallback);
    }

    @Override
    public void setErrorCallback(ErrorCallback errorCallback) {
        assistantApi.setErrorCallback(errorCallback);
    }

    @Override
    public void setAsrListener(AsrCallback listener) {
        assistantApi.setAsrListener(listener);
    }

    public void release() {
        assistantApi = null;
    }
}
