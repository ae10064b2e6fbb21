/*
 * Keeps the default acceptance rule and marks every intention to wait for the online result with
 * timeout 600, as the mobile app strategy does.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.json.JSONObject;

public class OfflineDomainStrategyForVelroTix extends OfflineDomainStrategyDefault {

    @Override
    public void postProcessOfIntention(JSONObject intention, JSONObject port, EdgeRequestEnv edgeRequestEnv) {
        // 认为是 suggest waiting, 那么必须要设置超时时间
        fillFieldOfSuggestWaitingOnline(intention, true, 600);
    }
}
