/*
 * Nine plain constants, with no fields or behavior attached in this enum.
 */
package com.xiaomi.ai.nlp.contact.weixin;

public enum ActionType {
    CLICK_INDEX,
    JUMP_NEXT,
    MANUAL_CLICK_EXACT,
    MANUAL_CLICK_FUZZY,
    EMPTY_FAIL,
    FIRST_EMPTY,
    FINAL_EMPTY,
    FIRST_MULTI,
    FINAL_MULTI
}
