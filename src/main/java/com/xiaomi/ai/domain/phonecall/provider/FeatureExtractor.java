/*
 * Turns a query name and a candidate name into sparse binary features that compare their pinyin
 * character by character. genFeaturesList puts the combination with fewer keys first.
 * getCharIdxPair then lists every aligned 1-based index pair for each sliding offset, and each
 * pair yields one feature from initials and one from rhymes. Results come out either as
 * space-joined "feature:1" strings, one per segmentation pair and optionally wrapped with a
 * document id and label, or as a map from feature to 1.0 for model scoring. The one shared
 * instance holds no mutable state.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import com.xiaomi.ai.nlp.contact.common.ZhCharPinyinUtils;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureExtractor {
    /**
     * Eagerly created shared instance; the static methods use it to reach the private feature
     * builders.
     */
    private static FeatureExtractor featureExtractor = new FeatureExtractor();

    private String addDelimiter(String s1, String s2) {
        return s1 + "_" + s2;
    }

    /**
     * Indices in idxPair are 1-based, hence the minus one, and must fall within each side's
     * entries or get throws IndexOutOfBoundsException. With tag "2_3", idxPair "1_2", query
     * initial "zh" and candidate initial "z", the result is "2_3_1_2_start_zh_z".
     */
    private String extractPinyinStartPair(PinyinSegmenter.PinyinCombination query,
                                          PinyinSegmenter.PinyinCombination candidate, String idxPair, String tag) {
        int queryStartIdx = Integer.parseInt(idxPair.split("_")[0]);
        int candidateStartIdx = Integer.parseInt(idxPair.split("_")[1]);
        String start = addDelimiter(getStartArray(query).get(queryStartIdx - 1),
                getStartArray(candidate).get(candidateStartIdx - 1));
        return addDelimiter(addDelimiter(tag, idxPair), addDelimiter("start", start));
    }

    /**
     * Same layout as the start feature but built from rhymes, e.g. "2_3_1_2_tail_ang_an".
     */
    private String extractPinyinTailPair(PinyinSegmenter.PinyinCombination query,
                                         PinyinSegmenter.PinyinCombination candidate, String idxPair, String tag) {
        int queryStartIdx = Integer.parseInt(idxPair.split("_")[0]);
        int candidateStartIdx = Integer.parseInt(idxPair.split("_")[1]);
        String tail = addDelimiter(getTailArray(query).get(queryStartIdx - 1),
                getTailArray(candidate).get(candidateStartIdx - 1));
        return addDelimiter(addDelimiter(tag, idxPair), addDelimiter("tail", tail));
    }

    /**
     * Each input line must have at least four tab-separated fields (docId, query, candidate,
     * label), or indexing throws; the reader is closed either way.
     */
    public static List<String> genFeaturesByFile(String filename) throws IOException {
        List<String> featuresList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] ss = line.split("\t");
                String docId = ss[0];
                String query = ss[1];
                String candidate = ss[2];
                String label = ss[3];
                List<String> features = genFeaturesByHanzi(query, candidate, false);
                for (String feature : features) {
                    // One sample per segmentation pair, in the form "<docId> f1:1 f2:1 ...
                    // #<label>".
                    String sample = String.format("%s %s #%s", docId, feature, label);
                    featuresList.add(sample);
                }
            }
        }
        return featuresList;
    }

    public static List<String> genFeaturesByHanzi(String query, String candidate, boolean polyphone) {
        List<String> hanziFeaturesList = new ArrayList<>();
        // Every query segmentation is paired with every candidate segmentation, so the output
        // holds one string per pair; the candidate is re-segmented on each outer pass.
        List<PinyinSegmenter.PinyinCombination> queryPinyins =
            PinyinSegmenter.getInstance().segmentsAll(query, false, polyphone);

        for (PinyinSegmenter.PinyinCombination queryPinyin : queryPinyins) {
            List<PinyinSegmenter.PinyinCombination> candidatePinyins =
                PinyinSegmenter.getInstance().segmentsAll(candidate, false, polyphone);
            for (PinyinSegmenter.PinyinCombination candidatePiyin : candidatePinyins) {
                List<String> features = featureExtractor.genFeaturesList(queryPinyin, candidatePiyin);
                StringBuilder hanziFeatures = new StringBuilder();
                for (int i = 0; i < features.size(); i++) {
                    // Each feature gets weight 1; features are space-separated with no trailing
                    // space.
                    hanziFeatures.append(String.format("%s:1", features.get(i)));
                    if (i != features.size() - 1) {
                        hanziFeatures.append(' ');
                    }
                }
                hanziFeaturesList.add(hanziFeatures.toString());
            }
        }
        return hanziFeaturesList;
    }

    private List<String> genFeaturesList(PinyinSegmenter.PinyinCombination query,
                                         PinyinSegmenter.PinyinCombination candidate) {
        // the shorter combination always goes first
        if (FeatureExtractor.pinyinResultOrder(query, candidate) > 0) {
            PinyinSegmenter.PinyinCombination t = query;
            query = candidate;
            candidate = t;
        }
        // After the swap the first count never exceeds the second, which getCharIdxPair needs:
        // with the first larger it would return no pairs.
        String tag = query.getPlainKeys().size() + "_" + candidate.getPlainKeys().size();
        List<String> features = new ArrayList<>();
        List<String> idxPairs = getCharIdxPair(tag);
        // Features come in index-pair order, start before tail for each pair.
        for (String idxPair : idxPairs) {
            String startPair = extractPinyinStartPair(query, candidate, idxPair, tag);
            String tailPair = extractPinyinTailPair(query, candidate, idxPair, tag);
            features.add(startPair);
            features.add(tailPair);
        }
        return features;
    }

    // Pairs every 1-based char index of the shorter key with the aligned index
    // of the longer key, for each sliding window offset.
    private List<String> getCharIdxPair(String tag) {
        // For tag "2_3" the outer loop runs for offsets 0 and 1, giving "1_1", "2_2", "1_2",
        // "2_3"; in general (n - m + 1) * m pairs, and none when m > n.
        int m = Integer.parseInt(tag.split("_")[0]);
        int n = Integer.parseInt(tag.split("_")[1]);
        int startIdx = 0;
        int endIdx = 0;
        List<String> idxPairs = new ArrayList<>();
        int minLen = m;
        int maxLen = n;

        for (int i = 0; i < maxLen - minLen + 1; i++) {
            for (int j = 0; j < minLen; j++) {
                String idxPair = String.valueOf(startIdx + j + 1) + '_' + String.valueOf(endIdx + i + j + 1);
                idxPairs.add(idxPair);
            }
        }

        return idxPairs;
    }

    public static FeatureExtractor getInstance() {
        return featureExtractor;
    }

    /**
     * Initials in entry order, so list position i - 1 holds character i.
     */
    private List<String> getStartArray(PinyinSegmenter.PinyinCombination pinyinCombination) {
        List<String> start = new ArrayList<>();
        for (ZhCharPinyinUtils.PinyinEntry pinyinEntry: pinyinCombination.getEntries()) {
            start.add(pinyinEntry.initial);
        }
        return start;
    }

    private List<String> getTailArray(PinyinSegmenter.PinyinCombination pinyinCombination) {
        List<String> tail = new ArrayList<>();
        for (ZhCharPinyinUtils.PinyinEntry pinyinEntry: pinyinCombination.getEntries()) {
            tail.add(pinyinEntry.rhyme);
        }
        return tail;
    }

    /**
     * Fewer keys sorts first, and equal counts fall back to the plain key string, so callers swap
     * deterministically; 0 only when counts and plain keys both match.
     */
    public static int pinyinResultOrder(PinyinSegmenter.PinyinCombination res1, PinyinSegmenter.PinyinCombination res2) {
        List<String> t1 = res1.getPlainKeys();
        List<String> t2 = res2.getPlainKeys();
        if (t1.size() != t2.size()) {
            return t1.size() > t2.size() ? 1 : -1;
        }
        return res1.getPlainKey().compareTo(res2.getPlainKey());
    }

    /**
     * Every feature maps to 1.0; duplicate feature strings collapse into one key.
     */
    private Map<String, Double> translateList2Map(List<String> features) {
        Map<String, Double> featuresMap = new HashMap<>();
        for (String feature: features) {
            featuresMap.put(feature, 1.0);
        }
        return featuresMap;
    }

    /**
     * Map form of genFeaturesList, the shape NameMatcherTool feeds to its logistic model.
     */
    public Map<String, Double> genFeatures(PinyinSegmenter.PinyinCombination query,
                                         PinyinSegmenter.PinyinCombination candidate) {
        return translateList2Map(genFeaturesList(query, candidate));
    }
}
