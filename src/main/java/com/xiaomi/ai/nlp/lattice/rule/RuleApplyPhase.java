/*
 * Names the stages at which lattice rules run. Each has a lowercase name and a flag telling
 * whether rules act on the decoded best path.
 */
package com.xiaomi.ai.nlp.lattice.rule;

public enum RuleApplyPhase {
    BEFORE_DECODING("before_decoding", false),
    AFTER_DECODING("after_decoding", true),
    KNOWLEDGE_ACTION("knowledge_action", true);

    private String phase;
    /**
     * PriorityRule.apply returns at once when this is false.
     */
    private boolean applyBestPath;

    RuleApplyPhase(String phase, boolean applyBestPath) {
        this.phase = phase;
        this.applyBestPath = applyBestPath;
    }

    public String getPhase() {
        return phase;
    }

    public boolean isApplyBestPath() {
        return applyBestPath;
    }
}
