/*
 * Holds the catalogue of phone-call function paths and picks which path an intention reports. Each
 * constant pairs its own name, as text, with a dotted function path. A static table maps each
 * listed ActionType to one constant's path. getFinalFunc reads that table, but for QUERY it first
 * looks at the name type of the intention's first slot result. PhoneCallIntention.setAction calls
 * getFinalFunc, so the slot results must be in place before the action is set.
 */
package com.xiaomi.ai.domain.phonecall.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Function {

    /**
     * For every constant the text equals the constant's own name, which fromString and toString
     * rely on. Several constants share one path: VIDEO_CALL, VOICE_CALL and CALL_APP all reuse
     * CALL_CONTACT's path, and CALL_YELLOWPAGE_WM reuses CALL_ORGANIZATION's path.
     */
    CALL_CONTACT("CALL_CONTACT", "social_communication.phonecall.call.call_contact"),
    CALL_DEFAULT("CALL_DEFAULT", "social_communication.phonecall.call.call_default"),
    VIDEO_CALL("VIDEO_CALL", "social_communication.phonecall.call.call_contact"),
    VOICE_CALL("VOICE_CALL", "social_communication.phonecall.call.call_contact"),
    CALL_APP("CALL_APP", "social_communication.phonecall.call.call_contact"),
    CALL_APPELLATION("CALL_APPELLATION", "social_communication.phonecall.call.call_appellation"),
    CALL_ORGANIZATION("CALL_ORGANIZATION", "social_communication.phonecall.call.call_organization"),
    CALL_NUMBER("CALL_NUMBER", "social_communication.phonecall.call.call_number"),
    CALL_CELEBRITY("CALL_CELEBRITY", "social_communication.phonecall.call.call_celebrity"),
    ADD_CONTACT("ADD_CONTACT", "social_communication.phonecall.contacts.add_contact"),
    ANSWER_CALL("ANSWER_CALL", "social_communication.phonecall.accept.answer_call"),
    HANG_UP_THE_CALL("HANG_UP_THE_CALL", "social_communication.phonecall.end.hang_up_the_call"),
    VIEW_ALL_CALLS("VIEW_ALL_CALLS", "social_communication.phonecall.history. "),
    GET_OUTGOING_CALLS("GET_OUTGOING_CALLS", "social_communication.phonecall.history.get_outgoing_calls"),
    GET_MISSED_CALLS("GET_MISSED_CALLS", "social_communication.phonecall.history.get_missed_calls"),
    PLAY_RECENT_MISSED_CALLS("PLAY_RECENT_MISSED_CALLS", "social_communication.phonecall. . "),
    PLAY_RECENT_ANSWERED_CALLS("PLAY_RECENT_ANSWERED_CALLS", "social_communication.phonecall. . "),
    PLAY_RECENT_INCOMING_CALLS("PLAY_RECENT_INCOMING_CALLS", "social_communication.phonecall. . "),
    PLAY_RECENT_OUTGOING_CALLS("PLAY_RECENT_OUTGOING_CALLS", "social_communication.phonecall. . "),
    SEARCH_CONTACT_NUMBER("SEARCH_CONTACT_NUMBER", "social_communication.phonecall.contacts.search_contact_number"),
    CALL_YELLOWPAGE_WM("CALL_YELLOWPAGE_WM", "social_communication.phonecall.call.call_organization"),

    SUBCATEGORY_PHONECALL("SUBCATEGORY_PHONECALL", "social_communication.phonecall. . "),
    MODULE_CALL("MODULE_CALL", "social_communication.phonecall.call. "),
    MODULE_CONTACTS("MODULE_CONTACTS", "social_communication.phonecall.contacts. "),
    OTHER("OTHER", " . . . "),;

    private String text;
    private String func;

    /**
     * Static lookup from action type to function path, filled once in the static block below.
     * Several actions share a target: BROWSE and PLAY both resolve to MODULE_CALL's path, and
     * STOP, STOP_STORE, BROWSE_STORE and NOT_STORE all resolve to SUBCATEGORY_PHONECALL's path.
     */
    private static final Map<ActionType, String> actionMap = new HashMap<>();

    Function(String text, String func) {
        this.text = text;
        this.func = func;
    }

    static {
        // The enum constants and the map field are initialised before this block runs, so each
        // getFunc call here reads a built constant. The QUERY entry only serves queries whose
        // first slot is not one of the four special name types, because getFinalFunc checks those
        // before reading the table.
        actionMap.put(ActionType.QUERY, CALL_CONTACT.getFunc());
        actionMap.put(ActionType.EMPTY, CALL_DEFAULT.getFunc());
        actionMap.put(ActionType.BLACK, OTHER.getFunc());
        actionMap.put(ActionType.PICK_UP, ANSWER_CALL.getFunc());
        actionMap.put(ActionType.HANG_UP, HANG_UP_THE_CALL.getFunc());
        actionMap.put(ActionType.VIEW_ALL_CALLS, VIEW_ALL_CALLS.getFunc());
        actionMap.put(ActionType.VIEW_OUTGOING_CALLS, GET_OUTGOING_CALLS.getFunc());
        actionMap.put(ActionType.VIEW_MISSED_CALLS, GET_MISSED_CALLS.getFunc());
        actionMap.put(ActionType.PLAY_RECENT_MISSED_CALLS, PLAY_RECENT_MISSED_CALLS.getFunc());
        actionMap.put(ActionType.PLAY_RECENT_ANSWERED_CALLS, PLAY_RECENT_ANSWERED_CALLS.getFunc());
        actionMap.put(ActionType.PLAY_RECENT_INCOMING_CALLS, PLAY_RECENT_INCOMING_CALLS.getFunc());
        actionMap.put(ActionType.PLAY_RECENT_OUTGOING_CALLS, PLAY_RECENT_OUTGOING_CALLS.getFunc());
        actionMap.put(ActionType.SHOW_CONTACT_NUMBER, SEARCH_CONTACT_NUMBER.getFunc());
        actionMap.put(ActionType.BROWSE, MODULE_CALL.getFunc());
        actionMap.put(ActionType.PLAY, MODULE_CALL.getFunc());
        actionMap.put(ActionType.STOP, SUBCATEGORY_PHONECALL.getFunc());
        actionMap.put(ActionType.EMPTY_STORE, CALL_APPELLATION.getFunc());
        actionMap.put(ActionType.QUERY_STORE, MODULE_CONTACTS.getFunc());
        actionMap.put(ActionType.STOP_STORE, SUBCATEGORY_PHONECALL.getFunc());
        actionMap.put(ActionType.PLAY_STORE, ADD_CONTACT.getFunc());
        actionMap.put(ActionType.BROWSE_STORE, SUBCATEGORY_PHONECALL.getFunc());
        actionMap.put(ActionType.NOT_STORE, SUBCATEGORY_PHONECALL.getFunc());
    }

    /**
     * Linear, case-sensitive search on text that returns null for unknown or null input, so
     * callers must check the result. Because text equals the constant name,
     * fromString("CALL_NUMBER") gives CALL_NUMBER, while fromString("call_number") gives null.
     */
    public static Function fromString(String text) {
        for (Function f : values()) {
            if (f.getText().equals(text)) {
                return f;
            }
        }

        return null;
    }

    /**
     * Resolves a path in two stages. For QUERY, a first slot of type DIGIT gives CALL_NUMBER's
     * path. For QUERY with a NORMAL first slot, or with no slots at all, the code falls through to
     * the table and returns CALL_CONTACT's path. Any other action is looked up in the table
     * directly.
     */
    public static String getFinalFunc(ActionType actionType, PhoneCallIntention intention) {
        // 查询类型时，根据第一个槽位的名称类型返回对应的 func
        if (actionType.equals(ActionType.QUERY)) {
            NameType firstNameType = getFirstNameType(intention);
            if (NameType.RELATIVE.equals(firstNameType)) {
                return CALL_APPELLATION.getFunc();
            } else if (NameType.DIGIT.equals(firstNameType)) {
                return CALL_NUMBER.getFunc();
            } else if (NameType.FAMOUS.equals(firstNameType)) {
                return CALL_CELEBRITY.getFunc();
            } else if (NameType.YELLOW_PAGE.equals(firstNameType)) {
                return CALL_ORGANIZATION.getFunc();
            }
        }
        // Actions missing from the table fall back to SUBCATEGORY_PHONECALL's path. Every table
        // value is a constant's literal path, so for a non-null action the result is never null.
        if (actionMap.containsKey(actionType)) {
            return actionMap.get(actionType);
        } else {
            return SUBCATEGORY_PHONECALL.getFunc();
        }
    }

    /**
     * The loop body returns on its first pass, so only the first slot result counts. A null
     * intention, a null list or an empty list all give NORMAL.
     */
    public static NameType getFirstNameType(PhoneCallIntention intention) {
        if (intention != null) {
            List<SlotRet> slotRets = intention.getSlotRets();
            if (slotRets != null) {
                for (SlotRet slotRet : slotRets) {
                    return slotRet.getNameType();
                }
            }
        }
        return NameType.NORMAL;
    }

    /**
     * Unlike getFirstNameType, this scans every slot result and returns true at the first RELATIVE
     * one. A null intention, a null list or an empty list give false.
     */
    public static boolean hasRelativeName(PhoneCallIntention intention) {
        if (intention != null) {
            List<SlotRet> slotRets = intention.getSlotRets();
            if (slotRets != null) {
                for (SlotRet slotRet : slotRets) {
                    if (slotRet.getNameType().equals(NameType.RELATIVE)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public String getFunc() {
        return func;
    }

    public String getText() {
        return text;
    }

    /**
     * Printing a constant yields its text, which matches its name.
     */
    @Override
    public String toString() {
        return text;
    }
}
