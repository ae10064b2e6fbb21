/*
 * Loads a JSON configuration resource once, when the single shared instance is created, and
 * exposes it as a JSONObject. The resource's lines are joined without separators before parsing.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import com.xiaomi.ai.edge.common.util.EdgeLineResourceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.json.JSONObject;

public class EdgeConfigStrategy {
    /**
     * Keys callers look up in the config; OfflineDomainStrategyForPhonecall reads the second one.
     */
    public static String MOBILE_APP_ASR_THRESHOLD_WHEN_ONLINE = "mobile_app_asr_threshold_when_online";
    public static String PHONECALL_ASR_THRESHOLD_NOT_WAITING_ONLINE = "phonecall_asr_threshold_not_waiting_online";

    private static final Logger LOGGER = LoggerFactory.getLogger(EdgeConfigStrategy.class);
    private static EdgeConfigStrategy instance = new EdgeConfigStrategy();

    private JSONObject configJS = new JSONObject();

    private EdgeConfigStrategy() {
        try {
            final StringBuilder contextBuilder = new StringBuilder();
            EdgeLineResourceLoader.loadItemResource(
                    EdgeUpdatedResourceLoader.getResourceStream("nlp_edge_config.json"),
                    new EdgeLineResourceLoader.ResourceLoadListener() {

                        @Override
                        public void handleResourceItem(String line) {
                            contextBuilder.append(line);
                        }
                    });
            LOGGER.info("load edge config: " + contextBuilder);
            // If loading or parsing throws, configJS stays an empty object, so callers' opt
            // lookups fall back to their own defaults.
            configJS = new JSONObject(contextBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static EdgeConfigStrategy getInstance() {
        return instance;
    }

    public JSONObject getConfigJS() {
        return configJS;
    }
}
