/*
 * Per-app record of how a local app was matched and its similarity score, filled in by
 * LocalAppMatcher. A new instance starts as ALTERNATIVE_PACKAGE with empty names and score 0.0, so
 * apps that are never matched keep that type.
 */
package com.xiaomi.ai.domain.mobileapp.local;

public class MatchInfo implements Comparable<MatchInfo> {
    private MatchType matchType = MatchType.ALTERNATIVE_PACKAGE;
    private String displayName = "";
    private String packageName = "";
    private double localSimScore = 0.0;

    public MatchInfo() {
    }

    public MatchInfo(MatchType matchType, String displayName, String packageName, double localSimScore) {
        this.matchType = matchType;
        this.displayName = displayName;
        this.packageName = packageName;
        this.localSimScore = localSimScore;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public double getLocalSimScore() {
        return this.localSimScore;
    }

    public MatchType getMatchType() {
        return this.matchType;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLocalSimScore(double localSimScore) {
        this.localSimScore = localSimScore;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int compareTo(MatchInfo o) {
        MatchType type1 = this.matchType;
        MatchType type2 = o.matchType;
        if (type1 != type2) {
            // Puts later MatchType constants first, EXACT_PACKAGE ahead of WRONG_PACKAGE and so on
            // down to ALTERNATIVE_PACKAGE, then higher localSimScore first within one type; e.g.
            // scores 0.8 and 0.5 of the same type sort 0.8 first.
            return -type1.compareTo(type2);
        }
        return -Double.compare(this.getLocalSimScore(), o.getLocalSimScore());
    }
}
