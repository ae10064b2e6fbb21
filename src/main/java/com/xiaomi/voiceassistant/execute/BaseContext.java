/*
 * Forwards instruction, error and ASR listeners to the EngineBridge singleton that is fetched at
 * construction.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.AsrListener;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.ErrorListener;
import com.xiaomi.ai.InstructionListener;
import speech.dialog.DialogEngine;

public abstract class BaseContext implements DialogEngine {
    public EngineBridge api;

    public BaseContext() {
        api = EngineBridge.getInstance();
    }

    @Override
    public void pushEvent(InstructionListener event) {
        api.setInstructionListener(event);
    }

    @Override
    public void pushDirective(ErrorListener directive) {
        api.setErrorListener(directive);
    }

    @Override
    public void pushAction(AsrListener action) {
        api.setAsrListener(action);
    }

    /**
     * The push methods use api, so they must be called before release.
     */
    public void release() {
        if (api != null) {
            api.setInstructionListener(null);
            api.setErrorListener(null);
            api.setAsrListener(null);
        }
        api = null;
    }
}
