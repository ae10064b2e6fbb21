/*
 * Base offline strategy that accepts an ASR result when its confidence reaches a threshold,
 * picking the offline or online threshold from the device network type. Its post-processing does
 * nothing; subclasses override it and use fillFieldOfSuggestWaitingOnline.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.model.EdgeNetworkType;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDomainStrategyDefault implements OfflineDomainStrategy {
    private double thresholdOfAsrConfidenceWhenOffline = 0.6;
    private double thresholdOfAsrConfidenceWhenOnline = 0.6;

    public OfflineDomainStrategyDefault() {
    }

    public OfflineDomainStrategyDefault(double thresholdOfAsrConfidenceWhenOffline, double thresholdOfAsrConfidenceWhenOnline) {
        this.thresholdOfAsrConfidenceWhenOffline = thresholdOfAsrConfidenceWhenOffline;
        this.thresholdOfAsrConfidenceWhenOnline = thresholdOfAsrConfidenceWhenOnline;
    }

    /**
     * A missing or non-numeric confidence reads as 0.0, which fails any positive threshold.
     */
    public double getAsrConfidence(JSONObject port) {
        return port.optDouble("confidence", 0.0);
    }

    public boolean hasNetworkOfflineMark(EdgeRequestEnv edgeRequestEnv) {
        // A null env counts as online, so the online threshold applies.
        return edgeRequestEnv != null && edgeRequestEnv.getDevice().getNetworkType() == EdgeNetworkType.OFFLINE;

    }

    @Override
    public boolean acceptAsrResult(JSONObject port, EdgeRequestEnv edgeRequestEnv) {
        double confidence = getAsrConfidence(port);

        if (hasNetworkOfflineMark(edgeRequestEnv)) {
            // Inclusive comparison: with the default 0.6, a confidence of exactly 0.6 is accepted.
            return confidence >= thresholdOfAsrConfidenceWhenOffline;
        } else {
            return confidence >= thresholdOfAsrConfidenceWhenOnline;
        }
    }

    @Override
    public void postProcessOfIntention(JSONObject intention, JSONObject port, EdgeRequestEnv edgeRequestEnv) {

    }

    public void fillFieldOfSuggestWaitingOnline(JSONObject intention, boolean val, int timeout) {
        if (intention == null) {
            return;
        }

        try {
            intention.put("suggestWaitingOnline", val);
            // The timeout is written only when waiting is suggested; with val false an earlier
            // suggestWaitingTimeout on the intention stays as it was.
            if (val) {
                intention.put("suggestWaitingTimeout", timeout);
            }
        } catch (JSONException e) {

        }
    }
}
