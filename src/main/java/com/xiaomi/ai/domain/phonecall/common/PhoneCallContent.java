/*
 * Carries what the client should speak, display and dial, plus an optional message text, a
 * microphone flag and the match result behind the reply. The SerializedName annotations make Gson
 * write snake_case keys and also accept the camelCase spellings when reading.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallContent {
    @SerializedName(value = "to_speak", alternate = "toSpeak")
    private String toSpeak;
    @SerializedName(value = "to_display", alternate = "toDisplay")
    private String toDisplay;
    @SerializedName(value = "phone_list", alternate = "phoneList")
    private List<PhoneItem> phoneList;
    @SerializedName(value = "message_text", alternate = "messageText")
    private String messageText;
    private boolean openMic;
    private MatchRet matchRet;

    /**
     * Only this constructor gives every field except matchRet a non-null default.
     */
    public PhoneCallContent() {
        this.toSpeak = "";
        this.toDisplay = "";
        this.phoneList = new ArrayList<>();
        this.messageText = "";
        this.openMic = false;
    }

    /**
     * Leaves messageText null. The phones argument is stored as the same list object the caller
     * passed.
     */
    public PhoneCallContent(String speak, String display, List<PhoneItem> phones, boolean openMic) {
        this.toSpeak = speak;
        this.toDisplay = display;
        this.phoneList = phones;
        this.openMic = openMic;
    }

    /**
     * Same as the four-argument form but also sets messageText. In every constructor matchRet
     * stays null until setMatchRet is called.
     */
    public PhoneCallContent(String speak, String display, List<PhoneItem> phones,
            boolean openMic, String sendMessage) {
        this.toSpeak = speak;
        this.toDisplay = display;
        this.phoneList = phones;
        this.openMic = openMic;
        this.messageText = sendMessage;
    }

    public MatchRet getMatchRet() { return matchRet; }

    public String getMessageText() { return messageText; }

    public List<PhoneItem> getPhoneList() { return phoneList; }

    public String getToDisplay() { return toDisplay; }

    public String getToSpeak() { return toSpeak; }

    public boolean isOpenMic() { return openMic; }

    public void setMatchRet(MatchRet matchRet) { this.matchRet = matchRet; }

    public void setMessageText(String messageText) { this.messageText = messageText; }

    public void setOpenMic(boolean openMic) { this.openMic = openMic; }

    public void setPhoneList(List<PhoneItem> phoneList) { this.phoneList = phoneList; }

    public void setToDisplay(String toDisplay) { this.toDisplay = toDisplay; }

    public void setToSpeak(String toSpeak) { this.toSpeak = toSpeak; }

    /**
     * Embeds matchRet through its own toString, which shows only the contact count.
     */
    @Override
    public String toString() {
        return "PhoneCallContent{" +
                "toSpeak='" + toSpeak + '\'' +
                ", toDisplay='" + toDisplay + '\'' +
                ", phoneList=" + phoneList +
                ", messageText='" + messageText + '\'' +
                ", openMic=" + openMic +
				", matchRet=" + matchRet +
                '}';
    }
}
