/*
 * Scores how closely two pinyin combinations match with a logistic regression model whose weights
 * load when the tool is built. predict slides the shorter combination over the longer and turns
 * each same-length window pair into FeatureExtractor features. It scores each window, subtracts a
 * length-mismatch penalty, scales by coef and returns the best rounded score.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter.PinyinCombination;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.LogisticModel;
import util.Pair2;

public class NameMatcherTool
{
    private final String MODEL_FILE = "name-matcher-lr.model";
    private LogisticModel lrModel = new LogisticModel();

    /**
     * Construction fails with IOException if loading the weights throws one.
     */
    public NameMatcherTool() throws IOException {
        this.lrModel.loadWeights(EdgeUpdatedResourceLoader.getResourceStream( "name-matcher-lr.model"));
    }

    // Slides the shorter combination over the longer one, one window per offset.
    private List<Pair2<PinyinCombination, PinyinCombination>> genSlideWindowPairs(final PinyinCombination q, final PinyinCombination c) {
        // For lengths 2 and 4 this gives three windows, at offsets 0, 1 and 2; each pair has equal
        // lengths, so its features only compare characters at the same position.
        List<Pair2<PinyinCombination, PinyinCombination>> querys = new ArrayList<Pair2<PinyinCombination, PinyinCombination>>();
        PinyinCombination query = q;
        PinyinCombination candidate = c;
        if (FeatureExtractor.pinyinResultOrder(q, c) > 0) {
            final PinyinCombination t = query;
            query = candidate;
            candidate = t;
        }
        final int queryLen = query.getEntries().size();
        final int candidateLen = candidate.getEntries().size();
        
        for (int i = 0; i < candidateLen - queryLen + 1; ++i) {
            PinyinCombination query_new = new PinyinCombination(query.getEntries());
            PinyinCombination candidate_new = new PinyinCombination(candidate.getEntries().subList(i, i + queryLen));
            querys.add(new Pair2(query_new, candidate_new));
        }
        return querys;
    }
    
    public double predict(PinyinCombination query, PinyinCombination candidate,final Double coef) {
        final List<Double> scores = new ArrayList<Double>();
        final int maxLen = Math.max(query.getEntries().size(), candidate.getEntries().size());
        final int minLen = Math.min(query.getEntries().size(), candidate.getEntries().size());
        // length mismatch penalty
        final double penalty = (maxLen - minLen) * 0.5 / maxLen;
        // With lengths 2 and 4 the penalty is (4 - 2) * 0.5 / 4 = 0.25, the same for every window;
        // equal lengths give 0.
        List<Pair2<PinyinCombination, PinyinCombination>> querys = genSlideWindowPairs(query, candidate);
        for (Pair2<PinyinCombination, PinyinCombination> q : querys) {
            Map<String, Double> features = FeatureExtractor.getInstance().genFeatures(q.getFirst(), q.getSecond());
            final double score = lrModel.predict(features);
            // Locale.ROOT keeps a '.' decimal point so parseDouble accepts it under any default
            // locale; coef 1.0, score 0.8123 and penalty 0.25 give 0.562.
            scores.add(Double.parseDouble(String.format(Locale.ROOT, "%.3f", coef * (score - penalty))));
        }
        return Collections.max(scores);
    }
}
