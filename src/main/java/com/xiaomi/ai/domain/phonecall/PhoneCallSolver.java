package com.xiaomi.ai.domain.phonecall;

import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.DeviceApp;
import com.xiaomi.ai.domain.phonecall.common.EventInfo;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallAnswer;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallContent;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallRequestEnv;
import com.xiaomi.ai.domain.phonecall.common.ResultEventInfo;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;
import com.xiaomi.ai.domain.phonecall.parser.PhoneCallParserImpl;
import com.xiaomi.ai.domain.phonecall.provider.PhoneCallProviderImpl;
import com.xiaomi.ai.domain.phonecall.util.ABTestConfig;
import com.xiaomi.ai.domain.phonecall.util.ABTestConfigLoader;
import com.xiaomi.ai.domain.phonecall.util.ABTestGroupType;
import com.xiaomi.ai.domain.phonecall.util.Instruction3_0Util;
import com.xiaomi.ai.domain.phonecall.util.UAUtils;
import com.xiaomi.ai.edge.common.model.EdgeAnswerInterface;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.common.model.EdgePersistInterface;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.model.FullEdgeRequestEnv;

import optional.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import search.intent.ScoredIntent;

import com.fasterxml.jackson.databind.node.ObjectNode;

import util.Pair2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the domain's answer handler and as the holder of persisted contact data for the
 * edge framework.
 */
public class PhoneCallSolver implements EdgePersistInterface, EdgeAnswerInterface {

    private final static Logger LOGGER = LoggerFactory.getLogger(PhoneCallSolver.class);

    /**
     * Field names map to snake_case JSON keys, so a field such as contactCnt is read and written
     * as contact_cnt. Every JSON conversion in this class goes through this instance.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    /**
     * Fallback help phrase, spoken and displayed whenever the provider produced nothing to speak.
     */
    private static final String OFFLINE_HELP_INFO = "小爱还不支持这个功能哦，你可以对我说“打电话给某某”";

    private PhoneCallParserImpl parser = new PhoneCallParserImpl();
    private PhoneCallProviderImpl provider = new PhoneCallProviderImpl();
    private InstructionHelper instructionHelper = new InstructionHelper();
    /**
     * Readers are the two provideFor methods and getContactNames, which may run concurrently.
     * Writers are initContacts and restoreFromPersistData, which replace contacts and exclude
     * every reader while they do.
     */
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * Loaded once at construction. It assigns each request to an AB group and supplies the test
     * version recorded in event info.
     */
    private ABTestConfig testConfig;

    /**
     * Propagates the IOException that can occur while the AB test configuration is loaded.
     */
    public PhoneCallSolver() throws IOException {
        testConfig = ABTestConfigLoader.getInstance().getTestConfig();
    }

    /**
     * Reads the answer at index 0 of the response, deserializes it as a PhoneCallAnswer and
     * returns its intention's EventInfo. If the user has not allowed privacy, the info is first
     * cleared using the response's session and request ids. A null response, which stands for a
     * side that was not computed, yields an empty EventInfo.
     */
    private EventInfo getEventInfoFromRespStr(JSONObject respJS, boolean hasPrivacy) {
        if (respJS == null) {
            return new EventInfo();
        }

        final String request_id = respJS.optString("request_id");
        final String session_id = respJS.optString("session_id");
        // Relies on the response layout of the provideFor methods, which always put exactly one
        // answer into the "answer" array.
        JSONObject answer = respJS.optJSONArray("answer").optJSONObject(0);
        PhoneCallAnswer onlinePhoneCallAnswer = GSON.fromJson(answer.toString(), PhoneCallAnswer.class);
        EventInfo onlineEventInfo = onlinePhoneCallAnswer.getIntention().getEventInfo();
        if (!hasPrivacy) {
            onlineEventInfo.clearPrivacy(session_id, request_id);
        }
        return onlineEventInfo;
    }

    /**
     * Returns the instruction's dialog id. It returns "" when the instruction is null or carries
     * no dialog id.
     */
    private static String getRequestId(Instruction instruction) {
        String requestId = "";
        if (instruction != null) {
            Optional id = instruction.getDialogId();
            if (id != null && id.isPresent()) {
                requestId = (String) id.get();
            }
        }
        return requestId;
    }

    /**
     * Returns a copy of the answer array in which each answer keeps its structure but loses its
     * texts, fix name and query, other infos and contact count. Each phone item keeps only its
     * tag. A null array returns null.
     */
    public JSONArray clearPrivacyInfo(JSONArray instructions) throws JSONException {
        if (instructions == null) {
            return null;
        }
        // The copy is made up front so that any entry that fails to clear is replaced by an
        // empty object at the same index rather than leaving a gap.
        JSONArray instructionsCleared = new JSONArray(instructions.toString());
        int len = instructions.length();
        for (int i = 0; i < len; i++) {
            JSONObject instruction = instructions.optJSONObject(i);
            JSONObject instructionCleared;
            try {
                // A non-object entry gives a null instruction here. The resulting exception is
                // caught below, so that index becomes an empty object. For example, [answer, 5]
                // turns into [clearedAnswer, {}].
                PhoneCallAnswer localAnswer = GSON.fromJson(instruction.toString(), PhoneCallAnswer.class);
                localAnswer.getContent().setToSpeak("");
                localAnswer.getContent().setToDisplay("");
                List<PhoneItem> phoneListCleared = new ArrayList<>();
                for (PhoneItem phoneItem : localAnswer.getContent().getPhoneList()) {
                    phoneListCleared.add(new PhoneItem("", "", phoneItem.getTag(), "", false));
                }
                localAnswer.getContent().setPhoneList(phoneListCleared);
                localAnswer.getIntention().setFixName("");
                localAnswer.getIntention().setFixQuery("");
                localAnswer.getIntention().getEventInfo().clearOtherInfos();
                localAnswer.getIntention().getEventInfo().setContactCnt(0);
                localAnswer.setText("");
                String answerCleared = GSON.toJson(localAnswer);
                instructionCleared = new JSONObject(answerCleared);
            } catch (Exception e) {
                instructionCleared = new JSONObject();
                LOGGER.error("clear failed {}", e);
            }
            instructionsCleared.put(i, instructionCleared);
        }
        return instructionsCleared;
    }

    /**
     * Returns the speak text of the response's first answer, or "" for a null response.
     */
    private String getToSpeak(JSONObject respJS) {
        if (respJS == null) {
            return "";
        }
        JSONObject answer = respJS.optJSONArray("answer").optJSONObject(0);
        PhoneCallAnswer onlinePhoneCallAnswer = GSON.fromJson(answer.toString(), PhoneCallAnswer.class);
        return onlinePhoneCallAnswer.getContent().getToSpeak();
    }

    /**
     * Scans the instructions in order and returns the first pair that carries a phone intention,
     * together with that instruction's dialog id. A null list, or no match, yields a pair of
     * nulls.
     */
    private static Pair2<String, Phone.PhoneIntention> instructionToPhoneIntention(List<Instruction> instructions) {
        if (instructions == null) {
            return new Pair2<>(null, null);
        }
        for (Instruction instruction : instructions) {
            Pair2<String, Phone.PhoneIntention> phoneIntention = instructionToPhoneIntention(instruction);
            if (phoneIntention.getSecond() != null) {
                return phoneIntention;
            }
        }
        return new Pair2<>(null, null);
    }

    /**
     * Accepts only an Nlp.AuxiliaryIntention instruction whose type is PHONE, and converts its
     * intention node into a Phone.PhoneIntention. Callers detect success through a non-null first
     * or second element. The id is "" rather than null when the dialog id is absent, so a match is
     * still visible through the first element.
     */
    private static Pair2<String, Phone.PhoneIntention> instructionToPhoneIntention(Instruction instruction) {
        if (instruction == null) {
            return new Pair2<>(null, null);
        }
        String requestId = "";
        Optional id = instruction.getDialogId();
        if (id != null && id.isPresent()) {
            requestId = (String) id.get();
        }
        if (instruction.getNamespace().equals("Nlp") && instruction.getName().equals("AuxiliaryIntention")) {
            if (instruction.getPayload() instanceof Nlp.AuxiliaryIntention) {
                Nlp.AuxiliaryIntention auxiliaryIntention = (Nlp.AuxiliaryIntention) instruction.getPayload();
                if (auxiliaryIntention != null && auxiliaryIntention.getType().equals(Nlp.IntentionType.PHONE)) {
                    try {
                        Phone.PhoneIntention phoneIntention = APIUtils.fromJsonNode(auxiliaryIntention.getIntention(), Phone.PhoneIntention.class);
                        return new Pair2<>(requestId, phoneIntention);
                    } catch (Exception e) {
                        LOGGER.error("request_id:{}, parse PhoneIntention failure:{}", requestId, e.getMessage());
                    }
                }
            }
        }
        return new Pair2<>(null, null);
    }

    /**
     * Reads the provider's contact collection without taking the lock.
     */
    public boolean contactDataIsEmpty() {
        return provider.getContactData().isEmpty();
    }

    /**
     * Held under the read lock so that names are never read while initContacts or a restore
     * replaces the contacts. Any exception yields an empty list instead of propagating.
     */
    public List<String> getContactNames() {
        readWriteLock.readLock().lock();
        LOGGER.info("getContactNames readWriteLock.readLock().lock()");
        try {
            return provider.getContactNames();
        } catch (Exception e) {
            LOGGER.error("getContactNames Exception:{}", e.getMessage());
            return new ArrayList<String>();
        } finally {
            LOGGER.info("getContactNames readWriteLock.readLock().unlock()");
            readWriteLock.readLock().unlock();
        }
    }

    @Override
    public String getDomain() {
        return "phonecall";
    }

    /**
     * Under the write lock, loads contacts into the provider and then gives the provider's contact
     * data to the parser, so later parses match against the same contacts. Returns the count
     * reported by the provider. A JSONException is logged and rethrown, and the lock is released
     * in either case.
     */
    public int initContacts(JSONObject contactData) throws JSONException {
        readWriteLock.writeLock().lock();
        LOGGER.info("provide3.0 initContacts readWriteLock.writeLock().lock()");
        try {
            int num = provider.initContacts(contactData);
            parser.setContactData(provider.getContactData());
            return num;
        } catch (JSONException e) {
            LOGGER.error("provide3.0 initContacts JSONException:{}", e.getMessage());
            throw e;
        } finally {
            LOGGER.info("provide3.0 initContacts readWriteLock.writeLock().unlock()");
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Clears the collection returned by the provider in place and does not take the lock.
     */
    public void invalidContactsData() {
        provider.getContactData().clear();
    }

    @Override
    public JSONObject parse(String query, EdgeRequestEnv requestEnv) {
        try {
            JSONObject context = requestEnv == null ? null : requestEnv.getContext().toJSON();
            JSONObject lastNlpResult = requestEnv == null || requestEnv.getSession() == null ? null : requestEnv.getSession().getLastNlpResult();
            PhoneCallRequestEnv phoneCallRequestEnv = new PhoneCallRequestEnv(requestEnv);
            PhoneCallIntention intention = parser.parse(query, false, context, lastNlpResult, phoneCallRequestEnv);
            String intentionStr = GSON.toJson(intention);
            return new JSONObject(intentionStr);
        } catch (Exception e) {
            LOGGER.error("parse intention occur exception: {}", e);
            return null;
        }
    }

    /**
     * Same as parse, except that the context is first converted into its 3.0 offline form through
     * buildOfflineContextForProto3. On failure only the message is logged, under the request id.
     */
    public JSONObject parseFor3_0(String query, EdgeRequestEnv requestEnv) {
        String requestId = requestEnv == null || requestEnv.getRequestId() == null ? "" : requestEnv.getRequestId();
        try {
            JSONObject context = requestEnv == null ? null : requestEnv.getContext().toJSON();
            JSONObject lastNlpResult = requestEnv == null || requestEnv.getSession() == null ? null : requestEnv.getSession().getLastNlpResult();
            PhoneCallRequestEnv phoneCallRequestEnv = new PhoneCallRequestEnv(requestEnv);
            JSONObject context3_0 = Instruction3_0Util.buildOfflineContextForProto3(context);
            PhoneCallIntention intention = parser.parse(query, false, context3_0, lastNlpResult, phoneCallRequestEnv);
            String intentionStr = GSON.toJson(intention);
            return new JSONObject(intentionStr);
        } catch (Exception e) {
            LOGGER.error("parse fail: request_id:{}, exception:{}", requestId, e.getMessage());
            return null;
        }
    }

    @Override
    public EdgeAnswerResult provide(JSONObject intention, JSONObject context, EdgeRequestEnv requestEnv) {
        try {
            JSONObject intentionSelected = PhoneContextSolver.chooseRequestContext(intention, context, requestEnv);
            // Reference comparison: the online response wins only if the chooser hands back the
            // very context object passed in.
            boolean isOnlineRespSelected = (intentionSelected == context);
            // With isOffline false, provideFor2_0 reads the intention from the context's
            // "intention" field rather than from the object itself.
            JSONObject onlineRespJS = context != null ? provideFor2_0(context, false, requestEnv) : null;
            JSONObject offlineRespJS = intention != null ? provideFor2_0(intention, true, requestEnv) : null;

            // When privacy is not allowed, both event infos below are cleared through
            // getEventInfoFromRespStr.
            boolean hasPrivacy = requestEnv != null && requestEnv.getContext().isUserAllowPrivacy();
            ABTestGroupType testGroupType = ABTestGroupType.DEFAULT;
            int abTestVersion = -1;
            // Without a request environment or AB configuration, the event info keeps group
            // DEFAULT and version -1.
            if (requestEnv != null && testConfig != null) {
                String deviceCategory = (requestEnv.getDevice()) != null ? (requestEnv.getDevice().getCategory()) : "";
                DeviceApp deviceApp = new DeviceApp(requestEnv.getAppId(), requestEnv.getAppName(), deviceCategory);
                PhoneCallRequestEnv phoneCallRequestEnv =
                        new PhoneCallRequestEnv(deviceApp, requestEnv.getDeviceId(), requestEnv.getUserInfo().getId());
                testGroupType = testConfig.getTestGroup(phoneCallRequestEnv);
                abTestVersion = testConfig.getVersion();
            }
            ResultEventInfo resultEventInfo = new ResultEventInfo();
            resultEventInfo.setUseOnlineQuery(isOnlineRespSelected);
            resultEventInfo.setGroupType(testGroupType);
            resultEventInfo.setAbTestVersion(abTestVersion);
            resultEventInfo.setHasPrivacyInfo(hasPrivacy);
            resultEventInfo.setOnlineInfo(getEventInfoFromRespStr(onlineRespJS, hasPrivacy));
            resultEventInfo.setLocalInfo(getEventInfoFromRespStr(offlineRespJS, hasPrivacy));

            EdgeAnswerResult result = new EdgeAnswerResult();
            result.setEdgeRespJS(isOnlineRespSelected ? onlineRespJS : offlineRespJS);
            String infoStr = GSON.toJson(resultEventInfo);
            result.setEdgeEventInfoJS(new JSONObject(infoStr));
            return result;
        } catch (JSONException e) {
            LOGGER.error("provide for 2.0 occur exception: {}", e);
        }
        return null;
    }

    /**
     * For the 3.0 protocol, takes the server's phone intention from the instructions and the local
     * result from context, builds a response for each side that applies, and returns the selected
     * one together with event info. Only a JSONException is caught, and it yields null.
     */
    public EdgeAnswerResult provideFor3_0(JSONObject context, List<Instruction> instructions, EdgeRequestEnv requestEnv) {
        String defaultRequestId = "";
        try {
            String requestId = "";
            Pair2<String, Phone.PhoneIntention> phoneIntention = instructionToPhoneIntention(instructions);
            // A non-null id means a phone intention was found. That id fills the environment's
            // request id only when the environment has none.
            if (phoneIntention.getFirst() != null) {
                requestId = phoneIntention.getFirst();
                if (StringUtils.isEmpty(requestEnv.getRequestId())) {
                    requestEnv.setRequestId(requestId);
                }
            }

            JSONObject intention = null;
            boolean isMessage = false;
            if (phoneIntention.getSecond() != null) {
                ScoredIntent scoredIntent = Instruction3_0Util.transIntentionToPhoneCallIntention(phoneIntention.getSecond());
                String action = scoredIntent.getAction();
                // An action starting with MESSAGE marks a message request. Message requests always
                // take the server result and never compute a local response.
                if (StringUtils.isNotEmpty(action) && action.startsWith("MESSAGE")) {
                    isMessage = true;
                }
                LOGGER.info("provide3.0 request_id:{}, action:{}，isMessage:{}",
                        requestId, action, isMessage);
                String intentionStr = GSON.toJson(scoredIntent);
                intention = new JSONObject(intentionStr);
            }

            JSONObject onlineRespJS = null;
            String sessionId = "";
            boolean isOnlineRespSelected = true;
            String ttsContent = "";
            // Here the local context is passed first and the server intention second, the reverse
            // of the argument order used in provide.
            JSONObject intentionSelected = PhoneContextSolver.chooseRequestContext(context, intention, requestEnv);
            // 服务端意图被选中或为短信时，选择服务端结果
            if (intentionSelected != intention && !isMessage) {
                isOnlineRespSelected = false;
            } else {
                isOnlineRespSelected = true;
            }
            // sessionId becomes "" on this path, because provideFor3_0 always writes an empty
            // session_id.
            if (intention != null) {
                LOGGER.info("provide3.0 request_id:{}, isOnlineRespJS :{}", requestId, true);
                onlineRespJS = provideFor3_0(intention, requestEnv, true);
                sessionId = onlineRespJS.optString("session_id");
                ttsContent = getToSpeak(onlineRespJS);
            }
            JSONObject offlineRespJS = null;
            if (context != null && !isMessage) {
                LOGGER.info("provide3.0 request_id:{}, isOfflineRespJS :{}", requestId, true);
                offlineRespJS = provideFor3_0(context, requestEnv, false);
                // The local path runs last, so its session id and speak text take precedence. The
                // speak text still comes from the online response when that response was selected
                // and exists; otherwise it comes from the local response.
                sessionId = context.optString("session_id");
                ttsContent = getToSpeak(isOnlineRespSelected && onlineRespJS != null ? onlineRespJS : offlineRespJS);
            }

            ABTestGroupType testGroupType = ABTestGroupType.DEFAULT;
            int abTestVersion = -1;
            if (requestEnv != null && testConfig != null) {
                String deviceCategory = (requestEnv.getDevice()) != null ? (requestEnv.getDevice().getCategory()) : "";
                DeviceApp deviceApp = new DeviceApp(requestEnv.getAppId(), requestEnv.getAppName(), deviceCategory);
                PhoneCallRequestEnv phoneCallRequestEnv =
                        new PhoneCallRequestEnv(deviceApp, requestEnv.getDeviceId(), requestEnv.getUserInfo().getId());
                testGroupType = testConfig.getTestGroup(phoneCallRequestEnv);
                abTestVersion = testConfig.getVersion();
            }


            ResultEventInfo resultEventInfo = new ResultEventInfo();
            resultEventInfo.setUseOnlineQuery(isOnlineRespSelected);
            resultEventInfo.setGroupType(testGroupType);
            resultEventInfo.setAbTestVersion(abTestVersion);
            // The query position is recorded only when the server intention reports that a choice
            // was made and also gives the chosen index.
            if (phoneIntention != null) {
                if (phoneIntention.getSecond() != null && phoneIntention.getSecond().isHadChosen().isPresent()) {
                    boolean hadChose = phoneIntention.getSecond().isHadChosen().get();
                    if (hadChose && phoneIntention.getSecond().getChosenIndex().isPresent()) {
                        resultEventInfo.setQueryPosition(phoneIntention.getSecond().getChosenIndex().get());
                    }
                }
            }
            // Defaults to false, meaning event info is cleared, when there is no request
            // environment.
            boolean hasPrivacyInfo = false;
            if (requestEnv != null) {
                hasPrivacyInfo = requestEnv.getContext().isUserAllowPrivacy();
            }
            LOGGER.info("provide3.0 request_id:{},session_id:{}, hasPrivacyInfo:{}", requestId, sessionId, hasPrivacyInfo);
            EventInfo onlineInfo = getEventInfoFromRespStr(onlineRespJS, hasPrivacyInfo);
            EventInfo offlineInfo = getEventInfoFromRespStr(offlineRespJS, hasPrivacyInfo);
            resultEventInfo.setOnlineInfo(onlineInfo);
            resultEventInfo.setLocalInfo(offlineInfo);
            resultEventInfo.setTtsContent(ttsContent);
            resultEventInfo.setHasPrivacyInfo(hasPrivacyInfo);
            EdgeAnswerResult result = new EdgeAnswerResult();
            result.setEdgeRespJS(isOnlineRespSelected ? onlineRespJS : offlineRespJS);
            // Unlike provide, the event info JSON is produced by ResultEventInfo itself, using the
            // request and session ids gathered above.
            JSONObject eventInfo = resultEventInfo.getEventInfoJson(requestId, sessionId);
            result.setEdgeEventInfoJS(eventInfo);
            return result;
        } catch (JSONException e) {
            // The request id for the log falls back to "" when the environment has none.
            String requestId = defaultRequestId;
            if (requestEnv.getRequestId() != null) {
                requestId = requestEnv.getRequestId();
            }
            LOGGER.error("provide3.0 request_id:{}, exception:{}", requestId, e.getMessage());
            return null;
        }
    }

    /**
     * Builds a full 2.0 response for one intention. The status is set to 200/success up front; the
     * answer, instructions and ids are added only when provision succeeds. isOffline selects
     * whether the object itself is the intention JSON or whether it is read from the object's
     * "intention" field.
     */
    public JSONObject provideFor2_0(JSONObject intention, boolean isOffline, EdgeRequestEnv requestEnv) throws JSONException {
        JSONObject ret = new JSONObject();
        JSONObject status = new JSONObject();
        status.put("code", 200);
        status.put("error_type", "success");
        ret.put("status", status);

        // The lock is taken before the try block so that the finally block always releases a lock
        // that is actually held. The read lock keeps contacts from being replaced while the
        // provider reads them.
        readWriteLock.readLock().lock();
        String requestId = intention.optString("request_id");
        String sessionId = intention.optString("session_id");
        try {
            // The client build number parsed from the user agent is passed to the instruction
            // builder below.
            int versionNumber = UAUtils.buildNumber(requestEnv.getUserAgent());
            JSONObject context = requestEnv.getContext().toJSON();
            if (context == null) {
                context = new JSONObject();
            }

            // A missing "intention" field gives a null string, which Gson turns into a null
            // intention. An empty intention then takes its place.
            String intentionStr = isOffline ? intention.toString() : intention.optString("intention", null);
            PhoneCallIntention realIntention = GSON.fromJson(intentionStr, PhoneCallIntention.class);
            if (realIntention == null) {
                realIntention = new PhoneCallIntention();
            }

            PhoneCallRequestEnv phoneCallRequestEnv = new PhoneCallRequestEnv(requestEnv);
            ABTestGroupType testGroupType = testConfig.getTestGroup(phoneCallRequestEnv);
            // The AB group is stored on the environment before provision, so the provider sees the
            // request's group.
            phoneCallRequestEnv.setGroupType(testGroupType);
            PhoneCallContent content = provider.provide(realIntention, context, null, phoneCallRequestEnv);
            //无打电话结果，兜底返回帮助话术
            if (content.getToSpeak().isEmpty()) {
                content.setToSpeak(OFFLINE_HELP_INFO);
                content.setToDisplay(OFFLINE_HELP_INFO);
                // The phone list is emptied so that no candidate numbers appear next to the help
                // phrase.
                content.getPhoneList().clear();
            }
            //构建最终返回数据
            PhoneCallAnswer answer = new PhoneCallAnswer();
            answer.setIntention(realIntention);
            answer.setContent(content);
            answer.setText(content.getToSpeak());
            answer.setAction(realIntention.getAction());
            answer.setDomain(realIntention.getDomain());

            // Copies each slot result's slot into the event info, which is where event reporting
            // reads it from.
            for (SlotRet slotRet : answer.getIntention().getSlotRets()) {
                answer.getIntention().getEventInfo().addSlot(slotRet.getSlot());
            }
            JSONArray answerArr = new JSONArray();
            // The answer array holds exactly one element. getEventInfoFromRespStr, getToSpeak and
            // solveFor3 all read index 0.
            answerArr.put(new JSONObject(GSON.toJson(answer)));
            String instructions = instructionHelper.buildInstructions(requestId, answer, phoneCallRequestEnv, context, versionNumber);
            JSONArray instructionsArr = new JSONArray(instructions);

            ret.put("answer", answerArr);
            ret.put("instructions", instructionsArr);
            ret.put("session_id", sessionId);
            ret.put("request_id", requestId);
        } catch (JsonProcessingException e) {
            LOGGER.error("provide2.0 request_id:{}, exception:{}", requestId, e.getMessage());
            return null;
        } finally {
            readWriteLock.readLock().unlock();
        }
        return ret;
    }

    /**
     * Builds a full 3.0 response from a ScoredIntent JSON or a local intention JSON, using the
     * environment's context converted to 3.0 form. It follows the same fallback, slot and
     * instruction steps as provideFor2_0. The session_id is always "" under this protocol.
     */
    public JSONObject provideFor3_0(JSONObject instructions, EdgeRequestEnv requestEnv, Boolean isOnline) throws JSONException {
        JSONObject ret = new JSONObject();
        JSONObject status = new JSONObject();
        status.put("code", 200);
        status.put("error_type", "success");
        ret.put("status", status);

        readWriteLock.readLock().lock();
        String requestId = requestEnv == null ? "" : requestEnv.getRequestId();
        try {
            int versionNumber = UAUtils.buildNumber(requestEnv.getUserAgent());
            JSONObject context = Instruction3_0Util.buildOfflineContextForProto3(requestEnv.getContext().toJSON());
            PhoneCallRequestEnv phoneCallRequestEnv = new PhoneCallRequestEnv(requestEnv);
            PhoneCallAnswer answer = provideInternalFor3_0(instructions, "", requestId, context, phoneCallRequestEnv, isOnline);
            //无打电话结果，兜底返回帮助话术
            if (answer.getContent().getToSpeak().isEmpty()) {
                answer.getContent().setToSpeak(OFFLINE_HELP_INFO);
                answer.getContent().setToDisplay(OFFLINE_HELP_INFO);
                answer.getContent().getPhoneList().clear();
            }
            for (SlotRet slotRet : answer.getIntention().getSlotRets()) {
                answer.getIntention().getEventInfo().addSlot(slotRet.getSlot());
            }
            JSONArray answerArr = new JSONArray();
            answerArr.put(new JSONObject(GSON.toJson(answer)));
            String instructionsStr = instructionHelper.buildInstructions(requestId, answer, phoneCallRequestEnv, context, versionNumber);
            JSONArray instructionsArr = new JSONArray(instructionsStr);
            ret.put("answer", answerArr);
            ret.put("instructions", instructionsArr);
            //for 3.0 协议sessionid字段，给空
            ret.put("session_id", "");
            ret.put("request_id", requestId);
        } catch (JsonProcessingException e) {
            LOGGER.error("provide3.0 request_id:{}, exception:{}", requestId, e.getMessage());
            return null;
        } finally {
            readWriteLock.readLock().unlock();
        }
        return ret;
    }

    /**
     * Deserializes the intention, takes its action from the "action" key and has the provider fill
     * content under the request's AB group. It then normalizes the action through ActionType and
     * encrypts the event's other info with the session and request ids. A missing "action" key is
     * logged and the deserialized action is kept.
     */
    public PhoneCallAnswer provideInternalFor3_0(JSONObject instructions, String sessionId, String
            requestId, JSONObject context, PhoneCallRequestEnv phoneCallRequestEnv, Boolean isOnline) {
        ABTestGroupType testGroupType = testConfig.getTestGroup(phoneCallRequestEnv);
        phoneCallRequestEnv.setGroupType(testGroupType);
        String intentionStr = instructions.toString();
        PhoneCallIntention realIntention = GSON.fromJson(intentionStr, PhoneCallIntention.class);
        try {
            realIntention.setAction(instructions.getString("action"));
        } catch (JSONException e) {
            LOGGER.error("provide3.0 isOnline:{} request_id:{},message:{}", isOnline, requestId, e.getMessage());
        }
        if (realIntention == null) {
            realIntention = new PhoneCallIntention();
        }

        LOGGER.info("provide3.0 request_id:{},isOnline:{} intention:{}", requestId, isOnline, instructions);
        LOGGER.info("provide3.0 request_id:{},phoneCallRequestEnv:{}", requestId, phoneCallRequestEnv);
        // Provision runs before the action is normalized, so the provider sees the action string
        // as received.
        PhoneCallContent content = provider.provide(realIntention, context, null, phoneCallRequestEnv);
        realIntention.setAction(ActionType.fromString(realIntention.getAction()));
        realIntention.getEventInfo().encryptOtherInfo(sessionId, requestId);
        //构建最终返回数据
        PhoneCallAnswer answer = new PhoneCallAnswer();
        answer.setIntention(realIntention);
        answer.setContent(content);
        answer.setText(content.getToSpeak());
        answer.setAction(realIntention.getAction());
        answer.setDomain(realIntention.getDomain());
        return answer;
    }

    @Override
    public List<Contact> obtainPersistData() {
        return provider.obtainPersistData();
    }

    @Override
    public boolean restoreFromPersistData(Object persistData) {
        long startTime = System.currentTimeMillis();
        LOGGER.info("restoreFromPersistData start writeLock.lock");
        readWriteLock.writeLock().lock();
        try {
            boolean resume = provider.restoreFromPersistData(persistData);
            LOGGER.info("restoreFromPersistData end,cost:{}", (System.currentTimeMillis() - startTime));
            return resume;
        } catch (Exception e) {
            LOGGER.error("restoreFromPersistData occur Exception:", e);
        } finally {
            LOGGER.info("restoreFromPersistData finally writeLock.unlock");
            readWriteLock.writeLock().unlock();
        }
        return false;
    }

    /**
     * Runs the 2.0-style pipeline with empty session and request ids, no home context and a
     * default environment.
     */
    public PhoneCallAnswer solve(String query, JSONObject context) {
        return solve(query, "", "", context, null, new PhoneCallRequestEnv());
    }

    public Pair2<PhoneCallAnswer, JSONArray> solveFor3(String query, JSONObject context) {
        return solveFor3(query, "", "", context, null, new PhoneCallRequestEnv());
    }

    /**
     * Marks the environment as Bluetooth, which makes solveFor3 add the BLUE_TOOTH current model
     * to the request.
     */
    public Pair2<PhoneCallAnswer, JSONArray> solveFor3BlueTooth(String query, JSONObject context, DeviceApp deviceApp) {
        PhoneCallRequestEnv phoneCallRequestEnv = new PhoneCallRequestEnv(deviceApp);
        phoneCallRequestEnv.setBlueTooth(true);
        return solveFor3(query, "", "", context, null, phoneCallRequestEnv);
    }

    public PhoneCallAnswer solve(String query, JSONObject context, JSONObject homeContext, DeviceApp deviceApp) {
        return solve(query, "", "", context, homeContext, new PhoneCallRequestEnv(deviceApp));
    }

    public Pair2<PhoneCallAnswer, JSONArray> solveFor3(String query, JSONObject context, DeviceApp deviceApp) {
        return solveFor3(query, "", "", context, null, new PhoneCallRequestEnv(deviceApp));
    }

    /**
     * Parses, provides, normalizes the action and encrypts other info directly. There is no lock
     * and no help-phrase fallback here. homeContext goes into the parser slot that parse fills
     * with the session's last NLP result.
     */
    public PhoneCallAnswer solve(String query, String sessionId, String requestId, JSONObject context, JSONObject homeContext, PhoneCallRequestEnv phoneCallRequestEnv) {
        ABTestGroupType testGroupType = testConfig.getTestGroup(phoneCallRequestEnv);
        phoneCallRequestEnv.setGroupType(testGroupType);

        PhoneCallIntention intention = parser.parse(query, false, context, homeContext, phoneCallRequestEnv);
        PhoneCallContent content = provider.provide(intention, context, null, phoneCallRequestEnv);
        intention.setAction(ActionType.fromString(intention.getAction()));
        intention.getEventInfo().encryptOtherInfo(sessionId, requestId);
        //构建最终返回数据
        PhoneCallAnswer answer = new PhoneCallAnswer();
        answer.setIntention(intention);
        answer.setContent(content);
        answer.setText(content.getToSpeak());
        answer.setAction(intention.getAction());
        answer.setDomain(intention.getDomain());
        return answer;
    }

    /**
     * Replays the 3.0 path from plain arguments. It builds a request environment with the default
     * card selected, copies the previous phone intention, toast, speak and device status out of
     * the context into it, then parses and provides. It returns the first answer and the
     * instructions, or a pair of nulls on any failure.
     */
    public Pair2<PhoneCallAnswer, JSONArray> solveFor3(String query, String sessionId, String requestId, JSONObject context,
                                                       JSONObject homeContext, PhoneCallRequestEnv phoneCallRequestEnv) {
        FullEdgeRequestEnv requestEnv = new FullEdgeRequestEnv();
        if (phoneCallRequestEnv.isBlueTooth()) {
            String[] currentModels = new String[1];
            currentModels[0] = "BLUE_TOOTH";
            requestEnv.setCurrentModels(currentModels);
        }
        requestEnv.setSelectDefaultCard(true);
        requestEnv.setRequestId(requestId);
        requestEnv.setAppId(phoneCallRequestEnv.getAppId());
        try {
            Phone.PhoneIntention phoneIntention = Instruction3_0Util.getPhoneIntentionFromContext(context);
            if (phoneIntention != null) {
                // Each item found in the context is wrapped as an instruction and passed to the
                // same setter, in the order intention, toast, speak.
                ObjectNode jsonNode = (ObjectNode) APIUtils.toJsonNode(phoneIntention);
                Instruction instruction = APIUtils.buildInstruction(new Nlp.AuxiliaryIntention(Nlp.IntentionType.PHONE, jsonNode));
                requestEnv.getContext().setLastAuxiliaryIntentionOfPhone(instruction);
            }
            Template.Toast toast = Instruction3_0Util.getToastFromContext(context);
            if (toast != null) {
                Instruction toastInstruction = APIUtils.buildInstruction(toast);
                requestEnv.getContext().setLastAuxiliaryIntentionOfPhone(toastInstruction);
            }
            SpeechSynthesizer.Speak speak = Instruction3_0Util.getSpeakFromContext(context);
            if (speak != null) {
                Instruction speakInstruction = APIUtils.buildInstruction(speak);
                requestEnv.getContext().setLastAuxiliaryIntentionOfPhone(speakInstruction);
            }

            if (context != null && context.has("device_status")) {
                requestEnv.getContext().setDeviceStatus(context.optJSONObject("device_status"));
            }
            // With a null instruction list there is no server intention, so only the local
            // intention is answered. Unless the chooser returns null, the local response is
            // selected. If parsing failed, both responses are null and the check below returns a
            // pair of nulls.
            EdgeAnswerResult result = provideFor3_0(parseFor3_0(query, requestEnv), null, requestEnv);
            if (result == null || result.getEdgeRespJS() == null) {
                return new Pair2(null, null);
            }
            JSONObject answer = new JSONObject(result.getEdgeRespJS().optJSONArray("answer").get(0).toString());
            PhoneCallAnswer phoneCallAnswer = GSON.fromJson(answer.toString(), PhoneCallAnswer.class);

            JSONArray instructions = result.getEdgeRespJS().optJSONArray("instructions");
            return new Pair2(phoneCallAnswer, instructions);
        } catch (JSONException e) {
            LOGGER.error("exception:{}", e.getMessage());
        }
        return new Pair2(null, null);
    }

    /**
     * Accepts an instruction-shaped JSON with a header and payload. Only an Nlp.AuxiliaryIntention
     * is cleared; anything else yields null. The result is a local-calling context JSON with the
     * action and contacts that keep only their tags. A missing header, namespace, name or action
     * throws JSONException.
     */
    public JSONObject clearPrivacyInfo(JSONObject context) throws JSONException {
        JSONObject header = context.getJSONObject("header");
        JSONObject intentionJson = null;
        if (header.getString("namespace").equals("Nlp") && header.getString("name").equals("AuxiliaryIntention")) {
            intentionJson = context.getJSONObject("payload").getJSONObject("intention");
        }

        if (intentionJson == null) {
            return null;
        }

        Phone.LocalCallingData localCallingData = new Phone.LocalCallingData();
        localCallingData.setAction(intentionJson.getString("action"));
        // Without a "contacts" key, the cleared context carries no contact list at all, rather
        // than an empty one.
        if (intentionJson.has("contacts")) {
            List<Phone.Contact> contactsCleared = new ArrayList<>();
            JSONArray contactsJson = intentionJson.getJSONArray("contacts");
            for (int i = 0; i < contactsJson.length(); i++) {
                JSONObject obj = contactsJson.getJSONObject(i);
                Phone.Contact contactCleared = new Phone.Contact();
                contactCleared.setName("");
                contactCleared.setId("");
                contactCleared.setTag(obj.optString("tag"));
                contactCleared.setNumber("");
                contactsCleared.add(contactCleared);
            }
            localCallingData.setContacts(contactsCleared);
        }
        Context contextCleared = APIUtils.buildContext(localCallingData);
        return new JSONObject(contextCleared.toString());
    }

    /**
     * Same clearing for a parsed instruction, except that name, id and number are blanked on the
     * parsed contact objects while their other fields are kept. Returns null when the instruction
     * holds no phone intention.
     */
    public Context clearPrivacyInfo(Instruction contextInstruction) {
        String requestId = getRequestId(contextInstruction);
        Pair2<String, Phone.PhoneIntention> phoneIntention = instructionToPhoneIntention(contextInstruction);
        if (phoneIntention.getSecond() == null) {
            LOGGER.error("request_id:{}, parse PhoneIntention failure", requestId);
            return null;
        }

        Phone.PhoneIntention intention = phoneIntention.getSecond();
        Phone.LocalCallingData localCallingData = new Phone.LocalCallingData();
        localCallingData.setAction(intention.getAction());
        if (intention.getContacts() != null && intention.getContacts().isPresent()) {
            List<Phone.Contact> contactsCleared = new ArrayList<>();
            for (Phone.Contact contact : intention.getContacts().get()) {
                contact.setName("");
                contact.setId("");
                contact.setNumber("");
                contactsCleared.add(contact);
            }
            localCallingData.setContacts(contactsCleared);
        }

        return APIUtils.buildContext(localCallingData);
    }
}
