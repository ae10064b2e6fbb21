/*
 * Normalizes Chinese digit characters in a phone number string to ASCII digits through one static
 * lookup table, filled once when the class loads. Characters not in the table are copied
 * unchanged, so the result has as many chars as the input.
 */
package com.xiaomi.ai.domain.phonecall.util;

import java.util.HashMap;
import java.util.Map;

public class PhoneStringUtils {
    /**
     * Maps each accepted digit character, including ASCII digits, to a one-character ASCII digit
     * string. The capital-form set has no zero of its own and relies on the plain zero entry.
     */
    private static final Map<Character, String> zhDigitToArabic = new HashMap<>();

    static {
        // 普通话"零一二三四五六七八九"
        zhDigitToArabic.put('零', "0");
        zhDigitToArabic.put('一', "1");
        zhDigitToArabic.put('二', "2");
        zhDigitToArabic.put('三', "3");
        zhDigitToArabic.put('四', "4");
        zhDigitToArabic.put('五', "5");
        zhDigitToArabic.put('六', "6");
        zhDigitToArabic.put('七', "7");
        zhDigitToArabic.put('八', "8");
        zhDigitToArabic.put('九', "9");

        zhDigitToArabic.put('0', "0");
        zhDigitToArabic.put('1', "1");
        zhDigitToArabic.put('2', "2");
        zhDigitToArabic.put('3', "3");
        zhDigitToArabic.put('4', "4");
        zhDigitToArabic.put('5', "5");
        zhDigitToArabic.put('6', "6");
        zhDigitToArabic.put('7', "7");
        zhDigitToArabic.put('8', "8");
        zhDigitToArabic.put('9', "9");

        // 大写数字"零壹贰叁肆伍陆柒捌玖"
        zhDigitToArabic.put('壹', "1");
        zhDigitToArabic.put('贰', "2");
        zhDigitToArabic.put('叁', "3");
        zhDigitToArabic.put('肆', "4");
        zhDigitToArabic.put('伍', "5");
        zhDigitToArabic.put('陆', "6");
        zhDigitToArabic.put('柒', "7");
        zhDigitToArabic.put('捌', "8");
        zhDigitToArabic.put('玖', "9");
    }


    public static String normZhPhoneNumberToArabic(String phoneNumber) {
        StringBuilder sb = new StringBuilder();
        // Works one char at a time, so for example 一三八捌-1 becomes 1388-1. A null argument throws
        // NullPointerException at length().
        for (int i = 0; i < phoneNumber.length(); i++) {
            Character digit = phoneNumber.charAt(i);
            if (zhDigitToArabic.containsKey(digit))
                sb.append(zhDigitToArabic.get(digit));
            else
                sb.append(digit.toString());
        }
        return sb.toString();
    }

}
