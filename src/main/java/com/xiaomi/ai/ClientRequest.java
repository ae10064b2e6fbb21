/*
 * Mutable record for one client request: id, retry count, cancel flag, session id and payload.
 */
package com.xiaomi.ai;

public class ClientRequest {
    public String requestId;
    public int retryCount;
    /**
     * Starts false and has no setter; sessionId also has none, so both are written directly.
     */
    public boolean cancelled = false;
    public String sessionId;
    public String payload;

    public String getRequestId() {
        return requestId;
    }


    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
