/*
 * Holds one assistant result as plain fields read through getters. It covers session and request
 * ids, voiceprint registration, query and delete outcomes, domain, intention, directive and action
 * data, text to speak or display, translation output and raw JSON. The fields are package-private
 * and have no setters except for translation and online timeout, so only classes in com.xiaomi.ai
 * can fill the rest. Any field never assigned keeps its Java default of null, false or 0.
 */
package com.xiaomi.ai;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiResult {
    String sessionId;
    boolean isRegFinal;
    boolean regSuccess;
    String voiceUserId;
    /**
     * Returned by reference from getVoiceprintQueryUserIds, so a caller that edits the list
     * changes this result too.
     */
    List<String> voiceUserIds;
    boolean deleteSuccess;
    String domain;
    String intention;
    String directive;
    String action;
    String response;
    String query;
    String answer;
    String content;
    String toSpeak;
    String toDisplay;
    /**
     * vadIdle and displayDuration read as 0 when never assigned.
     */
    int vadIdle;
    int displayDuration;
    String extraMessage;
    String requestId;
    String answerText;
    /**
     * Stays null until setTranslationResult is called.
     */
    TranslationResult translationResult;
    JSONArray regResult;
    JSONObject regResponse;
    boolean openMic;
    int unknownDomainAction;
    boolean isOnlineTimeOut;

    /**
     * Fields are public, so the setters are only one way to fill it. Until set, success and
     * complete are false and errorCode is 0.
     */
    public static class TranslationResult {
        public boolean success;
        public String sourceLanguage;
        public String targetLanguage;
        public String translatedText;
        public int errorCode;
        public boolean complete;

        public void setComplete(boolean complete){
            this.complete = complete;
        }
        public void setSuccess(boolean success){
            this.success = success;
        }
        public  void setErrorCode(int errorCode){
            this.errorCode = errorCode;
        }
        public void setSourceLanguage(String lan){
            sourceLanguage = lan;
        }

        public void setTargetLanguage(String lan){
            targetLanguage = lan;
        }
        public void setTranslatedText(String translatedText){
            this.translatedText = translatedText;
        }

    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isVoiceprintDeleteSuccess() {
        return deleteSuccess;
    }

    public boolean isVoiceprintRegFinal() {
        return isRegFinal;
    }

    /**
     * Reads regSuccess, which is separate from isRegFinal; a final registration step can still
     * report no success.
     */
    public boolean isVoiceprintRecognierSuccess() {
        return regSuccess;
    }

    public String getVoiceprintRecognizedUserId() {
        return voiceUserId;
    }

    public List<String> getVoiceprintQueryUserIds() {
        return voiceUserIds;
    }

    public String getDirective() {
        return directive;
    }

    public String getIntention() {
        return intention;
    }

    public String getResponse() {
        return response;
    }

    public String getDomain() {
        return domain;
    }

    public String getAction() {
        return action;
    }

    public String getQuery() {
        return query;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public String getToSpeak() {
        return toSpeak;
    }

    public String getToDisplay() {
        return toDisplay;
    }

    public boolean isOpenMic() {
        return openMic;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public int getVadIdle() {
        return vadIdle;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getUnknownDomainAction() {
        return unknownDomainAction;
    }

    public String getAnswerText() {
        return answerText;
    }

    public TranslationResult getTranslationResult() {return translationResult;}

    /**
     * Returns the stored JSON array itself rather than a copy.
     */
    public JSONArray getRegResult() {
        return regResult;
    }

    public JSONObject getRegResponse() {
        return regResponse;
    }

    /**
     * False unless setIsOnlineTimeOut(true) was called.
     */
    public boolean getIsOnlineTimeOut(){ return isOnlineTimeOut;}

    public void setTranslationResult(TranslationResult result) {
        translationResult = result;
    }


    public void setIsOnlineTimeOut(boolean isTimeOut){
        isOnlineTimeOut = isTimeOut;
    }
}
