/*
 * Turns JSON responses into instructions and result objects. parseInstructions returns null when
 * nothing usable is found. parseAnswer always returns an object, which stays unfilled on a JSON
 * error. parseLocalResult returns null for any failure. The two result parsers read different
 * layouts: parseAnswer reads a nested "response" object with an answer that is an array or an
 * object. parseLocalResult reads a top-level status, an answer array and ids.
 */
package com.xiaomi.ai;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.domain.phonecall.common.DialogStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser
{
    public static String LOG_TAG = "LocalNlpParser";
    
    /**
     * Returns null when "response" or "instructions" is missing, when "instructions" is not an
     * array, or when no entry can be read. Entries that fail are logged and skipped. Example:
     * three entries with one bad one give an array of two.
     */
    public static Instruction[] parseInstructions(JSONObject jsonObject)
    {
        if (!(jsonObject.has("response"))) {
            return null;
        }
        try
        {
            JSONObject jsonObject2 = jsonObject.optJSONObject("response");
            if (!(jsonObject2.has("instructions"))) {
                return null;
            }
            JSONArray jsonArray = jsonObject2.getJSONArray("instructions");
            if (jsonArray == null) {
                LogUtils.logWarn("MiSpeechSDK:SpeechEngine", "getInstruction: no instructions");
                return null;
            }
            ArrayList<Instruction> arrayList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // Each entry has its own try, so one bad instruction does not discard the others.
                try
                {
                    Instruction localInstruction = APIUtils.readInstruction(jsonArray.get(i).toString());
                    arrayList.add(localInstruction);
                }
                catch (Exception e)
                {
                    LogUtils.logWarn("MiSpeechSDK:SpeechEngine", "getInstruction: failed to readInstruction, " + jsonArray.get(i).toString() + "   e = " + e.toString());
                }
            }
            // An array where every entry failed is reported as null rather than as an empty array.
            if (!arrayList.isEmpty()) {
                return arrayList.toArray(new Instruction[arrayList.size()]);
            }
            LogUtils.logWarn("MiSpeechSDK:SpeechEngine", "getInstruction: instruction array is empty");
            return null;
        }
        catch (JSONException e)
        {
            LogUtils.logWarn(LOG_TAG, "JSONException: ", e);
            return null;
        }
    }
    
    /**
     * Fields are copied into the result only after every read has succeeded. A JSONException, such
     * as a missing "answer" or "intention", therefore returns an object with all fields at their
     * defaults instead of null.
     */
    public static AiResult parseAnswer(JSONObject jsonObject)
    {
        AiResult localResult = new AiResult();
        try
        {
            JSONObject jsObj2 = jsonObject.getJSONObject("response");
            // optDouble gives NaN when "version" is missing, and NaN >= 2.2 is false. A missing
            // version is therefore read with the older "toSpeak" key, as is version 2.1.
            double version = jsObj2.optDouble("version");
            Object answerObj = jsObj2.get("answer");
            JSONObject jsonObject2 = null;
            // When the answer is an array, only its first element is used.
            if ((answerObj instanceof JSONArray)) {
                jsonObject2 = ((JSONArray)answerObj).getJSONObject(0);
            } else if ((answerObj instanceof JSONObject)) {
                jsonObject2 = (JSONObject)answerObj;
            } else {
                throw new JSONException("answer is neither an object nor an array");
            }

            // Required: a missing "intention" throws, and the method ends in the catch block.
            JSONObject intention = jsonObject2.getJSONObject("intention");
            JSONObject content = jsonObject2.optJSONObject("content");

            String sessionId = jsObj2.optString("session_id");
            String action = jsonObject2.optString("action");
            String domain = jsonObject2.optString("domain");
            String answer = jsonObject2.toString();
            String text = jsonObject2.optString("text");
            String query = intention.optString("query");
            String toSpeak = null;
            // The key naming changed with protocol version 2.2
            if (version >= 2.2) {
                if (content != null) {
                    toSpeak = content.optString("to_speak");
                }
            } else {
                if (content != null) {
                    toSpeak = content.optString("toSpeak");
                }
            }
            JSONObject todisplay = null;
            if (content != null) {
             todisplay = content.optJSONObject("to_display");
            }
            String toDisplay = null;
            if (todisplay != null) { toDisplay = todisplay.optString("text"); }
            // Integer.MIN_VALUE marks a missing duration, and the same sentinel marks a missing
            // vad_idle further down.
            int dispalyDuration = -2147483648;
            if (todisplay != null) { dispalyDuration = todisplay.optInt("duration", -2147483648); }
            // Defaults to 0 when there is no content or the key is absent.
            int unknownAction = 0;
            if (content != null) {
                unknownAction = content.optInt("unknown_domain_action");
            }
            boolean bOpen = false;
            if (content != null) {
                bOpen = content.optBoolean("open_mic", false);
            }
            String directive = null;
            if (content != null) {
                directive = content.optString("directive");
            }
            int vadIdle = -2147483648;
            if (content != null) {
                vadIdle = content.optInt("vad_idle", -2147483648);
            }
            localResult.answerText = text;
            localResult.query = query;
            localResult.intention = intention.toString();
            if (content != null) {
                localResult.content = content.toString();
            } else {
                localResult.content = null;
            }
            // The request id comes from the top-level "meta" object, not from "response". It stays
            // "" when there is no meta.
            String requestId = "";
            JSONObject metaObject = jsonObject.optJSONObject("meta");
            if (metaObject != null) {
                requestId = metaObject.optString("request_id");
            }
            localResult.requestId = requestId;
            localResult.sessionId = sessionId;
            localResult.domain = domain;
            localResult.action = action;
            localResult.answer = answer;
            localResult.toSpeak = toSpeak;
            localResult.toDisplay = toDisplay;
            localResult.displayDuration = dispalyDuration;
            localResult.openMic = bOpen;
            localResult.directive = directive;
            localResult.unknownDomainAction = unknownAction;
            localResult.vadIdle = vadIdle;
            return localResult;
        }
        catch (JSONException e)
        {
            // Returns the object created at the start, not null, so callers must handle unset
            // fields.
            LogUtils.logWarn(LOG_TAG, "JSONException: ", e);
            return localResult;
        }
    }
    
    /**
     * Returns null for an empty string, a missing status, a status code other than 200, or any
     * exception, including malformed JSON or a missing answer array.
     */
    public static LocalSpeechResult parseLocalResult(String jsonStr, String requestId)
    {
        try
        {
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            LocalSpeechResult localResult = new LocalSpeechResult();
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject uiObj = jsonObj.optJSONObject("status");
            if (uiObj == null) {
                return null;
            }
            // A missing code reads as 0, so it is rejected the same way as an error status.
            if (uiObj.optInt("code") != 200) {
                return null;
            }
            String localRequestId = jsonObj.optString("request_id");
            String localSessionId = jsonObj.optString("session_id");
            // Only the first answer is used. An empty array throws and leads to null.
            JSONArray ansArray = jsonObj.getJSONArray("answer");
            JSONObject ans = ansArray.getJSONObject(0);
            JSONObject intention = ans.getJSONObject("intention");
            JSONObject content = ans.optJSONObject("content");
            boolean shouldEndSession = true;
            if (intention != null) {
                String finalRes = intention.optString("dialog_status");
                if (DialogStatus.PROCESSING.toString().equals(finalRes)) {
                    shouldEndSession = false;
                }
            }
            String action = ans.optString("action");
            String domain = ans.optString("domain");
            String answer = ans.toString();
            String text = ans.optString("text");
            String query = intention.optString("query");
            // Without content, toSpeak is "" rather than null.
            String toSpeak = content == null ? "" : content.optString("to_speak");
            boolean openMic = false;
            if (content != null) {
                openMic = content.optBoolean("open_mic");
            }
            int vadIdle = -2147483648;
            if (content != null) {
                vadIdle = content.optInt("vad_idle", -2147483648);
            }
            // "to_display" may be an object with text and duration or a plain value
            Object toDisplayObj = content == null ? null : content.opt("to_display");
            String toDisplay = "";
            int displayDuration = -2147483648;
            if (toDisplayObj != null) {
                // An object gives its "text" (null if absent) and its duration. Any other value is
                // converted with toString, so a plain string "hi" gives "hi". With no value,
                // toDisplay stays "".
                if ((toDisplayObj instanceof JSONObject)) {
                    toDisplay = ((JSONObject)toDisplayObj).optString("text", null);
                    displayDuration = ((JSONObject)toDisplayObj).optInt("duration", -2147483648);
                } else {
                    toDisplay = toDisplayObj.toString();
                }
            }
            localResult.answerText = text;
            localResult.query = query;
            localResult.intention = intention.toString();
            localResult.content = (content == null ? null : content.toString());
            localResult.domain = domain;
            localResult.action = action;
            // Keeps the raw input string next to the parsed fields.
            localResult.response = jsonStr;
            localResult.answer = answer;
            localResult.toSpeak = toSpeak;
            localResult.openMic = openMic;
            localResult.toDisplay = toDisplay;
            localResult.vadIdle = vadIdle;
            localResult.displayDuration = displayDuration;
            // The request id from the response wins. The caller's id is used only when the
            // response has no id or an empty one.
            localResult.requestId = (TextUtils.isEmpty(localRequestId) ? requestId : localRequestId);
            localResult.sessionId = localSessionId;
            return localResult;
        }
        catch (Exception e)
        {
            LogUtils.logWarn(LOG_TAG, "Exception: ", e);
        }
        return null;
    }
}
