/*
 * Enum of target properties, each carrying an id and a string name used for JSON conversion. read
 * and write map between that name and a constant, and any unrecognised name falls back to the
 * first constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum TargetProperty {
    
    @JsonEnumDefaultValue
    LeftTime(0, "LeftTime"),
    ;

    public static TargetProperty find(String name) {
        for (TargetProperty type : TargetProperty.values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        // With LeftTime as the only constant, an unknown or null name yields LeftTime; null comes
        // back only if the enum has no constants.
        return TargetProperty.values().length > 0 ? TargetProperty.values()[0] : null;
    }


    public static TargetProperty read(String name) {
        return find(name);
    }


    public static String write(TargetProperty value) {
        return value.getName();
    }

    private int id;
    private String name;

    TargetProperty(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }


    public String getName() {
        return this.name;
    }
}
