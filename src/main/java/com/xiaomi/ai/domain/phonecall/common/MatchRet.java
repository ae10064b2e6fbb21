/*
 * Mutable holder for the outcome of matching a spoken name: the match type, contact candidates,
 * event record, corrected name and query, action and name type. Every field starts non-null.
 * setMatchType also writes into the current EventInfo, so that record stays in step only if
 * setEventInfo is called before setMatchType.
 */
package com.xiaomi.ai.domain.phonecall.common;

import java.util.ArrayList;
import java.util.List;

public class MatchRet {
    /**
     * The defaults describe a failed QUERY match: MATCH_MISS, no contacts, empty corrected strings
     * and a NORMAL name.
     */
    private MatchType matchType         = MatchType.MATCH_MISS;
    private List<ContactRet> contactRets = new ArrayList<>();
    private EventInfo eventInfo         = new EventInfo();
    private String fixName              = "";
    private String fixQuery             = "";
    private ActionType action           = ActionType.QUERY;
    private NameType nameType           = NameType.NORMAL;

    public MatchRet() {
    }

    /**
     * Empties whichever list is currently held. After setContactRets that is the caller's own list
     * object, so the caller sees it emptied too.
     */
    public void clearContactRets() {
        contactRets.clear();
    }

    public ActionType getAction() {
        return action;
    }

    public List<ContactRet> getContactRets() {
        return contactRets;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public String getFixName() {
        return fixName;
    }

    public String getFixQuery() {
        return fixQuery;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public NameType getNameType() {
        return nameType;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }

    /**
     * The list is kept by reference. Pass a non-null list, since toString calls size() on it.
     */
    public void setContactRets(List<ContactRet> contactRets) {
        this.contactRets = contactRets;
    }
    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setFixName(String name) {
        this.fixName = name;
    }

    public void setFixQuery(String query) {
        this.fixQuery = query;
    }

    /**
     * Mirrors the value into the current eventInfo. A later setEventInfo replaces that record, and
     * the new record does not receive this value.
     */
    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
        this.eventInfo.setMatchType(matchType);
    }

    public void setNameType(NameType nameType) {
        this.nameType = nameType;
    }

    /**
     * Logs only the number of contacts, not the contact entries themselves.
     */
    @Override
    public String toString() {
        return "MatchRet{" +
                "matchType=" + matchType +
                ", contactRets.size=" + contactRets.size() +
                ", eventInfo=" + eventInfo +
                ", fixName='" + fixName + '\'' +
                ", fixQuery='" + fixQuery + '\'' +
                ", action=" + action +
                ", nameType=" + nameType +
                '}';
    }
}
