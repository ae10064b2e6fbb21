package com.xiaomi.ai.nlp.tokenizer.dict;

/**
 * Words the dictionary and language model treat specially; UNK_WORD stands for any word the
 * dictionary does not hold.
 */
public enum SpecialWord {
    UNK_WORD(-1, "<unk>");

    private final int index;
    private final String word;

    SpecialWord(int index, String word) {
        this.index = index;
        this.word = word;
    }

    public int getIndex() {
        return index;
    }

    public String getWord() {
        return word;
    }
}
