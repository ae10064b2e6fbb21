package com.xiaomi.ai.nlp.factoid.entities;

/**
 * An age or age range, e.g. 三岁 or 十八岁以上.
 */
public class AgeEntity extends NumberBasedEntity {
    private static final String entityTag = "<Age>";

    public AgeEntity(int start, int end, String text, double low, double high, boolean concrete) {
        super(start, end, text, low, high, true, !concrete);
        setSlot("age");
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
