/*
 * Adapts the default-card toggle. setActive writes the flag to QueryContextCache, while isActive
 * reads it from the FullEdgeRequestEnv held by LocalAppCacheManager.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;

import app.remote.ToggleControl;

public class DefaultCardSelector implements ToggleControl {
    @Override
    public void setActive(boolean isActive) {
        QueryContextCache.setDefaultCardSelected(isActive);
    }

    @Override
    public boolean isActive() {
        return ((FullEdgeRequestEnv) LocalAppCacheManager.getInstance().getRequestEnv()).isSelectDefaultCard();
    }
}
