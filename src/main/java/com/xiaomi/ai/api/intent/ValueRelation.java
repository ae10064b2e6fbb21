package com.xiaomi.ai.api.intent;

/**
 * How the values of a slot combine: all of them (and, "&"), any of them (or, "|"), none of them
 * (not, "!"). find reads the relation by its name in the JSON ("and", "or", "not").
 */
public enum ValueRelation {
    and("&"),
    or("|"),
    not("!");

    private final String name;

    ValueRelation(String name) {
        this.name = name;
    }

    /**
     * The operator joining the operands in a slot's expression.
     */
    public String getName() {
        return name;
    }

    public static ValueRelation find(String text) {
        for (ValueRelation r : values()) {
            if (r.name().equals(text) || r.name.equals(text)) {
                return r;
            }
        }
        return null;
    }
}
