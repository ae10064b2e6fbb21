// Stand-in for the speech SDK's engine interface (account authorisation) and its response parser.
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Instruction;

import org.json.JSONObject;

public interface EngineRequests {

    String getAccountId();

    /**
     * The authorisation header for the speech cloud; there is no cloud here, so there is none.
     */
    String getAuthorization(boolean expired);

    void release();

    /**
     * Reads the instructions of an engine response ({"response":{"instructions":[...]}}).
     */
    class RequestBuilder {
        public Instruction[] build(JSONObject response) {
            return NlpResponseParser.parseInstructions(response);
        }
    }
}
