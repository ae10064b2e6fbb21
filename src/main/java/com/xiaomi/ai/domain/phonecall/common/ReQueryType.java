/*
 * Lists follow-up query patterns, such as yes, no, last, order, tag, number or other, each with a
 * short text code; fromString maps a code back to its constant.
 */
package com.xiaomi.ai.domain.phonecall.common;

import java.util.HashMap;
import java.util.Map;

public enum ReQueryType {
    PAT_YES("patYes"), //同意
    PAT_NO("patNo"), //拒绝
    PAT_LAST("patLast"), //上一个
    PAT_ORDER("patOrder"), //选中第几条
    PAT_TAG("patTag"), //标签使用
    PAT_NUMBER("patNumber"), //号码选择
    PAT_OTHER("other"); //其他情况

    private String text;

    /**
     * Filled once in the static block and keyed by toString(), meaning the text code rather than
     * the constant name.
     */
    private static Map<String, ReQueryType> textMap = new HashMap<>();

    static{
        for (ReQueryType type: ReQueryType.values()) {
            textMap.put(type.toString(), type);
        }
    }

    ReQueryType(String text){
        this.text = text;
    }

    /**
     * The match is exact and case-sensitive: "patYes" gives PAT_YES, while "PAT_YES", "PATYES" or
     * an unknown code gives null.
     */
    public static ReQueryType fromString(String text) {
        if (textMap.containsKey(text)){
            return textMap.get(text);
        }else{
            return null;
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
