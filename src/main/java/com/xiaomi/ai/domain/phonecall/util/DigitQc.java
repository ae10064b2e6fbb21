/*
 * Rewrites a string one character at a time, replacing any character whose pinyin segmentation
 * includes a reading listed in PINYIN_DIGIT_MAP with the matching Chinese numeral. Other
 * characters are copied unchanged.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigitQc {
    /**
     * Several readings map to one numeral, such as ling and dong to 零, and yi and yao to 一.
     */
    private static final Map<String, String> PINYIN_DIGIT_MAP = new HashMap<>();

    static {
        PINYIN_DIGIT_MAP.put("ling", "零");
        PINYIN_DIGIT_MAP.put("dong", "零");
        PINYIN_DIGIT_MAP.put("yi", "一");
        PINYIN_DIGIT_MAP.put("yao", "一");
        PINYIN_DIGIT_MAP.put("eer", "二");
        PINYIN_DIGIT_MAP.put("sang", "三");
        PINYIN_DIGIT_MAP.put("san", "三");
        PINYIN_DIGIT_MAP.put("si", "四");
        PINYIN_DIGIT_MAP.put("wu", "五");
        PINYIN_DIGIT_MAP.put("liu", "六");
        PINYIN_DIGIT_MAP.put("qi", "七");
        PINYIN_DIGIT_MAP.put("ba", "八");
        PINYIN_DIGIT_MAP.put("jiu", "九");
    }


    public static String getQc(String inst) {
        StringBuilder ret = new StringBuilder();
        int index = 0;
        while (index < inst.length()) {
            // Steps by one UTF-16 unit, so a character outside the Basic Multilingual Plane is
            // segmented as two halves.
            String seg = inst.substring(index, index + 1);
            List<PinyinSegmenter.PinyinCombination> pinyinCombinations = PinyinSegmenter.getInstance().segments(seg);
            for (PinyinSegmenter.PinyinCombination combination : pinyinCombinations) {
                // The first combination with a mapped plain key wins. If none match, seg keeps the
                // original character.
                if (PINYIN_DIGIT_MAP.containsKey(combination.getPlainKey())) {
                    seg = PINYIN_DIGIT_MAP.get(combination.getPlainKey());
                    break;
                }
            }
            ret.append(seg);
            ++index;
        }

        return ret.toString();
    }
}
