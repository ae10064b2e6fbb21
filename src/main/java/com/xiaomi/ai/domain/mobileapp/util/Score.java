package com.xiaomi.ai.domain.mobileapp.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Another util to calculate similarity score.
 */
public class Score {

    /**
     * Calculate Jaccard score similarity between two sequence. The Jaccard score is defined as the size of the
     * intersection divided by the size of the union of two sequence.
     *
     * @param seq1 First sequence.
     * @param seq2 Second sequence.
     * @return Jaccard score.
     */
    public static double jaccardScore(List<String> seq1, List<String> seq2) {
        // Duplicates collapse, so [a, a, b] and [a, b] score 1.0; order is ignored.
        Set<String> union = new HashSet<>(seq1);
        Set<String> intersection = new HashSet<>(seq1);
        union.addAll(seq2);
        intersection.retainAll(seq2);
        // Two empty sequences give an empty union, so the zero-intersection check returns 0.0
        // before any 0/0 division.
        return intersection.size() == 0 ? 0.0 : intersection.size() * 1.0 / union.size();
    }

    /**
     * Calculate similarity score between two string.
     *
     * @param pinyin1 First str.
     * @param pinyin2 Second str.
     * @return Similarity score.
     */
    public static double levenshteinScore(String pinyin1, String pinyin2) {
        // Max(1, ...) keeps two empty strings from dividing by zero; they score 1.0. Example:
        // "kitten" vs "sitting" has distance 3 over length 7, about 0.571.
        return 1.0 - StringUtils.getLevenshteinDistance(pinyin1, pinyin2) * 1.0
                / Math.max(1, Math.max(pinyin1.length(), pinyin2.length()));
    }

    /**
     * Get max character Levenshtein similarity
     *
     * @param textNorm  normalized text
     * @param phraseP   candidate
     * @return score
     */
    public static double calMaxCharSimilarity(String textNorm, List<String> phraseP) {
        // An empty candidate list gives 0.0, which matches the lowest possible score.
        double maxScore = 0.0;
        for (String str : phraseP) {
            maxScore = Math.max(levenshteinScore(textNorm, str), maxScore);
        }
        return maxScore;
    }

    /**
     * Get max jaccard similarity
     *
     * @param textPinyins   request query
     * @param phrasePinyins candidate
     * @return score
     */
    public static double calMaxJaccardScore(List<List<String>> textPinyins, List<List<String>> phrasePinyins) {
        // Every text/candidate pairing is tried, so the cost grows with the product of both list
        // sizes; if either list is empty the result is 0.0.
        double maxScore = 0.0;
        for (List<String> phrasePinyin : phrasePinyins) {
            for (List<String> textPinyin : textPinyins) {
                maxScore = Math.max(maxScore, jaccardScore(textPinyin, phrasePinyin));
            }
        }
        return maxScore;
    }

    /**
     * Get max levenshtein similarity
     *
     * @param textNorms  normalized text
     * @param phraseP    candidate
     * @return score
     */
    public static double calMaxLevenshteinScore(List<String> textNorms, List<String> phraseP) {
        // Returns the best score over all text and candidate pairings; if either list is empty the
        // result is 0.0.
        double maxScore = 0.0;
        for (String textPinyin : textNorms) {
            maxScore = Math.max(maxScore, calMaxCharSimilarity(textPinyin, phraseP));
        }
        return maxScore;
    }

    /**
     * Test
     *
     * @param args
     */
    public static void main(String[] args) {
        // These two queries are chosen to have similar pronunciations but different characters.
        String text1 = "静音静音";
        String text2 = "镜音铃";
        System.out.println("query1:" + text1 + "\t" + "query2:" + text2);
        System.out.print("jaccardScore:");
        System.out.println(calMaxJaccardScore(Features.getQueryPinyinsList(text1), Features.getQueryPinyinsList(text2)));
        System.out.println();
        System.out.print("calMaxCharSimilarity:");
        // Only the first pinyin form of text1 is used here; get(0) fails if Features returns an
        // empty list.
        String textPinyin = Features.getQueryPinyins(text1).get(0);
        List<String> phrasePinyinList = Features.getQueryPinyins(text2);
        System.out.println(calMaxCharSimilarity(textPinyin, phrasePinyinList));
        System.out.println();
        System.out.print("calMaxPinyinSimilarScore:");
        System.out.println(calMaxLevenshteinScore(Features.getQueryPinyins(text1), phrasePinyinList));
    }
}
