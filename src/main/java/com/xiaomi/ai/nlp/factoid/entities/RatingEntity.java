package com.xiaomi.ai.nlp.factoid.entities;

/**
 * A rating or score range, e.g. 八分以上.
 */
public class RatingEntity extends NumberBasedEntity {
    private static final String entityTag = "<Rating>";

    public RatingEntity(int start, int end, String text, double minimal, double maximal, boolean isIncludeMinimal) {
        super(start, end, text, minimal, maximal, false, minimal != maximal);
        setSlot("rating");
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
