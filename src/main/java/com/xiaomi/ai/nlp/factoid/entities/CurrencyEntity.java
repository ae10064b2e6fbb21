package com.xiaomi.ai.nlp.factoid.entities;

/**
 * An amount of money in yuan, e.g. 三块五.
 */
public class CurrencyEntity extends NumberBasedEntity {
    private static final String entityTag = "<Currency>";

    public CurrencyEntity(int start, int end, String text, double value) {
        super(start, end, text, value, value, false, false);
        setSlot("currency");
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
