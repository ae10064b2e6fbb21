/*
 * Enumerates SIM card choices under lower-case text keys and parses them case-insensitively.
 */
package com.xiaomi.ai.domain.phonecall.common;

public enum CardType {

    DEFAULT("default"), // 默认
    CARD_ONE("card_one"), // 卡1
    CARD_TWO("card_two"), // 卡2
    SIM_CARD("sim_card"); // 用户指定SIM卡

    private String text;

    CardType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns null when no key matches, including on null input; "CARD_ONE" matches "card_one".
     */
    public static CardType fromString(String text) {
        for (CardType b : CardType.values()) {
            if (b.getText().equalsIgnoreCase(text)) {
                return b;
            }
        }
        return null;
    }

}
