/*
 * Filters NLU candidate results against the previous turn stored in the request session.
 * checkMultiTurnRule drops every candidate while an open-platform session is active, or while the
 * previous turn is still processing and was not built on the device. Within a 30 second window it
 * narrows candidates to the previous domain; otherwise it passes the list through. The private
 * helpers read the session's last NLP result and accept fields that arrive either as JSON strings
 * or as JSON objects.
 */
package com.xiaomi.ai.edge.strategy;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiTurnStrategy {
    /**
     * Milliseconds within which the previous intention still counts as part of the ongoing dialog.
     */
    private static final long MAX_PERIOD = 30 * 1000L;
    private static final Logger LOGGER = LoggerFactory.getLogger(MultiTurnStrategy.class);

    public static enum MultiTurnType { PROCESSING, FOLLOWUP, FINISH, NONE }

    private static MultiTurnStrategy instance = new MultiTurnStrategy();
    private MultiTurnStrategy() {

    }

    public static MultiTurnStrategy getInstance() {
        return instance;
    }

    /**
     * Case-insensitive match against the enum names; anything else, including the empty default
     * callers pass, becomes NONE. A null argument would throw NullPointerException.
     */
    private static MultiTurnType convertMultiTurnType(String dialogStatus) {
        if (dialogStatus.equalsIgnoreCase(MultiTurnType.PROCESSING.toString())) {
            return MultiTurnType.PROCESSING;
        }

        if (dialogStatus.equalsIgnoreCase(MultiTurnType.FOLLOWUP.toString())) {
            return MultiTurnType.FOLLOWUP;
        }

        if (dialogStatus.equalsIgnoreCase(MultiTurnType.FINISH.toString())) {
            return MultiTurnType.FINISH;
        }

        return MultiTurnType.NONE;

    }

    /**
     * smartApp results are compared per app, e.g. domain smartApp with app "x" gives "smartApp:x";
     * a missing domain or app throws JSONException.
     */
    private String getDomainInMultiTurnEnv(JSONObject intention) throws JSONException {
        String domain = intention.getString("domain");
        if (domain.equals("smartApp")) {
            domain += ":" + intention.getString("app");
        }
        return domain;
    }

    private JSONObject getLastIntention(EdgeRequestEnv edgeRequestEnv) throws JSONException {
        JSONObject lastNlpResult = edgeRequestEnv.getSession().getLastNlpResult();
        if (lastNlpResult == null) {
            return null;
        }

        JSONObject result = null;

        Object intentionObj = lastNlpResult.opt("intention");
        if (intentionObj instanceof String) {
            result = new JSONObject((String) intentionObj);
        } else if (intentionObj instanceof JSONObject) {
            result = (JSONObject) intentionObj;
        }
        if (result != null) {
            // Stamps the session's update time on the intention so the caller can apply the
            // MAX_PERIOD window.
            result.put("timestamp", edgeRequestEnv.getSession().getLastNlpResultUpdateTime());
        }

        return result;
    }

    /**
     * True only when the last result's domain is openplatform, ignoring case, and it carries a
     * non-empty session_id.
     */
    private boolean inOpenplatformTurn(EdgeRequestEnv edgeRequestEnv) {
        JSONObject lastNlpResult = edgeRequestEnv.getSession().getLastNlpResult();

        if (lastNlpResult != null) {
            String domain = lastNlpResult.optString("domain");
            if ("openplatform".equalsIgnoreCase(domain)) {
                String sessionId = lastNlpResult.optString("session_id");
                if (!EdgeStringUtils.isEmpty(sessionId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads from_edge_build from the answer, which may be a JSON string, an array whose first
     * element is used, or an object; anything else counts as false.
     */
    private boolean isLastAnswerFromEdgeBuild(EdgeRequestEnv edgeRequestEnv) throws JSONException {
        JSONObject lastNlpResult = edgeRequestEnv.getSession().getLastNlpResult();
        if (lastNlpResult == null) {
            return false;
        }

        JSONObject answerJS = null;

        Object answerObj = lastNlpResult.opt("answer");
        if (answerObj instanceof String) {
            answerJS = new JSONObject((String) answerObj);
        } else if (answerObj instanceof JSONArray) {
            // An empty array throws JSONException here, which checkMultiTurnRule catches,
            // returning the unfiltered list.
            answerJS = ((JSONArray) answerObj).getJSONObject(0);
        } else if (answerObj instanceof JSONObject) {
            answerJS = (JSONObject) answerObj;
        }

        if (answerJS != null) {
            return answerJS.optBoolean("from_edge_build", false);
        }
        return false;
    }


    /**
     * An empty list is returned as is. Example: previous intention 10 seconds old, status
     * FOLLOWUP, domain music; candidates music/FOLLOWUP and music/NONE yield only the first; if
     * none matched, all candidates would be kept.
     */
    public List<JSONObject> checkMultiTurnRule(List<JSONObject> nluResultList, EdgeRequestEnv edgeRequestEnv) {
        if (nluResultList.isEmpty()) {
            return nluResultList;
        }

        try {
            if (inOpenplatformTurn(edgeRequestEnv)) {
                // 开放平台域, 清空
                return Collections.emptyList();
            }


            // 获取上一轮意图
            JSONObject lastIntention = getLastIntention(edgeRequestEnv);

            // 上一轮意图超时, 则不关心
            if (lastIntention != null && System.currentTimeMillis() - lastIntention.optLong("timestamp") <= MAX_PERIOD) {
                MultiTurnType multiTurnType = convertMultiTurnType(lastIntention.optString("dialog_status", ""));
                if (multiTurnType == MultiTurnType.PROCESSING && ! isLastAnswerFromEdgeBuild(edgeRequestEnv)) {
                    // 上一轮仍在进行中且不是 Edge Build 的结果, 清空
                    return Collections.emptyList();
                }

                List<JSONObject> matchedResultList = new ArrayList<>();
                // A candidate without a domain field makes getDomainInMultiTurnEnv throw,
                // abandoning filtering and returning the original list through the catch.
                String matchDomain = getDomainInMultiTurnEnv(lastIntention);

                if( multiTurnType == MultiTurnType.PROCESSING ) {
                    // 只取第一个 Domain 匹配上的候选
                    for (JSONObject nluResult : nluResultList) {
                        if (getDomainInMultiTurnEnv(nluResult).equalsIgnoreCase(matchDomain)) {
                            matchedResultList.add(nluResult);
                            break;
                        }
                    }
                }
                else {
                    // 只看 Domain 匹配 和多轮状态为 FOLLOWUP 的候选
                    for (JSONObject nluResult : nluResultList) {
                        if (getDomainInMultiTurnEnv(nluResult).equalsIgnoreCase(matchDomain)
                                && MultiTurnType.FOLLOWUP == convertMultiTurnType(nluResult.optString("dialog_status", ""))) {
                            matchedResultList.add(nluResult);
                        }
                    }
                }

                if (matchedResultList.isEmpty()) {
                    // 与前一轮状态不相匹配, 则作为新候选
                    matchedResultList.addAll(nluResultList);
                }

                return matchedResultList;

            } else {
                // 不在多轮中, 原样返回
                return nluResultList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LOGGER.error("Fail to checkMultiTurn: " + e.toString());
        }

        // Reached only after a JSONException, so any parse failure leaves the candidates
        // unfiltered.
        return nluResultList;
    }

}
