/*
 * Scores how alike two strings or two token lists are, from 0 to 1, using either a cosine over
 * term counts or an edit distance scaled by the longer length. Each public method returns 0.0 when
 * either input is null or empty, and 1.0 when the inputs are equal before any counting. The
 * heavier work therefore runs only on differing, non-empty inputs. The token cosine first splits
 * text with the shared Tokenizer and maps each token to its first plain pinyin key from
 * PinyinSegmenter. Tokens sharing that key count as one term.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tokenizer.Tokenizer;

public class Similarity {

    /**
    * 基于字符频次的余弦相似度
    */
    public static double calCosSim(String token1, String token2) {
        if (token1 == null || token2 == null || token1.isEmpty() || token2.isEmpty()) {
            return 0.0;
        }
        if (token1.equals(token2)) {
            return 1.0;
        }
        // 统计字符个数
        Map<Character, Integer> tkm1 = new HashMap<>();
        Map<Character, Integer> tkm2 = new HashMap<>();
        // tkSet is the union of characters from both strings, so the loop below visits every
        // dimension where either count vector is nonzero.
        Set<Character> tkSet = new HashSet<>();
        for (int i = 0; i < token1.length(); i++) {
            char ch = token1.charAt(i);
            tkSet.add(ch);
            if (tkm1.containsKey(ch)) {
                tkm1.put(ch, tkm1.get(ch)+1);
            } else {
                tkm1.put(ch, 1);
            }
        }
        for (int i = 0; i < token2.length(); i++) {
            char ch = token2.charAt(i);
            tkSet.add(ch);
            if (tkm2.containsKey(ch)) {
                tkm2.put(ch, tkm2.get(ch)+1);
            } else {
                tkm2.put(ch, 1);
            }
        }
        // 计算相似度
        int vsMul = 0;
        int vsx = 0;
        int vsy = 0;
        for (Character ch: tkSet) {
            int x = 0;
            if (tkm1.containsKey(ch)) {
                x = tkm1.get(ch);
            }
            int y = 0;
            if (tkm2.containsKey(ch)) {
                y = tkm2.get(ch);
            }
            vsMul += x * y;
            vsx += x * x;
            vsy += y * y;
        }
        // Example: "aab" vs "ab" gives counts a=2,b=1 and a=1,b=1, so vsMul=3, vsx=5, vsy=2 and
        // the result is 3/sqrt(10), about 0.949.
        return (double) vsMul / Math.sqrt(vsx * vsy);
    }

    /**
    * 基于编辑距离的相似度，编辑距离不超过 pattern 时返回 1.0
    */
    public static double calLevenshteinSim(String token1, String token2, int pattern) {
        if (token1 == null || token2 == null || token1.isEmpty() || token2.isEmpty()) {
            return 0.0;
        }
        if (token1.equals(token2)) {
            return 1.0;
        }
        int len1 = token1.length();
        int len2 = token2.length();
        // dp[i][j] holds the edit distance between the first i chars of token1 and the first j
        // chars of token2. Row and column zero are the costs of inserting or deleting every char.
        int[][] dp = new int[len1+1][len2+1];
        for (int i = 0; i <= len1; i++)
            dp[i][0] = i;
        for (int i = 0; i <= len2; i++)
            dp[0][i] = i;
        for (int i=1; i<=len1; i++) {
            for (int j=1; j<=len2; j++) {
                int chan = token1.charAt(i-1) == token2.charAt(j-1) ? 0 : 1;
                // Takes the cheapest of substitution (free when the chars match), deletion and
                // insertion.
                dp[i][j] = Math.min(dp[i-1][j-1] + chan, Math.min(dp[i-1][j] + 1, dp[i][j-1] + 1));
            }
        }
        // Example: "abc" vs "abd" has distance 1, so a pattern of 1 or more returns 1.0. A pattern
        // of 0 falls through to 1 - 1/3, about 0.667.
        if (dp[len1][len2] <= pattern) {
            return 1.0;
        }
        return 1.0 - (double) dp[len1][len2] / Math.max(len1, len2);
    }

    public static double calTokenCosSim(String token1, String token2) {
        // Both inputs are tokenized before the null and empty checks, and each list is printed to
        // standard output on every call.
        List<String> list1 = Tokenizer.getInstance().tokenize(token1);
        List<String> list2 = Tokenizer.getInstance().tokenize(token2);
        System.out.println("list1 " + list1);
        System.out.println("list2 " + list2);

        if (list1 == null || list2 == null || list1.isEmpty() || list2.isEmpty()) {
            return 0.0;
        }
        // Equality here compares pinyin keys position by position, so lists whose tokens differ in
        // characters but share keys return 1.0 directly.
        if (isTokenListEqual(list1, list2)) {
            return 1.0;
        }
        // 统计字符个数
        Map<String, Integer> tkm1 = new HashMap<>();
        Map<String, Integer> tkm2 = new HashMap<>();
        Set<String> tkSet = new HashSet<>();
        for (int i = 0; i < list1.size(); i++) {
            String token = list1.get(i);
            token = token.toLowerCase();
            // Only the first combination from segmentsWithPolyphone is used, so a polyphonic token
            // is counted under a single pinyin key. Tokens are lowercased first, unlike in
            // isTokenListEqual.
            PinyinSegmenter.PinyinCombination comb =  PinyinSegmenter.getInstance().segmentsWithPolyphone(String.valueOf(token), false).get(0);
            token = comb.getPlainKey();
            tkSet.add(token);
            if (tkm1.containsKey(token)) {
                tkm1.put(token, tkm1.get(token)+1);
            } else {
                tkm1.put(token, 1);
            }
        }
        for (int i = 0; i < list2.size(); i++) {
            String token = list2.get(i);
            token = token.toLowerCase();
            PinyinSegmenter.PinyinCombination comb =  PinyinSegmenter.getInstance().segmentsWithPolyphone(String.valueOf(token), false).get(0);
            token = comb.getPlainKey();
            tkSet.add(token);
            if (tkm2.containsKey(token)) {
                tkm2.put(token, tkm2.get(token)+1);
            } else {
                tkm2.put(token, 1);
            }
        }
        // 计算相似度
        int vsMul = 0;
        int vsx = 0;
        int vsy = 0;
        for (String ch: tkSet) {
            int x = 0;
            if (tkm1.containsKey(ch)) {
                x = tkm1.get(ch);
            }
            int y = 0;
            if (tkm2.containsKey(ch)) {
                y = tkm2.get(ch);
            }
            vsMul += x * y;
            vsx += x * x;
            vsy += y * y;
        }
        // Counts are keyed by pinyin, so two different tokens with the same plain key add to one
        // dimension.
        return (double) vsMul / Math.sqrt(vsx * vsy);
    }

    /**
     * Null lists are equal only to each other. Otherwise equality needs the same size and
     * case-sensitively equal tokens at each index.
     */
    private static boolean isListEqual(List<String> list1, List<String> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null && list2 != null || list1 != null && list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).equals(list2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares lists index by index on the first plain pinyin key of each token, without
     * lowercasing. Its only caller passes non-null, non-empty lists.
     */
    private static boolean isTokenListEqual(List<String> list1, List<String> list2) {
        if (list1 == null && list2 != null || list1 != null && list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0 ; i < list1.size(); i++) {
            PinyinSegmenter.PinyinCombination comb1 =  PinyinSegmenter.getInstance().segmentsWithPolyphone(String.valueOf(list1.get(i)), false).get(0);
            PinyinSegmenter.PinyinCombination comb2 =  PinyinSegmenter.getInstance().segmentsWithPolyphone(String.valueOf(list2.get(i)), false).get(0);
            if (!comb1.getPlainKey().equals(comb2.getPlainKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Edit distance over whole tokens rather than characters, with no pattern threshold. For
     * example, ["a","b","c"] vs ["a","c"] needs one deletion, giving 1 - 1/3, about 0.667.
     */
    public static double calLevenshteinSim(List<String> list1, List<String> list2) {
        if (list1 == null || list2 == null || list1.isEmpty() || list2.isEmpty()) {
            return 0.0;
        }
        if (isListEqual(list1, list2)) {
            return 1.0;
        }

        int len1 = list1.size();
        int len2 = list2.size();
        int[][] dp = new int[len1+1][len2+1];
        for (int i = 0; i <= len1; i++)
            dp[i][0] = i;
        for (int i = 0; i <= len2; i++)
            dp[0][i] = i;
        for (int i=1; i<=len1; i++) {
            for (int j=1; j<=len2; j++) {
                // Token matching is case-sensitive here, unlike the list calCosSim, which
                // lowercases before counting.
                int chan = list1.get(i-1).equals(list2.get(j-1)) ? 0 : 1;
                dp[i][j] = Math.min(dp[i-1][j-1] + chan, Math.min(dp[i-1][j] + 1, dp[i][j-1] + 1));
            }
        }
        return 1.0 - (double) dp[len1][len2] / Math.max(len1, len2);
    }

    public static double calCosSim(List<String> list1, List<String> list2) {
        if (list1 == null || list2 == null || list1.isEmpty() || list2.isEmpty()) {
            return 0.0;
        }
        // isListEqual is case-sensitive, so ["A"] vs ["a"] skips this shortcut but still scores
        // 1.0 after lowercasing below.
        if (isListEqual(list1, list2)) {
            return 1.0;
        }
        // 统计字符个数
        Map<String, Integer> tkm1 = new HashMap<>();
        Map<String, Integer> tkm2 = new HashMap<>();
        Set<String> tkSet = new HashSet<>();
        for (int i = 0; i < list1.size(); i++) {
            String token = list1.get(i);
            token = token.toLowerCase();
            tkSet.add(token);
            if (tkm1.containsKey(token)) {
                tkm1.put(token, tkm1.get(token)+1);
            } else {
                tkm1.put(token, 1);
            }
        }
        for (int i = 0; i < list2.size(); i++) {
            String token = list2.get(i);
            token = token.toLowerCase();
            tkSet.add(token);
            if (tkm2.containsKey(token)) {
                tkm2.put(token, tkm2.get(token)+1);
            } else {
                tkm2.put(token, 1);
            }
        }
        // 计算相似度
        int vsMul = 0;
        int vsx = 0;
        int vsy = 0;
        for (String ch: tkSet) {
            int x = 0;
            if (tkm1.containsKey(ch)) {
                x = tkm1.get(ch);
            }
            int y = 0;
            if (tkm2.containsKey(ch)) {
                y = tkm2.get(ch);
            }
            vsMul += x * y;
            vsx += x * x;
            vsy += y * y;
        }
        // vsx and vsy are each at least 1 because both lists are non-empty, so the divisor is
        // never zero.
        return (double) vsMul / Math.sqrt(vsx * vsy);
    }

}
