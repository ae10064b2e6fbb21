package com.xiaomi.ai.nlp.factoid.entities;

/**
 * A fraction or percentage as a decimal, e.g. 百分之五十 → 0.5.
 */
public class FractionEntity extends NumberBasedEntity {
    private static final String entityTag = "<Fraction>";

    public FractionEntity(int start, int end, String text, double value) {
        super(start, end, text, value, value, false, false);
        setSlot("fraction");
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
