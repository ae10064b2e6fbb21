package lmdata;

import util.Pair2;

/**
 * One language-model record: the log scores of a word or bigram and its backoff weight.
 */
public class LmEntry {
    private final String word;
    private final Pair2<Float, Float> scores;
    private final float backoff;

    public LmEntry(String word, Pair2<Float, Float> scores, float backoff) {
        this.word = word;
        this.scores = scores;
        this.backoff = backoff;
    }

    public String getWord() {
        return word;
    }

    public Pair2<Float, Float> getScores() {
        return scores;
    }

    public float getBackoff() {
        return backoff;
    }
}
