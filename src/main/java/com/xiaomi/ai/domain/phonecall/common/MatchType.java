/*
 * Enumerates match outcomes; MatchRet and PhoneCallIntention start at MATCH_MISS.
 */
package com.xiaomi.ai.domain.phonecall.common;

public enum MatchType {
    MATCH_MISS,
    MATCH_EMPTY_NAME,
    MATCH_DIGIT,
    MATCH_CERTAIN,
    MATCH_FUZZY,
    MATCH_MODEL,
    MATCH_UNIGRAM,
}
