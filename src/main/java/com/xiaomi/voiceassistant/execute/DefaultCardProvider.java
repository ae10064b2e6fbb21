/*
 * Switch whose setter and getter use different state: setActive sets SyncContext's deny-contacts
 * flag, while isActive reads the select-default-card setting from the request env that
 * AppListManager returns, cast to FullEdgeRequestEnv.
 */
package com.xiaomi.voiceassistant.execute;

import app.voice.assistant.SwitchableVoice;

import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;

public class DefaultCardProvider implements SwitchableVoice {
    public DefaultCardProvider() {
    }

    @Override
    public void setActive(boolean isActive) {
        SyncContext.setDenyContacts(isActive);
    }

    @Override
    public boolean isActive() {
        FullEdgeRequestEnv requestEnv =
                (FullEdgeRequestEnv) AppListManager.getInstance().getRequestEnv();
        return requestEnv.isSelectDefaultCard();
    }
}
