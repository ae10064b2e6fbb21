/*
 * Maps each phone-call action name to a function identifier string, and picks which identifier to
 * report for a request. Each constant's text equals its own constant name, so fromString and
 * toString round-trip the names. getFinalFunc checks the parsed intention's slots through
 * hasRelativeName and swaps in the EMPTY_STORE identifier for QUERY requests.
 */
package com.xiaomi.ai.domain.phonecall.common;

import java.util.List;

public enum ActionType {
    QUERY("QUERY", "social_communication.phonecall.call.call_contact"), 
    BLACK("BLACK", " . . . "),
    EMPTY("EMPTY", "social_communication.phonecall.call.call_default"), 
    PICK_UP("PICK_UP", "social_communication.phonecall.accept.answer_call"), 
    HANG_UP("HANG_UP", "social_communication.phonecall.end.hang_up_the_call"),

    VIEW_ALL_CALLS("VIEW_ALL_CALLS", "social_communication.phonecall.history. "),
    VIEW_OUTGOING_CALLS("VIEW_OUTGOING_CALLS", "social_communication.phonecall.history.get_outgoing_calls"),
    VIEW_MISSED_CALLS("VIEW_MISSED_CALLS", "social_communication.phonecall.history.get_missed_calls"),

    PLAY_RECENT_MISSED_CALLS("PLAY_RECENT_MISSED_CALLS", "social_communication.phonecall. . "),
    PLAY_RECENT_ANSWERED_CALLS("PLAY_RECENT_ANSWERED_CALLS", "social_communication.phonecall. . "),
    PLAY_RECENT_INCOMING_CALLS("PLAY_RECENT_INCOMING_CALLS", "social_communication.phonecall. . "),
    PLAY_RECENT_OUTGOING_CALLS("PLAY_RECENT_OUTGOING_CALLS", "social_communication.phonecall. . "),
    SHOW_CONTACT_NUMBER("SHOW_CONTACT_NUMBER", "social_communication.phonecall.contacts.search_contact_number"),
    MESSAGE_EMPTY("MESSAGE_EMPTY", "social_communication.phonecall.call.text_default"),
    MESSAGE_QUERY_TEXT( "MESSAGE_QUERY_TEXT", "social_communication.phonecall.call.text_contact_a_text"),
    MESSAGE_WITHOUT_CONTACT("MESSAGE_WITHOUT_CONTACT", "social_communication.phonecall.call.text_without_contact"),
    MESSAGE_WITHOUT_TEXT("MESSAGE_WITHOUT_TEXT", "social_communication.phonecall.call.text_without_text"),
    BROWSE("BROWSE", "social_communication.phonecall.call. "), PLAY("PLAY", "social_communication.phonecall.call. "),
    STOP("STOP", "social_communication.phonecall. . "), MESSAGE_SEND("MESSAGE_SEND", "social_communication.phonecall.call. "),
    MESSAGE_DISCARD("MESSAGE_DISCARD", "social_communication.phonecall. . "),

    EMPTY_STORE("EMPTY_STORE", "social_communication.phonecall.call.call_appellation"), QUERY_STORE("QUERY_STORE", "social_communication.phonecall.contacts. "),
    STOP_STORE("STOP_STORE", "social_communication.phonecall. . "), PLAY_STORE("PLAY_STORE", "social_communication.phonecall.contacts.add_contact"),
    BROWSE_STORE("BROWSE_STORE", "social_communication.phonecall. . "),

    NOT_STORE("NOT_STORE", "social_communication.phonecall. . ")
    ;


    /**
     * Name used for parsing and printing; for every constant here it is identical to the constant
     * name.
     */
    private String text;
    /**
     * Identifier returned by getFunc and getFinalFunc. Identifiers are not unique:
     * PLAY_RECENT_MISSED_CALLS and PLAY_RECENT_ANSWERED_CALLS carry the same string, so an
     * identifier cannot be mapped back to one constant.
     */
    private String func;
    ActionType(String text, String func) {
        this.text = text;
        this.func = func;
    }

    public String getText() {
        return this.text;
    }
    public String getFunc() {
        return this.func;
    }

    /**
     * Case-sensitive exact match on text. An unknown or null name returns null, so callers must
     * check; "HANG_UP" gives HANG_UP but "hang_up" gives null.
     */
    public static ActionType fromString(String text) {
        for (ActionType b : ActionType.values()) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        return null;
    }

    // 带相对关系称呼的拨打请求使用 EMPTY_STORE 的功能名
    public static String getFinalFunc(ActionType type, PhoneCallIntention intent){
        // Only QUERY is rerouted; any other type, or a QUERY without a RELATIVE slot, returns its
        // own identifier. type must be non-null, since equals is called on it.
        if(type.equals(ActionType.QUERY) && hasRelativeName(intent)){
            return ActionType.EMPTY_STORE.getFunc();
        }else{
            return type.getFunc();
        }
    }

    /**
     * Returns true at the first slot whose name type is RELATIVE. A null intention, a null slot
     * list or an empty list gives false.
     */
    public static boolean hasRelativeName(PhoneCallIntention phoneCallIntention){
        if(phoneCallIntention != null && phoneCallIntention.getSlotRets() != null){
            for(SlotRet ret : phoneCallIntention.getSlotRets()){
                if(ret.getNameType().equals(NameType.RELATIVE)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return text;
    }

}
