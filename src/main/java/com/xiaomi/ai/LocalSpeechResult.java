/*
 * Holds a speech result with an intention JSON, a local ASR confidence and an engine flag. The
 * fields are package-private, so classes in com.xiaomi.ai can fill them directly.
 */
package com.xiaomi.ai;

import org.json.JSONObject;

public class LocalSpeechResult extends AiResult {
    JSONObject intentionJson;
    float localAsrConfidence;
    boolean isUsingMiAiEngine;

    public JSONObject getIntentionJson() {
        return this.intentionJson;
    }

    public void setIntentionJson(JSONObject intentionJson) {
        this.intentionJson = intentionJson;
    }

    public float getLocalAsrConfidence() {
        return this.localAsrConfidence;
    }

    /**
     * The session and request ids are fields inherited from AiResult.
     */
    public void setSessionAndRequestId(String sessionId, String requestId) {
        this.sessionId = sessionId;
        this.requestId = requestId;
    }
}
