/*
 * Keeps the last NLP result together with the time it was stored.
 */
package com.xiaomi.ai.edge.common.model;

import org.json.JSONObject;

public class EdgeRequestSession {

    private JSONObject data;
    private long lastUpdateTime;

    public JSONObject getLastNlpResult() {
        return this.data;
    }

    public long getLastNlpResultUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Storing a result stamps the current time in milliseconds, and storing null resets the time
     * to 0. A time of 0 therefore always means no result, matching the initial state.
     */
    public void setLastNlpResult(JSONObject lastNlpResult) {
        data = lastNlpResult;
        if (data != null) {
            this.lastUpdateTime = System.currentTimeMillis();
        } else {
            this.lastUpdateTime = 0;
        }
    }

}
