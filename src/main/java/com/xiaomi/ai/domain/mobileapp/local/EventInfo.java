/*
 * Mutable holder for the event data of one local-app match: how many local and online apps were
 * considered and the ranked per-app match records. Counts start at zero and the list at an empty
 * ArrayList, so a fresh instance is usable without setters.
 */
package com.xiaomi.ai.domain.mobileapp.local;

import java.util.ArrayList;
import java.util.List;

public class EventInfo {
    private int localAppNumber = 0;
    private int onlineAppNumber = 0;
    private List<MatchInfo> matchInfoList = new ArrayList<>();

    public int getLocalAppNumber() {
        return this.localAppNumber;
    }

    public List<MatchInfo> getMatchInfoList() {
        return this.matchInfoList;
    }

    public int getOnlineAppNumber() {
        return this.onlineAppNumber;
    }

    public void setLocalAppNumber(int localAppNumber) {
        this.localAppNumber = localAppNumber;
    }

    /**
     * Stores the given list reference itself; LocalAppMatcher passes a subList view here.
     */
    public void setMatchInfoList(List<MatchInfo> matchInfoList) {
        this.matchInfoList = matchInfoList;
    }

    public void setOnlineAppNumber(int onlineAppNumber) {
        this.onlineAppNumber = onlineAppNumber;
    }
}
