/*
 * Gson model for a client block: a page id, a sub type, a type and text to speak, each mapped from
 * the JSON key of the same name.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class Client {
    @SerializedName("pageId")
    private String pageId;
    @SerializedName("subType")
    private String subType;
    /**
     * toSpeak holds text to be spoken and is stored as given.
     */
    @SerializedName("toSpeak")
    private String toSpeak;
    @SerializedName("type")
    private String type;

    public String getPageId() {
        return this.pageId;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getToSpeak() {
        return this.toSpeak;
    }

    public String getType() {
        return this.type;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setToSpeak(String toSpeak) {
        this.toSpeak = toSpeak;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints toSpeak, subType and type, but leaves pageId out.
     */
    public String toString() {
        return "Client{toSpeak = '" + this.toSpeak + "',subType = '" + this.subType + "',type = '" + this.type + "'}";
    }
}
