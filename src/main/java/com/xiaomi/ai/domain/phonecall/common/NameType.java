/*
 * Classifies a recognised name into five categories and converts them to and from the external
 * Phone.NameType. Function uses these values to choose a more specific call path for QUERY
 * actions. Each constant's text equals its name for lookup and printing.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.xiaomi.ai.api.Phone;

public enum NameType {

    NORMAL("NORMAL"),  // 普通人名
    DIGIT("DIGIT"),    // 如110、119等号码
    FAMOUS("FAMOUS"),   // 名人的名字
    RELATIVE("RELATIVE"), // 亲人的称呼
    YELLOW_PAGE("YELLOW_PAGE");  // 黄页的称呼

    private String text;

    NameType(String text) {
        this.text = text;
    }

    /**
     * Exact, case-sensitive match on text. Unknown or null input returns null, not NORMAL.
     */
    public static NameType fromString(String text) {
        for (NameType type : NameType.values()) {
            if (type.getText().equals(text)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Any external value without its own case here collapses to NORMAL, UNKNOWN included. A round
     * trip is therefore lossy: UNKNOWN becomes NORMAL, and converting back yields
     * Phone.NameType.NORMAL.
     */
    public static NameType toNameType(Phone.NameType phoneNameType) {
        switch(phoneNameType) {
            case DIGIT:
                return NameType.DIGIT;
            case FAMOUS:
                return NameType.FAMOUS;
            case RELATIVE:
                return NameType.RELATIVE;
            case YELLOW_PAGE:
                return NameType.YELLOW_PAGE;
            default:
                return NameType.NORMAL;
        }
    }

    public static Phone.NameType toPhoneNameType(NameType nameType) {
        switch(nameType) {
            case NORMAL:
                return Phone.NameType.NORMAL;
            case DIGIT:
                return Phone.NameType.DIGIT;
            case FAMOUS:
                return Phone.NameType.FAMOUS;
            case RELATIVE:
                return Phone.NameType.RELATIVE;
            case YELLOW_PAGE:
                return Phone.NameType.YELLOW_PAGE;
            default:
                return Phone.NameType.UNKNOWN;
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
