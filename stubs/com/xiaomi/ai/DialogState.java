// Stand-in for the speech SDK's dialog state (the NLP request: query text and contexts); a plain value holder.
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Context;

import java.util.ArrayList;
import java.util.List;

public class DialogState {
    private String domain;
    private boolean localOnly;
    private boolean finished;
    private String requestId;
    private boolean micOpen;
    private boolean enabled;
    private List<Context> contexts = new ArrayList<>();

    /**
     * The query text of an NLP request.
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setMicOpen(boolean micOpen) {
        this.micOpen = micOpen;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<Context> getContexts() {
        return contexts;
    }

    public void setContexts(List<Context> contexts) {
        this.contexts = contexts != null ? contexts : new ArrayList<>();
    }
}
