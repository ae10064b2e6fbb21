/*
 * Implements the default-card policy: it writes through AppIconUtils and reads the flag from the
 * tracker's request environment.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;
import app.assistant.DefaultCardPolicy;

public class DefaultCardHelper implements DefaultCardPolicy {

    @Override
    public void setSelectDefaultCard(boolean isSelectDefaultCard) {
        AppIconUtils.setSelectDefaultCard(isSelectDefaultCard);
    }

    @Override
    public boolean isSelectDefaultCard2() {
        // The cast needs the request environment to be a FullEdgeRequestEnv; any other type throws
        // ClassCastException.
        return ((FullEdgeRequestEnv) AppChangeTracker.getInstance().getRequestEnv()).isSelectDefaultCard();
    }
}
