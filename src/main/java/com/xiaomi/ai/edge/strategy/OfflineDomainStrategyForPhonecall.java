/*
 * Phone-call offline strategy that suggests waiting for the online result only when ASR confidence
 * is below a configured threshold.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.json.JSONObject;

public class OfflineDomainStrategyForPhonecall extends OfflineDomainStrategyDefault {
    /**
     * Read from the shared config as each instance is created, falling back to 0.67 when the key
     * is missing or unreadable.
     */
    private double asrThresholdOfNotWattingOnline = EdgeConfigStrategy.getInstance().getConfigJS().optDouble(
            EdgeConfigStrategy.PHONECALL_ASR_THRESHOLD_NOT_WAITING_ONLINE,
            0.67);

    @Override
    public void postProcessOfIntention(JSONObject intention, JSONObject port, EdgeRequestEnv edgeRequestEnv) {
        // High confidence does not suggest waiting online; lower confidence waits 2000.
        if (getAsrConfidence(port) >= asrThresholdOfNotWattingOnline) {
            fillFieldOfSuggestWaitingOnline(intention, false, 600);
        } else {
            // 认为是 suggest waiting, 那么必须要设置超时时间
            fillFieldOfSuggestWaitingOnline(intention, true, 2000);
        }
    }
}
