/*
 * Enumerates repetition cycles (once, daily, weekly, and so on), converting to and from the JSON
 * name strings that equal each constant's identifier.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum ControlCircle {

    @JsonEnumDefaultValue ONCE(0, "ONCE"),
    EVERYDAY(1, "EVERYDAY"),
    WEEKLY(2, "WEEKLY"),
    MONTHLY(3, "MONTHLY"),
    YEARLY(4, "YEARLY"),
    WORKDAY(5, "WORKDAY"),
    HOLIDAY(6, "HOLIDAY");

    private int id;
    private String name;

    ControlCircle(int id, String name) {
        this.id = id;
        this.name = name;
    }


    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Case-sensitive match on name; any unmatched value, including null, returns ONCE, the first
     * constant, so find("WEEKLY") gives WEEKLY but find("weekly") gives ONCE.
     */
    public static ControlCircle find(String value) {
        for (ControlCircle item: values()) {
            if (item.name.equals(value)) return item;
        }
        //判断一下是否设置了默认值
        if (values().length > 0) {
            return values()[0];
        }

        return null;
    }

    public static ControlCircle read(String value) {
        return find(value);
    }

    /**
     * Returns the name string, which here matches the constant identifier; item must be non-null.
     */
    public static String write(ControlCircle item) {
        return item.getName();
    }
}
