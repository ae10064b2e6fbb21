/*
 * Turns speech-service JSON into SDK objects. parseInstructions reads the response.instructions
 * array into Instruction objects and drops entries that APIUtils cannot read. parseNlpResult fills
 * an AiResult from the first answer of a cloud response. parseLocalResult parses a local-engine
 * JSON string into a LocalSpeechResult. All three methods are static and keep no state, and they
 * log JSON errors instead of throwing them. When a needed part is missing they return null, except
 * parseNlpResult, which returns an AiResult left at its defaults.
 */
package com.xiaomi.ai;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.phonecall.common.DialogStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NlpResponseParser {
    /**
     * This tag is used only for error logs; the warnings in parseInstructions use their own fixed
     * tag.
     */
    public static String TAG = "LocalNlpParser";

    public static Instruction[] parseInstructions(JSONObject response) {
        // A response without a "response" key returns null without logging anything.
        if (!response.has("response")) {
            return null;
        }
        try {

            JSONObject result = response.optJSONObject("response");
            if (!result.has("instructions")) {
                return null;
            }
            // If "instructions" is present but is not an array, getJSONArray throws, and the catch
            // below turns that into null.
            JSONArray instructionArray = result.getJSONArray("instructions");
            if (instructionArray == null) {
                LogUtils.warn("MiSpeechSDK:SpeechEngine", "getInstruction: no instructions");
                return null;
            }
            List<Instruction> instructions = new ArrayList<>(instructionArray.length());
            for (int i = 0; i < instructionArray.length(); i++) {
                // Each element is serialized back to a string and read on its own. A bad entry is
                // logged and skipped, so with three entries and a failing middle one the result
                // holds two.
                try {
                    instructions.add(APIUtils.readInstruction(instructionArray.get(i).toString()));
                } catch (Exception ex) {
                    LogUtils.warn("MiSpeechSDK:SpeechEngine",
                            "getInstruction: failed to readInstruction, " + instructionArray.get(i)
                                    .toString() + "   e = " + ex.toString());
                }
            }
            // An empty array, or one whose entries all failed, gives null rather than an empty
            // array, so callers only need to check for null.
            if (!instructions.isEmpty()) {
                return instructions.toArray(new Instruction[instructions.size()]);
            } else {
                LogUtils.warn("MiSpeechSDK:SpeechEngine", "getInstruction: instruction array is empty");
                return null;
            }

        } catch (JSONException e) {
            LogUtils.error(TAG, "JSONException: ", e);
        }
        return null;
    }

    public static AiResult parseNlpResult(JSONObject response) {
        // All fields are assigned only after every lookup has succeeded. A JSONException at any
        // step therefore returns this object with every field at its default.
        AiResult results = new AiResult();
        try {
            JSONObject result = response.getJSONObject("response");
            // A missing version gives NaN. NaN >= 2.2 is false, so the legacy "toSpeak" key is
            // used.
            double version = result.optDouble("version");
            // A missing "answer" key throws here and ends in the empty result.
            Object answer = result.get("answer");
            JSONObject answerObj = null;
            if (answer instanceof JSONArray) {
                // Only the first answer is used; an empty array throws and ends in the empty
                // result.
                answerObj = ((JSONArray) answer).getJSONObject(0);
            } else if (answer instanceof JSONObject) {
                answerObj = (JSONObject) answer;
            }
            // An answer that is neither an array nor an object, such as a plain string, yields the
            // empty result.
            if (answerObj == null) {
                return results;
            }
            // The intention object is required and throws if absent, while content is optional.
            JSONObject intention = answerObj.getJSONObject("intention");
            JSONObject content = answerObj.optJSONObject("content");
            String sessionId = result.optString("session_id");

            String action = answerObj.optString("action");
            String domain = answerObj.optString("domain");
            String answerStr = answerObj.toString();
            String text = answerObj.optString("text");
            String query = intention.optString("query");
            String toSpeak = null;
            // The version selects the speech key: 2.2 or higher reads "to_speak", and 2.1 reads
            // "toSpeak". Without content, toSpeak stays null.
            if (version >= 2.2) {
                if(content != null){
                    toSpeak = content.optString("to_speak");
                }
            } else {
                if(content != null){
                    toSpeak = content.optString("toSpeak");
                }
            }
            JSONObject toDisplayObj=null;
            if(content != null){
                toDisplayObj = content.optJSONObject("to_display");
            }
            String toDisplay = null;
            // Integer.MIN_VALUE marks a duration that was not given; vadIdle uses the same marker.
            int toDisplayDuration = Integer.MIN_VALUE;
            if(toDisplayObj != null){
                toDisplay = toDisplayObj.optString("text");
                toDisplayDuration = toDisplayObj.optInt("duration", Integer.MIN_VALUE);
            }
            int action_ = 0;
            if(content != null){
                // When content is present but this key is absent, optInt gives 0.
                action_ = content.optInt("unknown_domain_action");
            }
            boolean openMic = false;
            if(content != null){
                openMic = content.optBoolean("open_mic", false);
            }

            String directive = null;
            if(content != null){
                // When content exists but has no directive, optString gives an empty string; when
                // content is absent, the value stays null.
                directive = content.optString("directive");
            }
            int vadIdle = Integer.MIN_VALUE;
            if(content != null){
                vadIdle=  content.optInt("vad_idle", Integer.MIN_VALUE);
            }
            results.answerText =  text ;
            results.query = query;
            results.intention = intention.toString();
            results.content = content==null?null:content.toString();
            // The request id comes from the top-level meta object and is an empty string when meta
            // is absent.
            results.requestId = response.optJSONObject("meta")==null?"":response.optJSONObject("meta").optString("request_id");
            results.sessionId = sessionId;
            results.domain = domain;
            results.action = action;
            results.answer = answerStr;
            results.toSpeak = toSpeak;
            results.toDisplay = toDisplay;
            results.displayDuration = toDisplayDuration;
            results.openMic = openMic;
            results.directive = directive;
            results.unknownDomainAction = action_;
            results.vadIdle = vadIdle;

        } catch (JSONException e) {
            LogUtils.error(TAG, "JSONException: ", e);
        }
        return results;

    }

    public static LocalSpeechResult parseLocalResult(String result, String requestId) {
        try {
            // Null or empty input returns null before any parsing.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            LocalSpeechResult results = new LocalSpeechResult();
            JSONObject localResult = new JSONObject(result);
            JSONObject status = localResult.optJSONObject("status");
            if (status == null) {
                return null;
            }
            int code = status.optInt("code");
            // Only a status code of exactly 200 is accepted. A missing code reads as 0 and returns
            // null.
            if (code != 200) {
                return null;
            }
            String responseRequestId = localResult.optString("request_id");
            String sessionId = localResult.optString("session_id");
            // "answer" must be an array whose first element is an object. Otherwise the exception
            // is caught below and null is returned.
            JSONArray answer = localResult.getJSONArray("answer");
            JSONObject answerObj = answer.getJSONObject(0);
            JSONObject intention = answerObj.getJSONObject("intention");
            JSONObject content = answerObj.optJSONObject("content");
            if (intention != null) {
                DialogStatus.PROCESSING.toString().equals(intention.optString("dialog_status"));
            }
            String action = answerObj.optString("action");
            String domain = answerObj.optString("domain");
            String answerStr = answerObj.toString();
            String text = answerObj.optString("text");
            String query = intention.optString("query");
            // Unlike parseNlpResult, toSpeak and toDisplay start as empty strings here, not null.
            String toSpeak = "";
            boolean openMic = false;
            if(content != null){
                toSpeak = content.optString("to_speak");
                openMic = content.optBoolean("open_mic");
            }
            int vadIdle = Integer.MIN_VALUE;
            if(content != null){
                vadIdle=  content.optInt("vad_idle", Integer.MIN_VALUE);
            }

            String toDisplay = "";
            int toDisplayDuration = Integer.MIN_VALUE;
            if(content != null){
                Object toDisplayObj = content.opt("to_display");
                if(toDisplayObj != null){
                    // to_display can be an object, giving its text (null if absent) and duration,
                    // or any other value. A plain string "hi" gives toDisplay "hi" with the
                    // duration left at Integer.MIN_VALUE.
                    if(toDisplayObj instanceof JSONObject){
                        toDisplay = ((JSONObject)toDisplayObj).optString("text", null);
                        toDisplayDuration = ((JSONObject)toDisplayObj).optInt("duration", Integer.MIN_VALUE);
                    }else {
                        toDisplay = toDisplayObj.toString();
                    }
                }
            }

            results.answerText = text ;
            results.query = query;
            results.intention = intention.toString();
            results.content = content==null?null:content.toString();
            results.domain = domain;
            results.action = action;
            // The raw input string is kept alongside the parsed fields.
            results.response = result;
            results.answer = answerStr;
            results.toSpeak = toSpeak;
            results.openMic = openMic;
            results.toDisplay = toDisplay;
            results.vadIdle = vadIdle;
            results.displayDuration = toDisplayDuration;
            // The response's own request_id wins. If it is empty, the caller's id is used, so a
            // response with no request_id and a caller id "r1" yields "r1".
            if (TextUtils.isEmpty(responseRequestId)) {
                results.requestId = requestId;
            } else {
                results.requestId = responseRequestId;
            }

            results.sessionId = sessionId;
            return results;
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception: ", e);
        }
        return null;
    }


}
