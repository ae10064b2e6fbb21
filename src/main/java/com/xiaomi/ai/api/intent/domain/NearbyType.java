/*
 * Lists relative positions between points of interest, each paired with an id and the name string
 * used in JSON. find, read and write convert by exact name, and any unmatched name resolves to
 * Ahead, the first constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

// Nearby Type
public enum NearbyType {
    @JsonEnumDefaultValue
    Ahead(0, "Ahead"),// Ahead
    NextTo(1, "NextTo"),// Next to
    Left(2, "Left"), // On left
    Right(3, "Right"), // On right
    Behind(4, "Behind"), // behind
    DiagonallyAhead(5, "DiagonallyAhead"),
    DiagonallyBehind(6, "DiagonallyBehind"),
    LeftAhead(7, "LeftAhead"), // Left Ahead
    RightAhead(8, "RightAhead"),
    LeftBehind(9, "LeftBehind"),
    RightBehind(10, "RightBehind"),
    ;

    /**
     * Case-sensitive: find("left") returns Ahead, not Left.
     */
    public static NearbyType find(final String name) {
        for (final NearbyType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }

        return values().length > 0 ? values()[0] : null;
    }

    public static NearbyType read(String name) {
        return find(name);
    }

    public static String write(NearbyType instance) {
        return instance.getName();
    }

    private int id;
    private String name;

    NearbyType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
