/*
 * Plain mutable bean for one shortcut entry: version gates, styling strings, descriptive texts, a
 * path and skill id, and speech and auto-close flags, each reached through its own getter and
 * setter. It carries no mapping annotations, so any mapper matches JSON keys to the field names as
 * they stand.
 */
package com.xiaomi.voiceassistant.fastjson;

public class AiShortcutBean {
    /**
     * aisMinVer, aisUserType and minAiVersion are ints that default to 0 when never set.
     */
    private int aisMinVer;
    private int aisUserType;
    /**
     * The colour and image values are held as raw strings; nothing here parses or checks them.
     */
    private String bgColor;
    private String bgImage;
    private String borderColor;
    private String brief;
    private String coverInfo;
    private String description;
    private String icon;
    private String iconBorderColor;
    private int minAiVersion;
    private String name;
    private String path;
    private String skillId;
    /**
     * Both speech flags start as false.
     */
    private boolean speakEnable;
    private boolean speakTxtEnable;
    private String textColor;
    private String version;
    /**
     * autoClose is the only field with a non-default initial value. A new instance, or one filled
     * by a mapper that skips missing keys, reports true until setAutoClose(false) is called.
     */
    private boolean autoClose = true;

    public int getAisMinVer() {
        return this.aisMinVer;
    }

    public int getAisUserType() {
        return this.aisUserType;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public String getBorderColor() {
        return this.borderColor;
    }

    public String getBrief() {
        return this.brief;
    }

    public String getCoverInfo() {
        return this.coverInfo;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconBorderColor() {
        return this.iconBorderColor;
    }

    public int getMinAiVersion() {
        return this.minAiVersion;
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

    public String getTextColor() {
        return this.textColor;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Returns the autoClose value, which is true unless a setter has changed it.
     */
    public boolean isAutoClose() {
        return this.autoClose;
    }

    public boolean isSpeakEnable() {
        return this.speakEnable;
    }

    public boolean isSpeakTxtEnable() {
        return this.speakTxtEnable;
    }

    public void setAisMinVer(int aisMinVer) {
        this.aisMinVer = aisMinVer;
    }

    public void setAisUserType(int aisUserType) {
        this.aisUserType = aisUserType;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCoverInfo(String coverInfo) {
        this.coverInfo = coverInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBorderColor(String iconBorderColor) {
        this.iconBorderColor = iconBorderColor;
    }

    public void setMinAiVersion(int minAiVersion) {
        this.minAiVersion = minAiVersion;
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

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints only the string fields, under snake_case labels, with version labelled versioncode.
     * It leaves out brief, coverInfo, the three int fields and the three boolean flags.
     */
    public String toString() {
        return "AiShortcutBean{bg_color = '" + this.bgColor + "',path = '" + this.path + "',name = '" + this.name + "',icon = '" + this.icon + "',description = '" + this.description + "',icon_border_color = '" + this.iconBorderColor + "',skill_id = '" + this.skillId + "',text_color = '" + this.textColor + "',border_color = '" + this.borderColor + "',versioncode = '" + this.version + "',bg_image = '" + this.bgImage + "'}";
    }
}
