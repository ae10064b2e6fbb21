/*
 * Kinds of local-app match; declaration order matters, since MatchInfo sorts later constants
 * first.
 */
package com.xiaomi.ai.domain.mobileapp.local;

public enum MatchType {
    ALTERNATIVE_PACKAGE,
    SIM_NAME,
    INTERV,
    WRONG_PACKAGE,
    EXACT_PACKAGE,
}
