/*
 * Contract for judging whether an offline ASR result is good enough and for adjusting the
 * resulting intention afterwards.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.json.JSONObject;

public interface OfflineDomainStrategy {

    boolean acceptAsrResult(JSONObject port, EdgeRequestEnv edgeRequestEnv);
    void postProcessOfIntention(JSONObject intention, JSONObject port, EdgeRequestEnv edgeRequestEnv);

}
