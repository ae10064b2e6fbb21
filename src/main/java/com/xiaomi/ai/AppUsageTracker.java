/*
 * Mutable state for one request: its context list, domain, request id and session id, plus flags
 * for local-only, enabled, finished and open mic. It exposes plain getters and setters with no
 * checks or logic of its own.
 */
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Context;

import java.util.ArrayList;
import java.util.List;

public class AppUsageTracker {
    public List<Context> contexts = new ArrayList<>();
    public String domain ;
    /**
     * No setter is provided for this field; it starts as null.
     */
    public String sessionId = null;
    public String requestId ;
    public boolean localOnly ;
    /**
     * The enabled flag starts true; the other flags start false.
     */
    public boolean enabled = true;
    public boolean finished;
    public boolean micOpen;

    public List<Context> getContexts() {
        return contexts;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * This stores the caller's list reference as is, so later changes to that list show up here.
     */
    public void setContexts(List<Context> contexts) {
        this.contexts = contexts;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMicOpen(boolean micOpen) {
        this.micOpen = micOpen;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

}
