/*
 * Decides whether an on-device ASR text and an online ASR text count as the same utterance. It
 * uses a table from a gzipped resource, where each offline text maps to a set of accepted online
 * texts. The single shared instance loads the table lazily on the first check through the
 * synchronized init, and free discards it so the next check reloads. A load fills a new map and
 * assigns it only after reading succeeds, so an IOException leaves the previous table in place.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import com.xiaomi.ai.edge.common.util.EdgeLineResourceLoader;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrFusionStrategy {
    private static final Logger LOGGER = LoggerFactory.getLogger(AsrFusionStrategy.class);
    private static AsrFusionStrategy instance = new AsrFusionStrategy();
    private Map<String, Set<String>> asrPairInterveneMap = new HashMap<>();
    private boolean hasInited = false;

    private AsrFusionStrategy() {

    }

    public static AsrFusionStrategy getInstance() {
        return instance;
    }

    private void loadAsrPairInterveneResource() {
        // 每行一个 JSON: 本地 ASR (offline_asr) 对应的在线 ASR 列表 (online_asr_list)
        try {
            final Map<String, Set<String>> newInterveneMap = new HashMap<>();
            EdgeLineResourceLoader.loadItemResource(
                    EdgeUpdatedResourceLoader.getResourceStream("asr_similar_intervene.gz"),
                    true,
                    new EdgeLineResourceLoader.ResourceLoadListener() {

                        @Override
                        public void handleResourceItem(String line) {
                            try {
                                JSONObject lineJS = new JSONObject(line);
                                String queryOffline = lineJS.getString("offline_asr");
                                JSONArray interveneList = lineJS.getJSONArray("online_asr_list");
                                Set<String> interveneSet = new HashSet<>();
                                for (int i = 0; i < interveneList.length(); i++) {
                                    interveneSet.add(interveneList.getString(i));
                                }
                                // A later line with the same offline text replaces the earlier set
                                // rather than merging; a line with bad JSON is skipped.
                                newInterveneMap.put(queryOffline, interveneSet);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            this.asrPairInterveneMap = newInterveneMap;
        } catch (IOException | ConcurrentModificationException e) {
            e.printStackTrace();
            LOGGER.error("Fail to load resource of asr_similar_intervene.gz: " + e.getMessage());
        }
    }

    /**
     * Empty offline text gives false; a case-insensitive exact match gives true without loading
     * the table. Otherwise the table key is case-sensitive, e.g. offline "abc" with set {"abd"}
     * accepts "abd" but not "ABD".
     */
    public boolean checkAsrPairSimilarIntervene(String queryOffline, String queryOnline) {
        if (EdgeStringUtils.isEmpty(queryOffline)) {
            return false;
        }

        if (queryOffline.equalsIgnoreCase(queryOnline)) {
            return true;
        }

        init();

        Set<String> result = asrPairInterveneMap.get(queryOffline);
        if (result != null) {
            return result.contains(queryOnline);
        }

        return false;
    }

    /**
     * Drops the current map; the next check reloads it through init.
     */
    public synchronized void free() {
        hasInited = false;
        asrPairInterveneMap = new HashMap<>();
    }

    public synchronized void init() {
        if( ! hasInited) {
            loadAsrPairInterveneResource();
            // Set even when loading failed, so a failed load is not retried until free is called.
            hasInited = true;
        }
    }

}
