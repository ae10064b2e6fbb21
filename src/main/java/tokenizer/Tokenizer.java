package tokenizer;

import app.segment.Segmenter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The shared word segmenter of the on-device NLU: init loads the dictionary and language model
 * once (Segmenter.loadModels), reset frees them.
 */
public class Tokenizer {
    private static volatile Tokenizer instance;

    private final Segmenter segmenter = new Segmenter();

    private Tokenizer() {
        try {
            segmenter.loadModels();
        } catch (IOException e) {
            throw new IllegalStateException("segmenter models failed to load", e);
        }
    }

    public static void init() {
        getInstance();
    }

    public static Tokenizer getInstance() {
        if (instance == null) {
            synchronized (Tokenizer.class) {
                if (instance == null) {
                    instance = new Tokenizer();
                }
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public List<String> tokenize(String text) {
        return segmenter.segment(text);
    }

    /**
     * Segments with the words of dict kept whole where adjacent pieces join into one of them.
     */
    public List<String> tokenize(String text, Set<String> dict) {
        return segmenter.segmentWithWords(text, dict == null ? Collections.<String>emptySet() : dict, 0);
    }
}
