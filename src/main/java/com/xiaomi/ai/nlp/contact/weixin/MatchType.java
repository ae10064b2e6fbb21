/*
 * Nine plain constants: exact and fuzzy forms of four name kinds, plus SIM_NAME.
 */
package com.xiaomi.ai.nlp.contact.weixin;

public enum MatchType {
    FULL_NAME_EXACT,
    FULL_NAME_FUZZY,
    GIVEN_NAME_EXACT,
    GIVEN_NAME_FUZZY,
    SHORT_PY_EXACT,
    SHORT_PY_FUZZY,
    SUB_NAME_EXACT,
    SUB_NAME_FUZZY,
    SIM_NAME
}
