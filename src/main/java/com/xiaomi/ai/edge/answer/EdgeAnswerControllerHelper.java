/*
 * Static helpers for EdgeAnswerController. They turn edge response JSON into Instruction objects,
 * poll a callback for online ASR text within a time budget, choose the domain from cloud data or
 * the intention, and compare two queries through AsrFusionStrategy. None of them keeps any state
 * between calls.
 */
package com.xiaomi.ai.edge.answer;

import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.phonecall.PhonecallAppFacadeV3;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeNetworkType;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;
import com.xiaomi.ai.edge.model.EdgeRequestCallback;
import com.xiaomi.ai.edge.strategy.AsrFusionStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeAnswerControllerHelper {

    /**
     * Returns null only for a null result. Otherwise it returns a list, which stops at the first
     * failing element or is empty when the instructions array is missing.
     */
    public static List<Instruction> extractInstruction(EdgeAnswerResult finalResult) {
        List<Instruction> instructionList = null;
        try {
            if (finalResult != null) {
                instructionList = new ArrayList<>();
                JSONArray jsonArray = finalResult.getEdgeRespJS().getJSONArray("instructions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    instructionList.add(APIUtils.readInstruction(jsonArray.get(i).toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instructionList;
    }

    public static String obtainOnlineFinalAsr(JSONObject intention, String query, EdgeRequestEnv edgeRequestEnv, EdgeRequestCallback callback) {
        String finalQuery = obtainOnlineFinalAsrImpl(intention, query, edgeRequestEnv, callback);
        if (!EdgeStringUtils.isEmpty(finalQuery)) {
            // Strips one or more trailing modal particles. For example, "打开音乐吧" becomes "打开音乐",
            // and "好的了" becomes "好".
            String regex1 = "(啊|吧|罢|的|啦|了|嘛|么|哪|呢|哇|呀)+$";
            finalQuery = finalQuery.replaceAll(regex1, "");
        }
        return finalQuery;
    }

    private static String obtainOnlineFinalAsrImpl(JSONObject intention, String query, EdgeRequestEnv edgeRequestEnv, EdgeRequestCallback callback) {
        // There is no polling without an intention or callback, when the device is offline, or for
        // the phone-call domain.
        if (intention == null || callback == null) {
            return null;
        }

        if (edgeRequestEnv.getDevice().getNetworkType() == EdgeNetworkType.OFFLINE) {
            return null;
        }

        final String domain = intention.optString("domain");
        if (PhonecallAppFacadeV3.getInstance().getDomain().equalsIgnoreCase(domain)) {
            return null;
        }

        // timeUsed counts only the requested sleep time, up to 1000 ms in total, so wall-clock
        // time can run longer. timeNowStable, 300 ms, is both the limit for giving up when no
        // partial text has appeared and the point where the poll interval drops.
        long timeUsed = 0;
        final long timeNowStable = 300;

        String lastText = null;
        long lastTime = 0;
        long sleepTime;
        while (timeUsed < 1000) {
            // 1. 优先使用 online final asr
            String finalText = callback.obtainOnlineFinalAsrText();
            // Online final ASR is returned as soon as it is available.
            if (!EdgeStringUtils.isEmpty(finalText)) {
                return finalText;
            }

            // 2. 次之考虑 online partial asr
            String curText = callback.obtainOnlinePartialAsrText();
            // A partial text equal to the local query, ignoring case, is accepted at once.
            if (query.equalsIgnoreCase(curText)) {
                return curText;
            } else if (EdgeStringUtils.isEmpty(curText)) {
                // 2.1 如果当前没有 partial，但之前有，就直接返回上次的 partial
                if (!EdgeStringUtils.isEmpty(lastText)) {
                    // When the partial text disappears after having been seen, the last seen text
                    // is returned.
                    return lastText;
                }

                // 2.2 如果没有 partial asr，等待一定时间之后退出
                if (timeUsed >= timeNowStable) {
                    // If no partial text has been seen by 300 ms, the method gives up with null.
                    return null;
                }
            } else if (curText.equals(lastText)) {
                // 2.3 如果 partial asr 稳定一段时间了，就返回
                if (System.currentTimeMillis() - lastTime > 500) {
                    return curText;
                }
            } else {
                // 3. 否则就不停的等，除非 timeout 了，也不停的记录 partial asr text 的稳定时间
                lastText = curText;
                lastTime = System.currentTimeMillis();
            }
            // The poll interval is 10 ms for the first 300 ms counted and 5 ms after that.
            if (timeUsed < timeNowStable) {
                sleepTime = 10;
            } else {
                sleepTime = 5;
            }
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e1) {
            }
            timeUsed = timeUsed + sleepTime;
        }

        // Once the budget is used up, the final text is preferred, then the partial text, and
        // either may be null.
        String finalText = callback.obtainOnlineFinalAsrText();
        String curText = callback.obtainOnlinePartialAsrText();
        return (EdgeStringUtils.isEmpty(finalText) ? curText : finalText);
    }

    public static String parseDomain(JSONObject intention, List<Instruction> cloudAnswers) {
        String domain = null;

        if (cloudAnswers != null && !cloudAnswers.isEmpty()) {
            Iterator<Instruction> instructionIterator = cloudAnswers.iterator();
            while (instructionIterator.hasNext()) {
                Instruction instruction = instructionIterator.next();
                // Instructions with other names, or with a type other than PHONE, are skipped and
                // the scan continues.
                if (instruction.getFullName().equals("Nlp.AuxiliaryIntention")) {
                    // The cast relies on the instruction name: a payload named
                    // Nlp.AuxiliaryIntention is read as that type.
                    Nlp.AuxiliaryIntention auxiliaryIntentionPayload = (Nlp.AuxiliaryIntention) instruction.getPayload();
                    if (Nlp.IntentionType.PHONE.equals(auxiliaryIntentionPayload.getType())) {
                        domain = PhonecallAppFacadeV3.getInstance().getDomain();
                        break;
                    }
                }
            }
        }

        String domainFromIntention = null;
        if (intention != null) {
            domainFromIntention = intention.optString("domain", null);
        }

        // Falls back to the intention's domain, and the result is null if neither source has one.
        return (EdgeStringUtils.isEmpty(domain) ? domainFromIntention : domain);
    }

    public static boolean sameQuery(String localAsr, String onlineFinalAsr) {
        // True means the two texts count as the same query, so no new intention is solved.
        return AsrFusionStrategy.getInstance().checkAsrPairSimilarIntervene(localAsr, onlineFinalAsr);
    }

    public static String parseDomain(JSONObject intention, JSONObject cloudAnswer) {
        String domain = null;
        if (cloudAnswer != null) {
            // Reads domain from a nested answer object when present, otherwise from the top level.
            // For example, {"answer":{"domain":"x"}} gives "x", and {"domain":""} falls back to
            // the intention's domain.
            JSONObject root = cloudAnswer.optJSONObject("answer");
            if (root == null) {
                root = cloudAnswer;
            }
            domain = root.optString("domain", null);
        }

        String domainFromIntention = null;
        if (intention != null) {
            domainFromIntention = intention.optString("domain", null);
        }
        return (EdgeStringUtils.isEmpty(domain) ? domainFromIntention : domain);
    }
}
