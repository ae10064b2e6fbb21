/*
 * Holds seven boolean flags that Gson maps to snake_case JSON keys. init puts them into one fixed
 * starting state. After that the setters change single flags, and toString dumps the whole set for
 * logs.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class DriveMode {
    @SerializedName("in_drive_mode")
    private boolean inDriveMode;
    /**
     * Because the field itself is named isPassiveMode, its accessors are getIsPassiveMode and
     * setIsPassiveMode, not the usual isPassiveMode pair.
     */
    @SerializedName("is_passive_mode")
    private boolean isPassiveMode;
    @SerializedName("need_confirm_education")
    private boolean needConfirmEducation;
    @SerializedName("need_finish_education")
    private boolean needFinishEducation;
    @SerializedName("need_reply_education")
    private boolean needReplyEducation;
    @SerializedName("prompt_for_blocked_message_sender")
    private boolean promptForBlockedMessageSender;
    @SerializedName("reinput_button_clicked")
    private boolean reinputButtonClicked;

    public boolean getInDriveMode() {
        return this.inDriveMode;
    }

    public boolean getIsPassiveMode() {
        return this.isPassiveMode;
    }

    public boolean getNeedConfirmEducation() {
        return this.needConfirmEducation;
    }

    public boolean getNeedFinishEducation() {
        return this.needFinishEducation;
    }

    public boolean getNeedReplyEducation() {
        return this.needReplyEducation;
    }

    public boolean getPromptForBlockedMessageSender() {
        return this.promptForBlockedMessageSender;
    }

    public boolean getReinputButtonClicked() {
        return this.reinputButtonClicked;
    }

    /**
     * Sets every flag to false except needConfirmEducation, which becomes true. An object that
     * init has not touched has all seven flags false, since Java defaults booleans to false. The
     * two states therefore differ in exactly that one flag.
     */
    public void init() {
        this.inDriveMode = false;
        this.isPassiveMode = false;
        this.needReplyEducation = false;
        this.needConfirmEducation = true;
        this.needFinishEducation = false;
        this.promptForBlockedMessageSender = false;
        this.reinputButtonClicked = false;
    }

    public void setInDriveMode(boolean inDriveMode) {
        this.inDriveMode = inDriveMode;
    }

    public void setIsPassiveMode(boolean isPassiveMode) {
        this.isPassiveMode = isPassiveMode;
    }

    public void setNeedConfirmEducation(boolean needConfirmEducation) {
        this.needConfirmEducation = needConfirmEducation;
    }

    public void setNeedFinishEducation(boolean needFinishEducation) {
        this.needFinishEducation = needFinishEducation;
    }

    public void setNeedReplyEducation(boolean needReplyEducation) {
        this.needReplyEducation = needReplyEducation;
    }

    public void setPromptForBlockedMessageSender(boolean promptForBlockedMessageSender) {
        this.promptForBlockedMessageSender = promptForBlockedMessageSender;
    }

    public void setReinputButtonClicked(boolean reinputButtonClicked) {
        this.reinputButtonClicked = reinputButtonClicked;
    }

    /**
     * Prints the flags under their JSON key names. The order differs from the field declarations,
     * with needReplyEducation before needConfirmEducation, and each value is wrapped in single
     * quotes.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("DriveMode{in_drive_mode = '");
        sb.append(this.inDriveMode);
        sb.append("',is_passive_mode = '");
        sb.append(this.isPassiveMode);
        sb.append("',need_reply_education = '");
        sb.append(this.needReplyEducation);
        sb.append("',need_confirm_education = '");
        sb.append(this.needConfirmEducation);
        sb.append("',need_finish_education = '");
        sb.append(this.needFinishEducation);
        sb.append("',prompt_for_blocked_message_sender = '");
        sb.append(this.promptForBlockedMessageSender);
        sb.append("',reinput_button_clicked = '");
        sb.append(this.reinputButtonClicked);
        sb.append("'}");
        return sb.toString();
    }
}
