/*
 * Lists the strategies a phone-call response can follow, looked up by constant name.
 */
package com.xiaomi.ai.domain.phonecall.common;

public enum ResponseStrategy {
    DEFAULT,
    MULTI_CONTACTS_BROWSE,
    MULTI_CONTACTS_STOP,
    MULTI_NUMBERS_BROWSE,
    MULTI_NUMBERS_STOP,
    MISS_APPELLATION_STOP,
    NO_TOAST_SPEAK_AFTER_SELECT_NUMBER, // 选择号码后不播报提示话术
    MATCH_RECENT_AND_CALL,
    HAS_SCREEN_DEVICE_SHOW_CONTACT_NUMBER

    ;

    /**
     * The match ignores case, so "multi_numbers_stop" gives MULTI_NUMBERS_STOP. Null or any
     * unknown value falls back to DEFAULT instead of null.
     */
    public static ResponseStrategy fromString(String value) {
        for (ResponseStrategy strategy : ResponseStrategy.values()) {
            if (strategy.toString().equalsIgnoreCase(value)) {
                return strategy;
            }
        }
        return DEFAULT;
    }
}
