/*
 * Implements the default-card policy: it writes through SyncContext and reads the flag from the
 * app list's request environment.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;
import app.voice.assistant.SwitchableVoice;

public class DefaultCardHelper implements SwitchableVoice {

    @Override
    public void setActive(boolean isSelectDefaultCard) {
        SyncContext.setDenyContacts(isSelectDefaultCard);
    }

    @Override
    public boolean isActive() {
        // The cast needs the request environment to be a FullEdgeRequestEnv; any other type throws
        // ClassCastException.
        return ((FullEdgeRequestEnv) AppListManager.getInstance().getRequestEnv()).isSelectDefaultCard();
    }
}
