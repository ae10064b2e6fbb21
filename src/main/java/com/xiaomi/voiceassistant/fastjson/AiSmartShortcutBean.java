/*
 * Plain mutable bean for a shortcut entry that carries a display name alongside its name, plus
 * path, skill id, version, descriptive texts, and speech and auto-close flags. Unlike the fuller
 * shortcut bean, it has no styling or version-gate fields.
 */
package com.xiaomi.voiceassistant.fastjson;

public class AiSmartShortcutBean {
    private String brief;
    private String description;
    private String displayName;
    private String icon;
    private String name;
    private String path;
    private String skillId;
    /**
     * The version is kept as a string, so ordering versions needs parsing outside this class.
     */
    private String version;
    private boolean speakEnable;
    private boolean speakTxtEnable;
    /**
     * autoClose starts as true, while both speech flags start as false, so a bean built without
     * setters auto-closes by default.
     */
    private boolean autoClose = true;

    public boolean isAutoClose() {
        return this.autoClose;
    }

    public String getBrief() {
        return this.brief;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getSkillId() {
        return this.skillId;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isSpeakEnable() {
        return this.speakEnable;
    }

    public boolean isSpeakTxtEnable() {
        return this.speakTxtEnable;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public void setSpeakEnable(boolean speakEnable) {
        this.speakEnable = speakEnable;
    }

    public void setSpeakTxtEnable(boolean speakTxtEnable) {
        this.speakTxtEnable = speakTxtEnable;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Covers all eleven fields, quoting the strings and printing the booleans bare.
     */
    public String toString() {
        return "AiSmartShorcutBean{path='" + this.path + "', name='" + this.name + "', displayName='" + this.displayName + "', icon='" + this.icon + "', brief='" + this.brief + "', description='" + this.description + "', skillId='" + this.skillId + "', version='" + this.version + "', speakEnable=" + this.speakEnable + ", speakTxtEnable=" + this.speakTxtEnable + ", autoClose=" + this.autoClose + '}';
    }
}
