/*
 * Adapts the default-card toggle. setActive writes the flag to SyncContext, while isActive
 * reads it from the FullEdgeRequestEnv held by AppListManager.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;

import app.voice.assistant.SwitchableVoice;

public class DefaultCardSelector implements SwitchableVoice {
    @Override
    public void setActive(boolean isActive) {
        SyncContext.setDenyContacts(isActive);
    }

    @Override
    public boolean isActive() {
        return ((FullEdgeRequestEnv) AppListManager.getInstance().getRequestEnv()).isSelectDefaultCard();
    }
}
