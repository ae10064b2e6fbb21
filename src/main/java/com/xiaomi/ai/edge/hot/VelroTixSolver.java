/*
 * Answers a fixed set of queries from a preloaded table keyed by exact query text, with each
 * answer stored compressed. initEdge or restoreFromPersistData fills queryNlpMap. parse looks the
 * query up and checks the entry's runtime conditions against the request, and provide turns
 * parse's result into a status-200 answer. Until a load succeeds, parse matches nothing.
 */
package com.xiaomi.ai.edge.hot;

import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeDomainInterface;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeLineResourceLoader;
import com.xiaomi.ai.edge.hot.condition.HQCondition;
import com.xiaomi.ai.edge.hot.condition.HQConditionFactory;
import com.xiaomi.ai.edge.util.CompressUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelroTixSolver implements EdgeDomainInterface {

    private static final Logger LOGGER = LoggerFactory.getLogger(VelroTixSolver.class);

    private static final String DOMAIN = "LOCAL_HOT_QUERY";

    /**
     * Query text to compressed response JSON; loading replaces it whole and never merges.
     */
    private HashMap<String, byte[]> queryNlpMap = new HashMap<>();

    private EdgeAnswerResult provideImpl(JSONObject nlp, EdgeRequestEnv env) {
        JSONObject answer = null;
        try {
            // Throws when parse found no match, because hq_answer is then absent; the catch below
            // turns that into a null result.
            JSONObject hqAnswer = nlp.getJSONObject("hq_answer");

            answer = new JSONObject();
            JSONObject status = new JSONObject();
            status.put("code", 200);
            status.put("error_type", "success");
            answer.put("status", status);
            // get, unlike opt, throws if the entry lacks answer, so such entries also give null.
            answer.put("answer", hqAnswer.get("answer"));

            //可选的，保证`answer`字段存在即可。
            Object instructions = hqAnswer.opt("instructions");
            if (instructions != null) {
                answer.put("instructions", instructions);
            }

            if (env != null) {
                answer.put("request_id", env.getRequestId());
                // Latency is in milliseconds and is added only when a timestamp is set: timestamp
                // 1000 and now 1250 give 250.
                if (env.getTimestamp() > 0) {
                    answer.put("latency", System.currentTimeMillis() - env.getTimestamp());
                }
            }
        } catch (Exception e) {
            LOGGER.info("solve FAIL: {}", e);
            answer = null;
        }

        return answer != null ? new EdgeAnswerResult(answer, null) : null;
    }

    public void clean() {
        queryNlpMap.clear();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    @Override
    public List<String> getNormalizeDataForAsr(EdgeRequestEnv env) {
        // A new list, so callers can change it without touching the table.
        return new ArrayList<>(queryNlpMap.keySet());
    }

    @Override
    public boolean initEdge(Object data) {
        InputStream is = null;
        if (data instanceof InputStream) {
            is = (InputStream) data;
        }

        if (is != null) {
            try {
                // The fresh map replaces queryNlpMap only after the whole stream loads, so a
                // loader exception keeps the previous table.
                final HashMap<String, byte[]> map = new HashMap<>();

                EdgeLineResourceLoader.loadItemResource(is, true, new EdgeLineResourceLoader.ResourceLoadListener() {
                    @Override
                    public void handleResourceItem(String line) {
                        try {
                            JSONObject itemJson = new JSONObject(line);
                            String query = itemJson.getString("query");
                            String item = itemJson.getString("resp");
                            byte[] compressed = CompressUtils.compress(item);
                            // A later line with the same query overwrites the earlier one.
                            map.put(query, compressed);
                        } catch (Exception ex) {
                            LOGGER.error("invalid json format of kv item: " + line);
                            ex.printStackTrace();
                        }
                    }
                });

                queryNlpMap = map;
                return true;
            } catch (Exception e) {
                LOGGER.error("init occur exception: {}", e);
            }
        }
        return false;
    }

    @Override
    public JSONObject parse(String query, EdgeRequestEnv env) {
        try {
            // Exact whole-string lookup with no normalization.
            boolean match = queryNlpMap.containsKey(query);

            JSONObject hqAnswer = null;
            if (match) {
                hqAnswer = new JSONObject(CompressUtils.decompress(queryNlpMap.get(query)));
                JSONArray valueArray = hqAnswer.optJSONArray("nlp_edge_require_runtime_condition");
                if (valueArray != null) {
                    for (int i = 0; i < valueArray.length(); i++) {
                        HQCondition hqCondition = HQConditionFactory.parseCondition(valueArray.getJSONObject(i));
                        // Conditions are ANDed: an unknown name, which the factory returns as
                        // null, or any unmet condition rejects the entry.
                        if (hqCondition == null || !hqCondition.meet(env)) {
                            match = false;
                            break;
                        }
                    }
                }
            }

            JSONObject rawResult = new JSONObject();
            rawResult.put("query", query);
            rawResult.put("domain", DOMAIN);
            rawResult.put("prob", 1.0);

            // prob stays 1.0; score carries the outcome, 1.0 on a match and 0.0 otherwise.
            rawResult.put("score", match ? 1.0 : 0.0);
            // Putting null removes the key in org.json, so no match leaves hq_answer out.
            rawResult.put("hq_answer", match ? hqAnswer : null);

            return rawResult;
        } catch (JSONException e) {
            LOGGER.error("parse occur json exception: {}", e);
        } catch (IOException e) {
            LOGGER.error("parse occur io exception: {}", e);
        }
        return null;
    }

    @Override
    public EdgeAnswerResult provide(JSONObject nlp, JSONObject parser, EdgeRequestEnv env) {
        return provideImpl(nlp, env);
    }

    @Override
    public boolean restoreFromPersistData(Object persistData) {
        if (persistData != null) {
            try {
                // Only the raw HashMap type is checked; any other object raises ClassCastException
                // and yields false.
                queryNlpMap = (HashMap<String, byte[]>) persistData;
                return true;
            } catch (Exception e) {
                LOGGER.error("restore from persist data FAIL: exception {}", e);
            }
        }
        return false;
    }

    @Override
    public HashMap<String, byte[]> obtainPersistData() {
        // The live map, not a copy, so clean() also empties what was handed out.
        return queryNlpMap;
    }
}
