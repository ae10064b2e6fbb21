/*
 * Turns a recognized query into the best intention across a fixed list of domain handlers, and
 * turns an intention plus cloud answers into a locally built answer. solveIntention scores the ASR
 * text in solveIntentionImpl. Unless the ASR counts as fully confident, it may wait for online ASR
 * through the helper and score that text again, then applies intervention rules and attaches
 * timing and query metadata. solveAnswer and solveAnswerV3 hand the request to the first handler
 * whose domain matches, can block until phone-call data has loaded, and then mark or convert the
 * result. The only state is the handler list, built once in the private constructor.
 */
package com.xiaomi.ai.edge.answer;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.mobileapp.MobileAppFacade;
import com.xiaomi.ai.domain.phonecall.PhonecallAppFacadeV3;
import com.xiaomi.ai.edge.common.model.EdgeAnswerInterface;
import com.xiaomi.ai.edge.common.model.EdgeAnswerInterfaceV3;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;
import com.xiaomi.ai.edge.hot.VelroTixFacade;
import com.xiaomi.ai.edge.init.ModelInitManager;
import com.xiaomi.ai.edge.model.EdgeAnswerResultV3;
import com.xiaomi.ai.edge.model.EdgeRequestCallback;
import com.xiaomi.ai.edge.strategy.MultiTurnStrategy;
import com.xiaomi.ai.edge.strategy.NluInterveneStrategy;
import com.xiaomi.ai.edge.strategy.OfflineDomainStrategy;
import com.xiaomi.ai.edge.strategy.OfflineDomainStrategyForVelroTix;
import com.xiaomi.ai.edge.strategy.OfflineDomainStrategyForMobileApp;
import com.xiaomi.ai.edge.strategy.OfflineDomainStrategyForPhonecall;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdgeAnswerController {

    private static final Logger LOGGER = LoggerFactory.getLogger(EdgeAnswerController.class);

    /**
     * The order of this list is the order in which domains are tried, and the first domain match
     * wins when answers are routed. Because Collections.sort is stable, candidates with equal
     * score and prob also keep this order.
     */
    private List<DomainModel> domainModelList = new ArrayList<>();

    private static class EdgeAnswerControllerHolder {
        /**
         * Holder idiom: the instance is built lazily on first access, and class initialization
         * makes that creation thread-safe.
         */
        private static final EdgeAnswerController instance = new EdgeAnswerController();
    }

    public static EdgeAnswerController getInstance() {
        return EdgeAnswerControllerHolder.instance;
    }

    private EdgeAnswerController() {
        // Each entry sets exactly one of answerInterface and answerInterfaceV3. Phone call has
        // only the V3 interface, so solveAnswer never reaches it and solveAnswerV3 reaches only
        // it.
        domainModelList.add(new DomainModel(VelroTixFacade.getInstance(), null, new OfflineDomainStrategyForVelroTix()));
        domainModelList.add(new DomainModel(null, PhonecallAppFacadeV3.getInstance(), new OfflineDomainStrategyForPhonecall()));
        domainModelList.add(new DomainModel(MobileAppFacade.getInstance(), null, new OfflineDomainStrategyForMobileApp()));
    }

    public class DomainModel {
        /**
         * Pairs a strategy with one parser. The strategy accepts or rejects ASR input and
         * post-processes the parsed intention.
         */
        public OfflineDomainStrategy strategy;
        public EdgeAnswerInterface answerInterface;
        public EdgeAnswerInterfaceV3 answerInterfaceV3;

        public DomainModel(EdgeAnswerInterface answerInterface, EdgeAnswerInterfaceV3 answerInterfaceV3, OfflineDomainStrategy strategy) {
            this.answerInterface = answerInterface;
            this.answerInterfaceV3 = answerInterfaceV3;
            this.strategy = strategy;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// 意图识别  ////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    private JSONObject solveIntentionByQuery(final String query, EdgeRequestEnv env) {
        // Builds a synthetic ASR record with confidence 1.0, so the text always passes the 0.6
        // gate in solveIntentionImpl.
        try {
            JSONObject ts = new JSONObject();
            ts.put("query", query);
            ts.put("confidence", 1.0);
            return solveIntentionImpl(ts, env);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject solveIntentionImpl(JSONObject localAsr, EdgeRequestEnv edgeRequestEnv) {
        JSONObject finalResult = null;

        final String query = localAsr.optString("query", null);
        final double confidence = localAsr.optDouble("confidence", 0.0);
        // A missing or empty query is rejected, and so is a confidence below 0.6. For example,
        // 0.59 returns null while 0.6 goes on.
        if (EdgeStringUtils.isEmpty(query) || confidence < 0.6) {
            return finalResult;
        }

        List<JSONObject> answerList = new ArrayList<>();
        for (DomainModel domainModel : domainModelList) {
            // The domain's strategy can veto this ASR input, and the loop then skips that domain.
            if (!domainModel.strategy.acceptAsrResult(localAsr, edgeRequestEnv)) {
                continue;
            }

            JSONObject oneAnswer = null;
            try {
                // The V3 parser is used when present; the constructor guarantees that exactly one
                // parser is set.
                if (domainModel.answerInterfaceV3 != null) {
                    oneAnswer = domainModel.answerInterfaceV3.parse(query, edgeRequestEnv);
                } else {
                    oneAnswer = domainModel.answerInterface.parse(query, edgeRequestEnv);
                }
            } catch (Exception e) {
                // A parse failure is logged and treated as no answer, and the remaining domains
                // are still tried.
                LOGGER.info("fail to parse query in domain: " + (domainModel.answerInterfaceV3 != null
                        ? domainModel.answerInterfaceV3.getDomain() : domainModel.answerInterface.getDomain()));
            }
            if (oneAnswer == null) {
                continue;
            }

            // A missing score reads as 0.0, so an answer without a score is dropped by the 0.6
            // threshold.
            double score = oneAnswer.optDouble("score", 0.0);
            if (score < 0.6) {
                continue;
            }

            domainModel.strategy.postProcessOfIntention(oneAnswer, localAsr, edgeRequestEnv);
            answerList.add(oneAnswer);
            // A score above 0.99 wins outright: earlier candidates are discarded and later domains
            // are not tried. For example, 0.995 beats an earlier 0.98.
            if (score > 0.99) {
                answerList.clear();
                answerList.add(oneAnswer);
                break;
            }
        }

        // Multi-turn rules may replace the candidate list before it is ranked.
        answerList = MultiTurnStrategy.getInstance().checkMultiTurnRule(answerList, edgeRequestEnv);
        // Sorts by score, highest first, and breaks ties by prob, highest first; missing values
        // count as 0.0. For example, {score 0.8, prob 0.7} ranks ahead of {score 0.8, prob 0.3}.
        Collections.sort(answerList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                double val1 = o1.optDouble("score", 0.0);
                double val2 = o2.optDouble("score", 0.0);
                int val = Double.compare(val2, val1);
                if (val != 0) {
                    return val;
                }
                val1 = o1.optDouble("prob", 0.0);
                val2 = o2.optDouble("prob", 0.0);
                return Double.compare(val2, val1);
            }
        });
        // An empty list leaves finalResult null.
        if (!answerList.isEmpty()) {
            finalResult = answerList.get(0);
        }
        return finalResult;
    }

    private long waitInitDataIfNeed(String domain) {
        // Only the phone-call domain (compared ignoring case) waits. It polls every 100 ms for up
        // to 3000 ms, about 30 polls, and the countdown drops by 100 on each pass.
        if (domain.equalsIgnoreCase(PhonecallAppFacadeV3.getInstance().getDomain())) {
            long timeLeft = 3000;
            while (!ModelInitManager.isPhoneCallDataInit() && timeLeft > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                timeLeft = timeLeft - 100;
            }
            long initCost = ModelInitManager.getInitCost();
            // After this read, later phone-domain calls get -999 until ModelInitManager records a
            // new cost. Other domains return the cost without waiting and without resetting it.
            ModelInitManager.setInitCost(-999);
            LOGGER.info("provide3.0,waitInitDataIfNeed end :isPhoneCallDataInit:{},initCost:{}", ModelInitManager.isPhoneCallDataInit(), initCost);
            return initCost;
        }
        return ModelInitManager.getInitCost();
    }

    public EdgeAnswerResult solveAnswer(JSONObject intention, JSONObject cloudAnswer, EdgeRequestEnv edgeRequestEnv) {
        EdgeAnswerResult finalResult = null;
        // A null env is replaced by a default one, so the code below can read its context without
        // a null check.
        if (edgeRequestEnv == null) {
            edgeRequestEnv = new EdgeRequestEnv();
        }

        // The cloud answer's domain takes priority over the intention's domain.
        final String domain = EdgeAnswerControllerHelper.parseDomain(intention, cloudAnswer);
        for (DomainModel domainModel : domainModelList) {
            // Only handlers with the older interface are eligible here.
            if (domainModel.answerInterface == null) {
                continue;
            }
            if (!domainModel.answerInterface.getDomain().equalsIgnoreCase(domain)) {
                continue;
            }

            if (edgeRequestEnv.getContext().isWaitUntilResourceLoaded()) {
                // The wait happens only when the request context asks for it, and its returned
                // cost is not used here.
                waitInitDataIfNeed(domain);
            }
            finalResult = domainModel.answerInterface.provide(intention, cloudAnswer, edgeRequestEnv);
            break;
        }

        if (finalResult != null) {
            // A result without edge response JSON is treated as no result.
            if (finalResult.getEdgeRespJS() == null) {
                finalResult = null;
            }
        }

        if (finalResult != null) {
            try {
                JSONArray jsonArray = finalResult.getEdgeRespJS().getJSONArray("answer");
                // Marks the first answer element. If the answer array is missing or empty, a
                // JSONException is logged and the result is returned without the mark.
                jsonArray.getJSONObject(0).put(FROM_EDGE_BUILD, true);
            } catch (JSONException e) {
                e.printStackTrace();
                LOGGER.error("fail to add timestamp for edge nlp result: " + e.toString());
            }
        }
        return finalResult;
    }

    /**
     * Key of the marker that solveAnswer sets on the first answer element.
     */
    public static final String FROM_EDGE_BUILD = "from_edge_build";

    public EdgeAnswerResultV3 solveAnswerV3(JSONObject intention, List<Instruction> cloudAnswers, EdgeRequestEnv edgeRequestEnv) {

        EdgeAnswerResult finalResult = null;
        // Stays 0 when no wait takes place, and that 0 is what gets reported in the event info.
        long time_load_contact = 0L;
        if (edgeRequestEnv == null) {
            edgeRequestEnv = new EdgeRequestEnv();
        }

        // A PHONE auxiliary-intention instruction among the cloud answers forces the phone-call
        // domain.
        final String domain = EdgeAnswerControllerHelper.parseDomain(intention, cloudAnswers);

        for (DomainModel domainModel : domainModelList) {
            if (domainModel.answerInterfaceV3 == null) {
                continue;
            }
            if (!domainModel.answerInterfaceV3.getDomain().equalsIgnoreCase(domain)) {
                continue;
            }
            if (edgeRequestEnv.getContext().isWaitUntilResourceLoaded()) {
                LOGGER.info("{},waitInitDataIfNeed start:List<Contact>size:{}", edgeRequestEnv.getRequestId(),
                        ModelInitManager.getPhoneCallDataSize());
                // Records the init cost returned by the wait so it can be added to the event info.
                time_load_contact = waitInitDataIfNeed(domain);
            }
            LOGGER.info("{},provide3.0:ModelInitManager.isPhoneCallDataInit:{}", edgeRequestEnv.getRequestId(), ModelInitManager.isPhoneCallDataInit());
            finalResult = domainModel.answerInterfaceV3.provide(intention, cloudAnswers, edgeRequestEnv);
            break;
        }

        if (finalResult != null) {
            if (finalResult.getEdgeRespJS() == null) {
                finalResult = null;
            }
        }

        // extractInstruction returns null only when finalResult is null, so any non-null result
        // leads to a V3 result, even one whose instruction list is empty or partial.
        List<Instruction> listInstruction = EdgeAnswerControllerHelper.extractInstruction(finalResult);
        if (listInstruction != null) {
            JSONObject jsonObject = finalResult.getEdgeEventInfoJS();
            try {
                // Adds the contact-load time to the event info; a JSONException is logged and the
                // result is still built.
                jsonObject = jsonObject.put("time_load_contact", time_load_contact);
            } catch (JSONException e) {
                LOGGER.error("put time_load_contact error!", e);
            }
            LOGGER.info("provide3.0 edgeEventInfoJS:{}", jsonObject);
            return new EdgeAnswerResultV3(listInstruction, jsonObject);
        } else {
            return null;
        }
    }

    public JSONObject solveIntention(JSONObject localAsr, EdgeRequestEnv edgeRequestEnv, EdgeRequestCallback callback) {
        final long startTime = System.currentTimeMillis();
        if (edgeRequestEnv == null) {
            edgeRequestEnv = new EdgeRequestEnv();
        }

        // 处理没有多 asr 的情况
        JSONObject finalResult = solveIntentionImpl(localAsr, edgeRequestEnv);
        // With no local intention, the method returns at once without waiting for online ASR.
        if (finalResult == null) {
            return null;
        }

        // 处理只有 local asr 或者 have online final asr 的情况
        boolean isFullConfident = false;
        double confidence = localAsr.optDouble("confidence", 0.0);
        // Full confidence means a confidence above 0.999 or the full_confident_asr flag. For
        // example, 0.9995 skips the online wait, while 0.95 without the flag waits.
        if (confidence > 0.999) {
            isFullConfident = true;
        } else if (localAsr.optBoolean("full_confident_asr", false)) {
            isFullConfident = true;
        }

        // 处理有 online partial asr 的情况
        String realQuery = localAsr.optString("query", "");
        if (!isFullConfident) {
            // Waits for online ASR text. If that text is non-empty and not judged similar to the
            // local query, intention is solved again on it, and the result can become null.
            String finalQuery = EdgeAnswerControllerHelper.obtainOnlineFinalAsr(finalResult, realQuery, edgeRequestEnv, callback);
            if (!EdgeStringUtils.isEmpty(finalQuery) && !EdgeAnswerControllerHelper.sameQuery(realQuery, finalQuery)) {
                finalResult = solveIntentionByQuery(finalQuery, edgeRequestEnv);
                realQuery = finalQuery;
            }
        }

        // 处理识别词干预
        if (finalResult != null) {
            // Intervention rules can reject the pairing of the used query and the found domain.
            if (!NluInterveneStrategy.getInstance().checkQueryDomainRule(realQuery, finalResult)) {
                finalResult = null;
            }
        }

        if (finalResult != null) {
            try {
                // Metadata failures are ignored, so the intention is still returned.
                finalResult.put("nlp_edge_parse_cost", System.currentTimeMillis() - startTime);
                // The query from localAsr is recorded next to the query actually used, and the two
                // differ only when online ASR replaced it.
                finalResult.put("nlp_edge_origin_query", localAsr.optString("query", ""));
                finalResult.put("nlp_edge_real_use_query", realQuery);
                finalResult.put("nlp_edge_full_confident_asr", isFullConfident);
            } catch (JSONException e) {
            }
        }
        return finalResult;
    }
}
