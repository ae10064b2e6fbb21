/*
 * Keeps the default acceptance rule and marks every intention to wait for the online result, with
 * timeout 600.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.json.JSONObject;

public class OfflineDomainStrategyForMobileApp extends OfflineDomainStrategyDefault{

    @Override
    public void postProcessOfIntention(JSONObject intention, JSONObject port, EdgeRequestEnv edgeRequestEnv) {
        fillFieldOfSuggestWaitingOnline(intention, true, 600);
    }
}
