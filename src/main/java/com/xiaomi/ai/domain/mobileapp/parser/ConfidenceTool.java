/*
 * Raises an app intention's confidence to 1.0 when its lattice tags explain almost the whole
 * query. Intentions scoring under 0.6 are skipped, and an exact name match is accepted at once.
 * Otherwise one pass over the lattice path picks the longest action token and the longest name or
 * tag token. A second pass measures how many of the query's characters those tokens and filler
 * slots or tokens cover.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import lattice.Lattice;
import lattice.LatticeNode;

public class ConfidenceTool {
    private static final Set<String> ACTION_SLOTS;
    private static final Set<String> NAME_TAG_SLOTS = new HashSet(Arrays.asList("name", "tag"));
    private static final Set<String> SKIP_TOKENS = new HashSet(Arrays.asList("app", "所有"));
    private static final Set<String> SKIP_SLOTS = new HashSet(Arrays.asList("function", "modal_particle", "nonsense"));
    private static final String TOKEN_SOS = "<s>";
    private static final String TOKEN_EOS = "</s>";

    static {
        ACTION_SLOTS = new HashSet(Arrays.asList("open", "close", "install", "uninstall"));
    }


    /**
     * Confidence is only ever set to 1.0 here; in every other case the intention keeps its
     * existing value.
     */
    public static void setConfidence(Lattice lattice, MobileAppIntention intention) {
        if (intention.getScore() < 0.6) {
            return;
        }

        if (intention.getName().equals(intention.getQuery())) {
            intention.setConfidence(1.0);
            return;
        }

        LatticeNode node = lattice.getBos().getNext();
        String bestActionToken = "";
        String bestNameToken = "";

        while (node != null) {
            String token = node.getEntity().getToken();
            String slot = node.getEntity().getSlot();
            if (ACTION_SLOTS.contains(slot)) {
                // The comparison is strict, so among equally long tokens the first one on the path
                // is kept.
                if (token.length() > bestActionToken.length()) {
                    bestActionToken = token;
                }
            } else if (NAME_TAG_SLOTS.contains(slot)) {
                if (token.length() > bestNameToken.length()) {
                    bestNameToken = token;
                }
            }
            node = node.getNext();
        }
        node = lattice.getBos().getNext();
        int validCnt = 0;
        int totalCnt = 0;

        while (node != null) {
            String slot = node.getEntity().getSlot();
            String token = node.getEntity().getToken();
            // Sentence markers count toward neither total.
            if (TOKEN_SOS.equals(token) || TOKEN_EOS.equals(token)) {
                node = node.getNext();
                continue;
            }

            totalCnt += token.length();
            // Every node whose token equals the chosen best token counts, so a repeated occurrence
            // also adds to validCnt.
            if (ACTION_SLOTS.contains(slot) && bestActionToken.equals(token)) {
                validCnt += token.length();
            } else if (NAME_TAG_SLOTS.contains(slot) && bestNameToken.equals(token)) {
                validCnt += token.length();
            } else if (SKIP_SLOTS.contains(slot) || SKIP_TOKENS.contains(token.toLowerCase())) {
                validCnt += token.length();
            }
            node = node.getNext();
        }

        // Take 打开 (open) and 微信 (name): total is 4 and valid is 4, above 3.8, so confidence
        // becomes 1.0. One extra unmatched 1-character token makes total 5 and the threshold 4.75,
        // which valid 4 misses. With no tokens at all, 0 >= 0 also sets it.
        float totalNeedReach = 0.95f * totalCnt;
        intention.getDebugInfo().addProperty("confidence", "validLen:" + validCnt + " total_95:" + totalNeedReach);
        if (validCnt >= totalNeedReach) {
            intention.setConfidence(1.0);
        }
    }
}
