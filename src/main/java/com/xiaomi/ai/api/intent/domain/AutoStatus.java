/*
 * Lists the stages of an auto flow, each with a numeric id and a wire name, and maps between names
 * and constants through read and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum AutoStatus {
    @JsonEnumDefaultValue
    Unknown(0, "Unknown"),
    Trigger(1, "Trigger"),
    ItemList(2, "ItemList"),
    ListChoice(3, "ListChoice"),
    Finish(4, "Finish");

    private int id;
    private String name;

    private AutoStatus(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Matches the exact, case-sensitive name. An unknown or null name matches nothing and yields
     * Unknown, the first constant; for example, find("finish") returns Unknown.
     */
    public static AutoStatus find(String name) {
        AutoStatus[] statuses = values();
        int length = statuses.length;
        for (int index = 0; index < length; ++index) {
            AutoStatus status = statuses[index];
            if (status.name.equals(name)) {
                return status;
            }
        }

        // no match: fall back to the first constant
        return values().length > 0 ? values()[0] : null;
    }

    public static AutoStatus read(String json) {
        return find(json);
    }

    /**
     * Emits the wire name, which equals the constant's name; a null value throws
     * NullPointerException.
     */
    public static String write(AutoStatus value) {
        return value.getName();
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
