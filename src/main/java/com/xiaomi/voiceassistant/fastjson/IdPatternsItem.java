/*
 * Describes one pattern entry read through Gson: a text, a class name and an enabled value, all
 * kept as strings.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class IdPatternsItem {
    @SerializedName("class_name")
    private String className;
    /**
     * enabled is a String, not a boolean. A JSON true is stored as the text true, so callers must
     * compare strings rather than test a flag.
     */
    @SerializedName("enabled")
    private String enabled;
    @SerializedName("text")
    private String text;

    public String getClassName() {
        return this.className;
    }

    public String getEnabled() {
        return this.enabled;
    }

    public String getText() {
        return this.text;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("IdPatternsItem{text = '");
        sb.append(this.text);
        sb.append("',class_name = '");
        sb.append(this.className);
        sb.append("',enabled = '");
        sb.append(this.enabled);
        sb.append("'}");
        return sb.toString();
    }
}
