package com.xiaomi.ai.nlp.factoid.entities;

/**
 * A level or grade, e.g. 三级.
 */
public class LevelEntity extends NumberBasedEntity {
    private static final String entityTag = "<Level>";

    public LevelEntity(int start, int end, String text, double value) {
        super(start, end, text, value, value, true, false);
        setSlot("level");
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
