/*
 * Rewrites Chinese and Arabic numerals inside text as Arabic digit strings, tracking where each
 * output character came from. normZhDigitsToArabic walks the text. At each position it asks
 * parseNumSupportZhDigits how long a number starts there and what its value is. It replaces a
 * matched span with the formatted value and copies any other character as is. Both methods read
 * the shared zhDigitToArabic table, which the static block fills once.
 */
package com.xiaomi.ai.domain.mobileapp.util;

import com.xiaomi.ai.nlp.factoid.utils.MapUtils;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class NumberConverter {
    /**
     * Maps digit characters (ordinary, financial and ASCII forms) to 0 to 9 and unit characters to
     * 10 through 100000000; the parser treats any value of 10 or more as a unit.
     */
    private static final Map<Character, Integer> zhDigitToArabic = new HashMap<>();

    /**
     * Prints whole values without a decimal point and keeps at most three fractional digits, so a
     * parsed 2530.0 becomes 2530.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.###");

    static {
        zhDigitToArabic.put('零', 0);
        zhDigitToArabic.put('一', 1);
        zhDigitToArabic.put('幺', 1);
        zhDigitToArabic.put('二', 2);
        zhDigitToArabic.put('三', 3);
        zhDigitToArabic.put('四', 4);
        zhDigitToArabic.put('五', 5);
        zhDigitToArabic.put('六', 6);
        zhDigitToArabic.put('七', 7);
        zhDigitToArabic.put('八', 8);
        zhDigitToArabic.put('九', 9);

        zhDigitToArabic.put('0', 0);
        zhDigitToArabic.put('1', 1);
        zhDigitToArabic.put('2', 2);
        zhDigitToArabic.put('3', 3);
        zhDigitToArabic.put('4', 4);
        zhDigitToArabic.put('5', 5);
        zhDigitToArabic.put('6', 6);
        zhDigitToArabic.put('7', 7);
        zhDigitToArabic.put('8', 8);
        zhDigitToArabic.put('9', 9);

        zhDigitToArabic.put('十', 10);
        zhDigitToArabic.put('百', 100);
        zhDigitToArabic.put('千', 1000);
        zhDigitToArabic.put('万', 10000);
        zhDigitToArabic.put('亿', 100000000);

        zhDigitToArabic.put('两', 2);
        zhDigitToArabic.put('〇', 0);

        zhDigitToArabic.put('壹', 1);
        zhDigitToArabic.put('贰', 2);
        zhDigitToArabic.put('叁', 3);
        zhDigitToArabic.put('肆', 4);
        zhDigitToArabic.put('伍', 5);
        zhDigitToArabic.put('陆', 6);
        zhDigitToArabic.put('柒', 7);
        zhDigitToArabic.put('捌', 8);
        zhDigitToArabic.put('玖', 9);

        zhDigitToArabic.put('拾', 10);
        zhDigitToArabic.put('佰', 100);
        zhDigitToArabic.put('仟', 1000);
        zhDigitToArabic.put('萬', 10000);
        zhDigitToArabic.put('億', 100000000);
    }

    /**
     * True for any digit or unit character in the table, including 百, 千, 万 and 亿, which the parser
     * refuses as a first character.
     */
    public static boolean isNumStart(char c) {
        return zhDigitToArabic.containsKey(c);
    }

    /**
     * Transform chinese numbers in the text to arabic numbers. e.g.
     * [二千五百三十] -> [2530]. [零点五毫米] -> [0.5毫米].
     * If parsing failed (not a number), just return the original
     * token.
     * @return new token and the original start index of each output character
     */
    public static Pair<String, List<Integer>> normZhDigitsToArabic(String text) {
        List<Integer> tokenStarts = new ArrayList<>();

        if (StringUtils.isNullOrEmpty(text)) {
            return Pair.of(text, tokenStarts);
        }

        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String subToken = text.substring(i);
            Pair<Double, Integer> numValueLen = parseNumSupportZhDigits(subToken);
            // A length of zero means no number starts at i, for example at a leading 百 or a point
            // at the start of the span.
            if (numValueLen.getValue() != 0) {
                //Find zero prefix, e.g. 零零七, the result value is 7 but with 0 prefix 00
                int zeroPrefix = 0;
                for (int zeroIdx = i; zeroIdx < i + numValueLen.getValue(); ++zeroIdx) {
                    char digit = text.charAt(zeroIdx);
                    if (digit == '零' || digit == '0' || digit == '〇') {
                        ++ zeroPrefix;
                    } else break;
                }
                //Leading zeros already present in the formatted number are not added again.
                String numPart = decimalFormat.format(numValueLen.getKey());
                for (int numPartIdx = 0; numPartIdx < numPart.length(); ++numPartIdx) {
                    if (numPart.charAt(numPartIdx) == '0') {
                        -- zeroPrefix;
                    } else break;
                }

                // Trace 零零七: there are two zero characters and the value 7 formats as 7 with no
                // leading 0, so 00 is prepended and the output is 007.
                for (int zeroIdx = 0; zeroIdx < zeroPrefix; ++zeroIdx) {
                    result.append('0');
                    tokenStarts.add(i);
                }

                result.append(numPart);
                // Each character of the replacement points back to the start of the matched span,
                // so tokenStarts holds exactly one entry per output character.
                for (int j = 0; j < numPart.length(); ++j) {
                    tokenStarts.add(i);
                }
                // The length is at least one in this branch, so the loop always advances.
                i += numValueLen.getValue();
            } else {
                result.append(text.charAt(i));
                tokenStarts.add(i);
                ++i;
            }
        }
        return Pair.of(result.toString(), tokenStarts);
    }

    /**
     * Normalize a number character to its value, 0 if unknown.
     *
     * @param c The Chinese number character.
     * @return The integer number.
     */
    public static int normalizeDigit(char c) {
        // A unit character returns its unit value, such as 100 for 百, not a single digit.
        return MapUtils.getOrDefault(zhDigitToArabic, c, 0);
    }

    /**
     * Parse the numbers starting from the first character.
     *
     * @return (parsed number value, the number of characters parsed)
     */
    public static Pair<Double, Integer> parseNumSupportZhDigits(String text){
        // The exact text 零点 yields no number; longer text that starts with it is parsed normally.
        if (StringUtils.isNullOrEmpty(text) || text.equals("零点")) {
            return Pair.of(0.0,0);
        }

        // result collects finished unit terms, section the digits since the last unit, factor the
        // last unit seen, fraction the divisor for fractional digits, and hundredMillionPart what
        // was already multiplied by 亿.
        double result = 0;
        double section = 0;
        int len = 0;
        int factor = 1;
        double fraction = 1;
        double hundredMillionPart = 0;
        boolean digitInFraction = false;

        for(int i = 0; i < text.length();i++) {
            Character ch = text.charAt(i);

            // A point at index 0 is not taken as a decimal point; it misses the table lookup and
            // stops parsing with length 0.
            if ((ch == '点' || ch == '.') && i > 0) {
                result += section;
                int nextDigit = -1;
                if (i + 1 < text.length()) {
                    char nextCh = text.charAt(i + 1);
                    nextDigit = MapUtils.getOrDefault(zhDigitToArabic, nextCh, -1);
                }
                // With no digit after it the point is not consumed: 五点钟 returns 5 with length 1.
                if (nextDigit < 0 || nextDigit > 9) {
                    section = 0;
                    fraction = 1;
                    break;
                }
                // The point is counted only when a digit follows it, and the integer part has
                // already been folded into result.
                len++;
                section = 0;
                fraction = 1;
                digitInFraction = true;
                continue;
            }

            int digit = MapUtils.getOrDefault(zhDigitToArabic, ch, -1);
            boolean unitEndWithZero = digit == 100000000 || digit == 10000 ||
                digit == 1000 || digit == 100;
            // Text starting with 百, 千, 万 or 亿 parses with length 0; 十 may start a number, as in
            // 十八.
            if (unitEndWithZero & i == 0) {
                break;
            }

            if(digit == 100000000){
                // Everything parsed so far is scaled by 10^8 and set aside, and result restarts
                // for the part after 亿.
                hundredMillionPart = hundredMillionPart * 1E8 + (result + section / fraction) * digit;
                factor = digit;
                section = 0;
                result = 0;
                fraction = 1;
                digitInFraction = false;
            }else if(digit == 10000){
                // Trace 三万五: the 万 turns 3 into 30000 and sets factor to 10000; the trailing 五 is
                // later scaled by 1000, giving 35000.
                result = (result + section / fraction) * digit;
                factor = digit;
                section = 0;
                fraction = 1;
                digitInFraction = false;
            } else {
                if (digit >= 10) {
                    //A unit without a leading digit counts as one, such as 十八.
                    if(section == 0){
                        section = 1;
                    }
                    // Trace 二千五百三十: 2000, then 500, then 30 are added to result, giving 2530.
                    result += digit * section;
                    factor = digit;
                    section = 0;
                } else {
                    if (digit == -1) { //not a number character
                        break;
                    }
                    //a zero resets the unit scaling of trailing digits
                    if (digit == 0) {
                        // With factor back at 1, a digit after the zero is not scaled: 三百零五 gives
                        // 305, while 三百五 gives 350.
                        factor = 1;
                    }
                    // Consecutive digits form a positional number, so 幺二三 gives 123; after a point
                    // each digit also multiplies fraction by ten, so 一点二五 gives 1 + 25/100 = 1.25.
                    section = digit + section * 10;
                    if(digitInFraction){
                        fraction *= 10;
                    }
                }
            }
            len++;
        }
        // A bare digit after a unit stands for the next lower place, so after 百 the digit is
        // scaled by 10.
        if(factor >= 10){
            factor = factor / 10;
        }
        // Fractional digits are never scaled by a unit.
        if(fraction > 1){
            factor = 1;
        }
        // len counts every consumed character, including a decimal point that was followed by a
        // digit.
        return Pair.of(result + section*factor/fraction + hundredMillionPart, len);
    }
}
