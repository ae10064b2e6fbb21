/*
 * Runs on-device voice query handling on one looper thread named OfflineThread and reports every
 * outcome to a LocalEngineListener through numbered handler messages. A query arrives as message
 * 0, usually from startOfflineNlpRequest2, passes a confidence check, is tried against the
 * personal cache, and otherwise goes through EdgeNluFacade for an intention that becomes a
 * LocalSpeechResult. sendResult and dispatchResult then post the local result, the final result
 * and instructions, or an end-of-turn message back to the same handler. Fields such as
 * localResult, mOfflineDialogId, displayQuery and useOnlineResult are shared between these steps,
 * and init must run before anything posts to handler.
 */
package com.xiaomi.ai;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.common.PreferenceHelper;
import app.intent.JsonHelper;
import app.offline.OfflineDataLoader;
import app.voice.assistant.ContextRegistry;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.EdgeNluFacade;
import com.xiaomi.ai.edge.common.model.EdgeAnswerResult;
import com.xiaomi.ai.edge.model.EdgeAnswerResultV3;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.baselibrary.utils.SimpleTask;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.execute.AppListManager;

import debug.DebugUtil;
import dispatch.DispatchPayload;
import report.ReportManager;

import storage.OfflineDataEntry;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineProxy {

    public static volatile OfflineProxy instance;

    /**
     * Threshold a query's confidence must exceed. Each message 0 overwrites it with the payload's
     * confidence_line, so 0.6 holds only until the first request.
     */
    public double CONFIDENCE_LINE = 0.6;
    public Handler handler;
    public LocalEngineListener callback;
    public OfflineDataLoader dataSync;
    /**
     * Last sync time in epoch milliseconds; 0 means it has not been loaded yet, so syncOfflineData
     * reads it from preferences first.
     */
    public Long lastSyncTime = 0L;
    /**
     * 1000 * 60 * 1000 = 60,000,000 ms, that is 1000 minutes or about 16.7 hours between cache
     * reloads.
     */
    public static final Long syncIntervalMillis = (long) 1000 * 60 * 1000;
    public OfflineDataManager personalCache;
    public boolean offlineEnabled = true;
    /**
     * Set from each request's isDisplayQuery; when false, dispatchResult does not queue message 9
     * with the local result.
     */
    public boolean displayQuery = true;
    /**
     * Empty until the first message 0 assigns a UUID; buildLocalResult copies it into each
     * result's requestId.
     */
    public String mOfflineDialogId = "";
    public boolean mIsTemplate;
    public volatile boolean isReleased = false;
    public LocalSpeechResult localResult;

    /**
     * Set through setLastTurnHasOpenMic and read by sendResult to pick between reporting only and
     * full dispatch.
     */
    public boolean lastTurnHasOpenMic;
    /**
     * This class only writes it: getFinalResponse and handleAnswerV3 set it per result.
     */
    public boolean useOnlineResult = true;

    /**
     * Double-checked locking on a volatile instance field, so other threads see a fully built
     * object.
     */
    public static OfflineProxy getInstance() {
        if (instance == null) {
            synchronized (OfflineProxy.class) {
                if (instance == null) {
                    instance = new OfflineProxy();
                }
            }
        }
        return instance;
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Creates the handler on the looper named OfflineThread, so every message, including the NLU
     * work of message 0, runs on that single thread in queue order. Calling init again replaces
     * the loader, listener and handler.
     */
    public void init(LocalEngineListener listener) {
        dataSync = new OfflineDataLoader();
        personalCache = OfflineDataManager.getInstance();
        this.callback = listener;
        handler = new Handler(HandlerThreadManager.getLooper2("OfflineThread")) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 13 hands the built local result to onLocalResult; message 14 ends
                    // the turn through onFinish. sendResult and dispatchResult post both.
                    case 13:
                        callback.onLocalResult((LocalSpeechResult) msg.obj);
                        break;
                    case 14:
                        LogUtils.i("OfflineProxy", "MSG_OFFLINE_LOCAL_ERROR ");
                        callback.onFinish();
                        break;
                    case 0:
                        // 离线 NLP 请求
                        if (TextUtils.isEmpty(mOfflineDialogId)) {
                            mOfflineDialogId = UUID.randomUUID().toString();
                            LogUtils.d("OfflineProxy", " ------mOfflineDialogId = " + mOfflineDialogId);
                        }
                        String data = (String) msg.obj;
                        double confidence = 0.0;
                        String query = "";
                        try {
                            // A null obj leaves query empty, so the check below ends the turn with
                            // onFinish.
                            if (data != null) {
                                JSONObject jsObj = new JSONObject(data);
                                if (DebugUtil.isAutotest()) {
                                    JsonHelper.log("OfflineProxy", JsonHelper.gson.toJson(jsObj));
                                }
                                query = jsObj.optString("query");
                                confidence = jsObj.optDouble("key_confidence");
                                CONFIDENCE_LINE = jsObj.optDouble("confidence_line");
                                displayQuery = jsObj.optBoolean("isDisplayQuery");
                                mIsTemplate = jsObj.optBoolean("is_template");
                                LogUtils.d("OfflineProxy", "mIsTemplate = " + mIsTemplate + "  mOfflineDialogId = " + mOfflineDialogId);
                            }
                            if (TextUtils.isEmpty(query) || confidence <= CONFIDENCE_LINE) {
                                LogUtils.d("OfflineProxy", "handleOfflineResult() return");
                                callback.onFinish();
                                return;
                            }
                            ReportManager.getInstance().onAsrRecvLocal();
                            // A cache hit has already queued messages 9 and 7, so the handler
                            // returns without running edge NLU or calling onFinish.
                            boolean personalCacheFlag = personalCache(query);
                            if (personalCacheFlag) {
                                return;
                            }

                            JSONObject queryJson = buildQueryJson(query, confidence);
                            // Edge NLU runs on the looper thread, which may lack a context class
                            // loader; this sets one before the facade is called.
                            ensureContextClassLoader();
                            // Null on failure; buildLocalResult then leaves the domain unset and
                            // dispatchResult ends the turn with message 14.
                            JSONObject intentionJson = solveIntention2(queryJson);
                            LocalSpeechResult localSpeechResult = buildLocalResult(query, (float) confidence, intentionJson);
                            // An UNINSTALL intention is passed on as null, so the result still
                            // reaches the listener through message 13 but dispatchResult stops at
                            // message 14 without building instructions.
                            boolean isUninstallIntention = isUninstallAction(intentionJson);
                            if (isUninstallIntention) {
                                sendResult(localSpeechResult, null);
                            } else {
                                sendResult(localSpeechResult, intentionJson);
                            }
                        } catch (JSONException e) {
                            LogUtils.e("OfflineProxy", "Exception: ", e);
                            callback.onFinish();
                            return;
                        }
                        break;
                    case 2:
                        callback.onStart();
                        break;
                    case 6:
                        callback.onPartialText(String.valueOf(msg.obj));
                        break;
                    case 9:
                        callback.onFinalResult((AiResult) msg.obj);
                        break;
                    case 5:
                        callback.onCancel();
                        break;
                    case 3:
                        callback.onStop();
                        break;
                    case 8:
                        callback.onSpeechEvent((SelteToSpeechError) msg.obj);
                        break;
                    case 4:
                        callback.onWarning(msg.arg1, String.valueOf(msg.obj));
                        break;
                    case 1:
                        callback.onError(msg.arg1, String.valueOf(msg.obj));
                        break;
                    case 7:
                        // A null payload is ignored. A SwitchTone instruction, or an engine that
                        // reports switch tone active, triggers resetOfflineState before the
                        // instructions and result go to the listener.
                        DispatchPayload payload = (DispatchPayload) msg.obj;
                        if (payload != null) {
                            Instruction[] instructions = payload.getInstructions();
                            if (hasSwitchToneInstruction(instructions)) {
                                resetOfflineState();
                            }
                            callback.onInstructionsParsed(instructions, payload.getResult());
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * True if the array holds a General.SwitchTone instruction or the engine says switch tone is
     * active, so the second check alone can make it true for any array, even null.
     */
    public static boolean hasSwitchToneInstruction(Instruction[] instructions) {
        boolean hasSwitchTone = findInstruction("General.SwitchTone", instructions) != null;
        boolean enabled = ConversationManager2.getInstance().getEngine().isSwitchToneActive();
        return hasSwitchTone || enabled;
    }

    /**
     * Linear scan that returns the first instruction whose header full name matches exactly; a
     * null or empty array gives null.
     */
    public static Instruction findInstruction(String instructionName, Instruction[] instructions) {
        if (instructions != null && instructions.length > 0) {
            for (int i = 0; i < instructions.length; i++) {
                if (instructions[i].getHeader().getFullName().equals(instructionName)) {
                    return instructions[i];
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when the debug offline switch is closed or offline handling is disabled. The
     * payload uses confidence 1.0 against a line of 0.6, so the query always passes the check in
     * message 0, and isDisplayQuery false keeps dispatchResult from queuing message 9.
     */
    public void startOfflineNlpRequest2(String query) {
        if (DebugUtil.isOfflineSwitchClosed()) {
            return;
        }
        if (!offlineEnabled) {
            return;
        }

        LogUtils.d("OfflineProxy", "startOfflineNlpRequest()");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("query", query);
            jsonObject.put("domain", "");
            jsonObject.put("key_confidence", 1.0);
            jsonObject.put("confidence_line", 0.6);
            jsonObject.put("isDisplayQuery", false);
            jsonObject.put("is_template", true);
        } catch (JSONException e) {
            LogUtils.i("OfflineProxy", "exception = " + e);
        }
        // Clearing the queue drops every message still waiting, including older queries and
        // undelivered 9, 7 or 14 messages, so only the newest query is processed.
        handler.removeCallbacksAndMessages(null);
        handler.obtainMessage(0, jsonObject.toString()).sendToTarget();
    }

    /**
     * Message 13 is queued in each branch of the choice below. On the else branch it is queued
     * after cancelPending clears the queue.
     */
    public final void sendResult(LocalSpeechResult localResult, JSONObject intentionJson) {
        setLocalResult(localResult);
        boolean isOpenInstruction = lastTurnHasOpenMic;
        LogUtils.d("OfflineProxy", "mLastTurnHasOpenMicInstruction = " + isOpenInstruction);
        // With network and an open-mic last turn, the local result is only reported and the turn
        // is closed, leaving the intention undispatched.
        if (NetworkInfoUtils.isNetworkAvailable(ContextRegistry.getInstance().getContext()) && isOpenInstruction) {
            LogUtils.d("OfflineProxy", "mLastTurnHasOpenMicInstruction = true" + ", return");
            handler.obtainMessage(13, localResult).sendToTarget();
            handler.obtainMessage(14).sendToTarget();
        } else {
            cancelPending();
            handler.obtainMessage(13, localResult).sendToTarget();
            dispatchResult(localResult, intentionJson, true);
        }
    }

    /**
     * Removes every pending message and callback; handler is non-null only between init and
     * releaseEngine.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True only when action equals UNINSTALL exactly; a null object or a missing key gives false.
     */
    public static boolean isUninstallAction(JSONObject intentionJson) {
        if (null != intentionJson && intentionJson.has("action")) {
            String action = intentionJson.optString("action");
            return TextUtils.equals(action, "UNINSTALL");
        }
        return false;
    }

    /**
     * A null intention ends the turn with message 14. Otherwise the phonecall domain asks
     * solveAnswerV3 for instructions directly, and every other domain builds a final answer
     * through getFinalResponse; both end by queuing message 7 or 14. sendResult always passes true
     * for isOnlineTimeOut.
     */
    public final void dispatchResult(LocalSpeechResult localResult, JSONObject intentionJson, boolean isOnlineTimeOut) {
        if (intentionJson == null) {
            handler.obtainMessage(14).sendToTarget();
            return;
        }
        if (displayQuery) {
            localResult.setIsOnlineTimeOut(isOnlineTimeOut);
            handler.obtainMessage(9, localResult).sendToTarget();
        }
        // The request and session ids are written into the intention JSON before solveAnswerV3
        // sees it, and the local result is sent with the instructions.
        if ("phonecall".equals(localResult.getDomain())) {
            try {
                JSONObject handleInstructionJson = localResult.getIntentionJson();
                if (handleInstructionJson != null) {
                    handleInstructionJson.put("request_id", localResult.getRequestId());
                    handleInstructionJson.put("session_id", localResult.getSessionId());
                }
                // When no instructions are produced or an exception occurs, the turn ends with
                // message 14.
                AppListManager.getInstance().getRequestEnv().getContext().setWaitUntilResourceLoaded(true);
                EdgeAnswerResultV3 edgeAnswerResultV3 = handleAnswerV3(null, handleInstructionJson);
                if (edgeAnswerResultV3 != null) {
                    List<Instruction> edgeRespInstructions = edgeAnswerResultV3.getEdgeRespInstructions();
                    if (edgeRespInstructions != null) {
                        Instruction[] instructions = edgeRespInstructions.toArray(new Instruction[edgeRespInstructions.size()]);
                        DispatchPayload dp = new DispatchPayload(instructions, localResult);
                        handler.obtainMessage(7, dp).sendToTarget();
                        return;
                    }
                }
                handler.obtainMessage(14).sendToTarget();
            } catch (Exception e) {
                LogUtils.e("OfflineProxy", "error", e);
                handler.obtainMessage(14).sendToTarget();
            }

        } else {
            // localResult is a LocalSpeechResult, so getFinalResponse takes its offline branch,
            // calls buildFinalResponse with no online result and sets useOnlineResult false.
            JSONObject resultJs = handleOnResult2(localResult);
            // getFinalResponse can return null when solveAnswer2 fails, and
            // optJSONObject("response") is then null, so the turn ends with message 14.
            JSONObject responseJs = resultJs.optJSONObject("response");
            if (responseJs == null) {
                handler.obtainMessage(14).sendToTarget();
                return;
            }
            // The request id comes from the stored local result, which sendResult set just before,
            // or is empty when none is stored.
            AiResult aiResult = NlpResponseParser.parseLocalResult(responseJs.toString(), getLocalResult() == null ? "" : getLocalResult().requestId);
            aiResult.setIsOnlineTimeOut(isOnlineTimeOut);
            ReportManager.getInstance().onNlpRecv();

            // Instructions are parsed from the whole wrapper, while the AiResult comes from its
            // response part only.
            DispatchPayload dp = new DispatchPayload(NlpResponseParser.parseInstructions(resultJs), aiResult);
            handler.obtainMessage(7, dp).sendToTarget();
        }
    }

    public LocalSpeechResult getLocalResult() {
        return localResult;
    }

    public void setLocalResult(LocalSpeechResult localResult) {
        this.localResult = localResult;
    }

    /**
     * Serialises aiResult with gson so the facade gets JSON, or null when aiResult is null. A
     * JSONException during that conversion is logged and null is returned, which
     * buildFinalResponse passes on as a null response.
     */
    public final EdgeAnswerResult solveAnswer2(AiResult aiResult, JSONObject intentionJson) {
        EdgeAnswerResult result = null;
        try {
            result = EdgeNluFacade.getInstance().solveAnswer(intentionJson,
                    aiResult == null ? null : new JSONObject(JsonHelper.gson.toJson(aiResult))
                    , AppListManager.getInstance().getRequestEnv());
        } catch (JSONException e) {
            LogUtils.e("OfflineProxy", "Exception", e);
        }
        return result;
    }

    /**
     * dialogId becomes the id of the last instruction that carries one, else mOfflineDialogId, and
     * is only logged. useOnlineResult changes only when the facade returns a result with event
     * info: false when the network is up and use_online_query is false, otherwise true. Any
     * exception is logged and ret, possibly already assigned, is returned.
     */
    public EdgeAnswerResultV3 handleAnswerV3(List<Instruction> instList, JSONObject instJs) {
        EdgeAnswerResultV3 ret = null;
        try {
            ret = EdgeNluFacade.getInstance().solveAnswerV3(instJs, instList, AppListManager.getInstance().getRequestEnv());
            String dialogId = mOfflineDialogId;
            if (instList != null) {
                for (Instruction inst : instList) {
                    if (inst != null) {
                        if (inst.getDialogId() != null && inst.getDialogId().isPresent()) {
                            dialogId = (String) inst.getDialogId().get();
                        }
                    }
                }
            }
            if (ret == null) {
                return ret;
            }
            JSONObject eventInfoJs = ret.getEdgeEventInfoJS();
            if (eventInfoJs == null) {
                return ret;
            }

            LogUtils.i("OfflineProxy", "-------" + "dialogId = " + dialogId);
            boolean useOnlineQuery = eventInfoJs.optBoolean("use_online_query");
            LogUtils.i("OfflineProxy", "useOnlineResult = " + useOnlineQuery);

            if (NetworkInfoUtils.isNetworkAvailable(ContextRegistry.getInstance().getContext()) && !useOnlineQuery) {
                LogUtils.i("OfflineProxy", "phone net offline result report");
                useOnlineResult = false;
            } else {
                useOnlineResult = true;
            }
        } catch (Exception e) {
            LogUtils.e("OfflineProxy", "Exception", e);
        }
        return ret;
    }

    public final JSONObject buildQueryJson(String query, double confidence) throws JSONException {
        JSONObject queryJson = new JSONObject();
        queryJson.put("query", query);
        queryJson.put("confidence", confidence);
        return queryJson;
    }

    /**
     * Any exception from the facade is logged and null is returned; the third argument is always
     * null here.
     */
    public final JSONObject solveIntention2(JSONObject queryJson) {
        JSONObject instructionJson = null;
        try {
            instructionJson = EdgeNluFacade.getInstance()
                    .solveIntention(queryJson, AppListManager.getInstance().getRequestEnv(), null);
        } catch (Exception e) {
            LogUtils.e("OfflineProxy", "Exception: ", e);
        }
        return instructionJson;
    }

    /**
     * Always returns a non-null wrapper, so callers check its response key rather than the object
     * itself.
     */
    public final JSONObject handleOnResult2(AiResult localSpeechResult) {
        JSONObject resultJs = getFinalResponse(localSpeechResult);
        JSONObject stringJSONObject = new JSONObject();
        try {
            stringJSONObject.put("response", resultJs);
        } catch (JSONException e) {
            LogUtils.d("OfflineProxy", "handleOnResult() e = " + e.toString());
        }
        return stringJSONObject;
    }

    /**
     * An offline result is answered from itself alone. Any other result, including null, is merged
     * with the stored localResult, whose session and request ids are first replaced by the online
     * ones. Example: with no stored local result and a domain other than phonecall, the empty
     * JSONObject created first is returned.
     */
    public final JSONObject getFinalResponse(AiResult aiResult) {
        JSONObject resultJs = new JSONObject();
        if (aiResult instanceof LocalSpeechResult) {
            LogUtils.d("OfflineProxy", "getFinalResponse offline result");
            LocalSpeechResult mLocalSpeechResult = (LocalSpeechResult) aiResult;
            ReportManager.getInstance().onOfflineFinalResult(mLocalSpeechResult.getQuery());
            resultJs = buildFinalResponse(mLocalSpeechResult, null);
            useOnlineResult = false;
        } else {
            useOnlineResult = true;
            LocalSpeechResult mlocalSpeechResult = getLocalResult();
            if (null != mlocalSpeechResult || (null != aiResult && "phonecall".equals(aiResult.getDomain()))) {
                LogUtils.d("OfflineProxy", "getFinalResponse online and offline combine result");
                if (null != mlocalSpeechResult && null != aiResult) {
                    mlocalSpeechResult.setSessionAndRequestId(aiResult.getSessionId(), aiResult.getRequestId());
                }
                resultJs = buildFinalResponse(mlocalSpeechResult, aiResult);
            }
        }
        return resultJs;
    }

    /**
     * Returns null when solveAnswer2 yields null, otherwise the facade's response JSON; a
     * JSONException from put is logged and the empty object is returned.
     */
    public final JSONObject buildFinalResponse(LocalSpeechResult localSpeechResult, AiResult aiResult) {
        JSONObject resultJs = new JSONObject();
        try {
            JSONObject inst = localSpeechResult == null ? null : localSpeechResult.getIntentionJson();
            if (inst != null) {
                inst.put("request_id", localSpeechResult.getRequestId());
                inst.put("session_id", localSpeechResult.getSessionId());
            }
            ensureContextClassLoader();

            EdgeAnswerResult edgeAnswerResult = solveAnswer2(aiResult, inst);
            if (edgeAnswerResult == null) {
                return null;
            }
            resultJs = edgeAnswerResult.getEdgeRespJS();
        } catch (JSONException e) {
            LogUtils.e("OfflineProxy", "Exception", e);
        }
        return resultJs;
    }

    /**
     * 在个人缓存中查找该 query，命中唯一且未过期的结果时直接下发
     */

    public boolean personalCache(String query) throws JSONException {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        LogUtils.d("OfflineProxy", "personalCache()");
        List<OfflineDataEntry> list = OfflineDataManager.getInstance().queryByKey(query);

        if (list == null || list.size() == 0) {
            return false;
        } else {
            // Any entry of type 4 sends the query to edge NLU, whatever else the list holds.
            for (OfflineDataEntry entry : list) {
                if (entry.getType() == 4) {
                    return false;
                }
            }
            // Only a single entry is served; two or more fall through. Example: one entry whose
            // timeoutTimestamp is still ahead of now is sent, while one already past returns
            // false.
            if (list.size() == 1) {
                Long timeoutTimestamp = list.get(0).getTimeoutTimestamp();
                LogUtils.d("OfflineProxy", "personal cache data "  + "  timeoutTimestamp = " + timeoutTimestamp + "  time = " + System.currentTimeMillis());
                if (timeoutTimestamp > System.currentTimeMillis()) {
                    String content = list.get(0).getValue();
                    JSONObject resultJsObj = null;
                    try {
                        JSONObject cacheJsObj = new JSONObject(content);
                        resultJsObj = new JSONObject();
                        resultJsObj.put("response", cacheJsObj);
                    } catch (JSONException e) {
                        LogUtils.d("OfflineProxy", "personal data cache exception : " + e.toString());
                    }
                    AiResult aiResult = NlpResponseParser.parseNlpResult(resultJsObj);
                    EngineRequests.RequestBuilder requestBuilder = new EngineRequests.RequestBuilder();
                    // The parsed result is queued as message 9 before its instructions as message
                    // 7, so the listener sees the final result first.
                    handler.obtainMessage(9, aiResult).sendToTarget();
                    dispatchPersonalInstructions(requestBuilder.build(resultJsObj), aiResult);
                    return true;
                }
            }
        }

        return false;
    }

    public final void dispatchPersonalInstructions(final Instruction[] instructions, AiResult aiResult) {
        LogUtils.d("OfflineProxy", "Personal Data handle instruction");
        DispatchPayload dp = new DispatchPayload(instructions, aiResult);
        handler.obtainMessage(7, dp).sendToTarget();
    }

    public void pushToPersonalCache(String type, String query, int confidence, String content) {
        personalCache.saveOrUpdatePlatData(type, query, confidence, content);
    }

    public void resetOfflineState() {
        DebugUtil.isMiui();
    }

    /**
     * Sets the context class loader to the one that loaded EngineBridge only when the thread has
     * none, leaving an existing loader in place.
     */
    public final void ensureContextClassLoader() {
        if (Thread.currentThread().getContextClassLoader() == null) {
            Thread.currentThread().setContextClassLoader(EngineBridge.class.getClassLoader());
        }
    }

    /**
     * The domain taken from the intention later decides, in dispatchResult, between the phonecall
     * path and the general answer path; with no intention the domain is not set.
     */
    public final LocalSpeechResult buildLocalResult(String query, float confidence, JSONObject intentionJson) {
        LocalSpeechResult localSpeechResult = new LocalSpeechResult();
        localSpeechResult.requestId = mOfflineDialogId;
        localSpeechResult.query = query;
        localSpeechResult.localAsrConfidence = confidence;
        localSpeechResult.isUsingMiAiEngine = false;
        localSpeechResult.displayDuration = Integer.MIN_VALUE;
        if (intentionJson != null) {
            localSpeechResult.setIntentionJson(intentionJson);
            localSpeechResult.domain = intentionJson.optString("domain");
        }
        return localSpeechResult;
    }

    public void setOfflineEnabled(boolean enabled) {
        offlineEnabled = enabled;
    }

    /**
     * dataSync is created by init, so init must run first; SkillPageRequest calls this with true
     * after a page brings a query list.
     */
    public void setSyncEnabled(boolean enabled) {
        dataSync.refreshAsync(enabled);
    }


    /**
     * The check and reload run in a background task tagged sync_data, so the caller does not
     * block.
     */
    public void syncOfflineData() {
        new SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                // Example: with no stored value the time stays 0, so any current time exceeds 0 +
                // 60,000,000 and the sync runs.
                if (lastSyncTime == 0) {
                    lastSyncTime = PreferenceHelper.getPrefs().getLong("offlineDataUpdateTime", 0L);
                }
                Long now = System.currentTimeMillis();
                if (now > lastSyncTime + syncIntervalMillis) {
                    LogUtils.d("OfflineProxy", "syncData");
                    personalCache.reloadCache();
                    lastSyncTime = now;
                    // The timestamp is persisted so each new process reads the latest value.
                    PreferenceHelper.getPrefs().edit().putLong("offlineDataUpdateTime", lastSyncTime).apply();
                    SkillPageRequest.requestFirstSkillPage(ContextRegistry.getInstance().getContext());
                }
                return null;
            }
        }.setTag("sync_data").execute();
    }

    /**
     * Drops pending messages, quits the looper thread and nulls handler; methods that post to
     * handler need init again afterwards. Exceptions are logged, not thrown.
     */
    public void releaseEngine() {
        try {
            if (handler != null) {
                LogUtils.d("OfflineProxy", "quit OfflineThread in releaseEngine" + handler);
                handler.removeCallbacksAndMessages(null);
                HandlerThreadManager.quitThread("OfflineThread");
                handler = null;
            }
        } catch (Exception e) {
            LogUtils.e("OfflineProxy", "", e);
        }
    }

    public void setLastTurnHasOpenMic(boolean hasOpenMic) {
        lastTurnHasOpenMic = hasOpenMic;
    }
}
