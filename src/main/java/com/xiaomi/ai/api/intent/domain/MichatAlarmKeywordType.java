/*
 * The four alarm keyword kinds used by MiChat's keyword_type slot, each with a numeric id and a
 * lowercase name used as the string form.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum MichatAlarmKeywordType {
    @JsonEnumDefaultValue
    Exam_special(1, "exam_special"),
    Birthday(2, "birthday"),
    Loveday(3, "loveday"),
    Weddingday(4, "weddingday");

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    MichatAlarmKeywordType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Matches the lowercase name exactly and case-sensitively. "birthday" gives Birthday, but
     * "Birthday" or null matches nothing and falls back to the first constant, Exam_special.
     */
    public static MichatAlarmKeywordType find(String name) {
        for (MichatAlarmKeywordType item : MichatAlarmKeywordType.values()) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        if (MichatAlarmKeywordType.values().length > 0) {
            return MichatAlarmKeywordType.values()[0];
        }
        return null;
    }

    public static MichatAlarmKeywordType read(String data) {
        return MichatAlarmKeywordType.find(data);
    }

    /**
     * Returns the lowercase name passed to the constructor, which is the same string find matches,
     * so write then read returns the same constant.
     */
    public static String write(MichatAlarmKeywordType enumValue) {
        return enumValue.getName();
    }
}
