/*
 * Turns an OPEN intention with the search pattern into a SEARCH on TV devices whose score is above
 * 0.1. The score is raised to at least 0.95, so 0.6 becomes 0.95 and 0.97 stays. Every other
 * intention is returned untouched.
 */
package com.xiaomi.ai.domain.mobileapp.common;

/**
 * @description 通过不同的设备类型对action做适配
 */
public class Adapter {
    // "search" 白名单设备，用于适配 "search" 和 "open"
    static public void ActionDeviceAdapt(MobileAppIntention intention, Device device) {
        boolean searchCond = !MobileAppIntention.PATTERN.SEARCH_PATTERN.equals(intention.getPattern())
                || !ActionType.OPEN.getAction().equals(intention.getAction());
        if (searchCond) {
            return;
        }
        if (Device.isTV(device) && intention.getScore() > 0.1) {
            intention.setAction(ActionType.SEARCH);
            intention.setScore(intention.getScore() > 0.95 ? intention.getScore() : 0.95);
        }
    }
}
