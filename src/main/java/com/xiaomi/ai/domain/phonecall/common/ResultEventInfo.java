/*
 * Collects the outcome of one request for event reporting. It holds an online and a local
 * EventInfo, the A/B group and version, TTS text, contact-load time, a privacy flag and the query
 * position. getEventInfoJson flattens these into one JSONObject. The query, slots and action of
 * both sides are always included, while match details come from only the side that useOnlineQuery
 * selects.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.xiaomi.ai.domain.phonecall.util.ABTestGroupType;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultEventInfo {
    /**
     * Selects whether onlineInfo or localInfo supplies match_type, contact counts and other_infos
     * in the JSON.
     */
    private boolean useOnlineQuery;
    private EventInfo onlineInfo;
    private EventInfo localInfo;
    private ABTestGroupType groupType;
    /**
     * Stays -1 until setAbTestVersion is called, and is reported as is.
     */
    private int abTestVersion;
    private String ttsContent;
    private long timeLoadContact;
    private boolean hasPrivacyInfo;
    /**
     * Stays 0 by default, and the JSON includes it only when positive.
     */
    private int queryPosition;

    public ResultEventInfo() {
        useOnlineQuery = false;
        groupType = ABTestGroupType.DEFAULT;
        onlineInfo = new EventInfo();
        localInfo = new EventInfo();
        abTestVersion = -1;
        ttsContent = "";
        timeLoadContact = 0;
        hasPrivacyInfo = false;
        queryPosition = 0;
    }

    /**
     * The copy is shallow: both objects share the same onlineInfo and localInfo, so changes to
     * either EventInfo show through both.
     */
    public ResultEventInfo(ResultEventInfo that) {
        this.useOnlineQuery = that.useOnlineQuery;
        this.groupType = that.groupType;
        this.onlineInfo = that.onlineInfo;
        this.localInfo = that.localInfo;
        this.abTestVersion = that.abTestVersion;
        this.ttsContent = that.ttsContent;
        this.timeLoadContact = that.timeLoadContact;
        this.hasPrivacyInfo = that.hasPrivacyInfo;
        this.queryPosition = that.queryPosition;
    }

    public int getAbTestVersion() {
        return abTestVersion;
    }

    /**
     * Builds a new JSONObject on each call and also prints it to standard output. A JSONException
     * from put is rethrown as an unchecked IllegalStateException.
     */
    public JSONObject getEventInfoJson(String recordJsonStr, String localVersion) {
        try {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("use_online_query", useOnlineQuery);
        jsonObject.put("ab_test_version", abTestVersion);
        jsonObject.put("group_type", groupType);
        jsonObject.put("tts_content", ttsContent);
        jsonObject.put("time_load_contact", timeLoadContact);
        jsonObject.put("online_query", onlineInfo.getQuery());
        jsonObject.put("local_query", localInfo.getQuery());
        // Slots are stored as their toString text rather than as nested JSON.
        jsonObject.put("online_slots", onlineInfo.getSlots().toString());
        jsonObject.put("local_slots", localInfo.getSlots().toString());
        jsonObject.put("online_action", onlineInfo.getAction());
        jsonObject.put("local_action", localInfo.getAction());
        jsonObject.put("has_privacy_info", hasPrivacyInfo);

        // With the default 0 the key is left out; after setQueryPosition(3) the JSON holds
        // "query_position":3.
        if (queryPosition > 0){
            jsonObject.put("query_position", queryPosition);
        }

        // Both branches write the same six keys. match_num is the entry count of the chosen side's
        // otherInfos, so three other matches give match_num 3.
        if (useOnlineQuery) {
            jsonObject.put("match_type", onlineInfo.getMatchType().toString());
            jsonObject.put("is_load_contact_complete", onlineInfo.isLoadContactComplete());
            jsonObject.put("contact_cnt", onlineInfo.getContactCnt());
            jsonObject.put("other_infos", onlineInfo.getOtherInfos().toString());
            jsonObject.put("match_num", onlineInfo.getOtherInfos().size());
            jsonObject.put("contact_type", onlineInfo.getContactType());
        } else {
            jsonObject.put("match_type", localInfo.getMatchType().toString());
            jsonObject.put("is_load_contact_complete", localInfo.isLoadContactComplete());
            jsonObject.put("contact_cnt", localInfo.getContactCnt());
            jsonObject.put("other_infos", localInfo.getOtherInfos().toString());
            jsonObject.put("match_num", localInfo.getOtherInfos().size());
            jsonObject.put("contact_type", localInfo.getContactType());
        }

        System.out.println(jsonObject);
        return jsonObject;
    } catch (JSONException e) {
        throw new IllegalStateException(e);
    }
    }

    public ABTestGroupType getGroupType() {
        return groupType;
    }

    public EventInfo getLocalInfo() {
        return localInfo;
    }

    public EventInfo getOnlineInfo() {
        return onlineInfo;
    }

    public int getQueryPosition() {
        return queryPosition;
    }

    public long getTimeLoadContact() {
        return timeLoadContact;
    }

    public String getTtsContent() {
        return ttsContent;
    }

    public boolean isHasPrivacyInfo() {
        return hasPrivacyInfo;
    }

    public void setAbTestVersion(int abTestVersion) {
        this.abTestVersion = abTestVersion;
    }

    public void setGroupType(ABTestGroupType groupType) {
        this.groupType = groupType;
    }

    public void setHasPrivacyInfo(boolean hasPrivacyInfo) {
        this.hasPrivacyInfo = hasPrivacyInfo;
    }

    public void setLocalInfo(EventInfo localInfo) {
        this.localInfo = localInfo;
    }

    public void setOnlineInfo(EventInfo onlineInfo) {
        this.onlineInfo = onlineInfo;
    }

    public void setQueryPosition(int queryPosition) {
        this.queryPosition = queryPosition;
    }

    public void setTimeLoadContact(long timeLoadContact) {
        this.timeLoadContact = timeLoadContact;
    }

    public void setTtsContent(String ttsContent) {
        this.ttsContent = ttsContent;
    }

    public void setUseOnlineQuery(boolean useOnlineQuery) {
        this.useOnlineQuery = useOnlineQuery;
    }

    public boolean useOnlineQuery() {
        return useOnlineQuery;
    }
}
