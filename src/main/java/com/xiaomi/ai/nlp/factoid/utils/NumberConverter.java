/*
 * Converts Chinese numerals, including those mixed with Arabic digits, into Arabic digit strings
 * inside free text. normZhDigitsToArabic first masks measurement units that contain numeral
 * characters (wrapMeasUnit). It then walks the text, calling parseNumSupportZhDigits at each
 * position to read the longest numeral prefix, and writes the formatted value while keeping
 * leading zeros. Finally it restores the masked units (unwrapMeasUnit). Every method shares the
 * static tables zhDigitToArabic and zhCapNumSet, which give each numeral or unit character its
 * value and mark the capital forms that can be switched off.
 */
package com.xiaomi.ai.nlp.factoid.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberConverter {
  /**
   * Each mask has exactly as many characters as the unit it replaces: three for 千瓦时, one for 两 and
   * two otherwise. None of its control characters is a key of zhDigitToArabic, so masked units are
   * copied through unchanged during conversion.
   */
  private static final String KJ_REP = "\001\001";
  private static final String KJ_STR = "千焦";
  private static final String KW_REP = "\002\002";
  private static final String KW_STR = "千瓦";
  private static final String KWH_REP = "\003\003\003";
  private static final String KWH_STR = "千瓦时";
  private static final String KG_REP = "\004\004";
  private static final String KG_STR = "千克";
  private static final String HP_REP = "\005\005";
  private static final String HP_STR = "百帕";
  private static final String KP_REP = "\006\006";
  private static final String KP_STR = "千帕";
  private static final String MP_REP = "\007\007";
  private static final String MP_STR = "兆帕";
  private static final String KM_REP = "\b\b";
  private static final String KM_STR = "千米";
  private static final String LIANG_REP = "\016";
  private static final String LIANG_STR = "两";

  /**
   * Maps Chinese numerals and ASCII digits to their values, and unit characters to their
   * multipliers (十 to 10 up to 亿 to 10^8). parseNumSupportZhDigits relies on this to tell digits
   * (0 to 9) from units (10 and above).
   */
  private static final Map<Character, Integer> zhDigitToArabic;
  /**
   * Capital forms stay in zhDigitToArabic too; normalizeDigit rejects them only when useCapNum is
   * false.
   */
  private static final Set<Character> zhCapNumSet;
  /**
   * Writes at most ten fraction digits and drops trailing zeros, so 2.0 prints as 2 and 3.50 as
   * 3.5.
   */
  private static final DecimalFormat decimalFormat;
  private static Pattern measUnitPtn;
  private static Map<String, String> measUnitToSpeChar;

  // 汉语数字类
  public static boolean isNumStart(char c) {
    // True for every table key, including unit characters and capital forms, whatever useCapNum a
    // later parse uses.
    return zhDigitToArabic.containsKey(c);
  }

  public static String normZhDigitsToArabic(String zhDigitsStr) {
    return normZhDigitsToArabic(zhDigitsStr, true);
  }

  public static int normalizeDigit(char ch, boolean useCapNum) {
    // Returns -1 both for characters outside the table and, when useCapNum is false, for capital
    // forms, so callers treat either one as the end of a numeral.
    if (!useCapNum && zhCapNumSet.contains(ch)) {
      return -1;
    }
    return MapUtils.getOrDefault(zhDigitToArabic, ch, -1);
  }

  public static Pair<Double, Integer> parseNumSupportZhDigits(String numStr) {
    return parseNumSupportZhDigits(numStr, true);
  }

  static {
    zhDigitToArabic = new HashMap<>();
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

    // 口语数字及大写数字
    zhDigitToArabic.put('两', 2);
    zhDigitToArabic.put('俩', 2);
    zhDigitToArabic.put('仨', 3);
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

    zhCapNumSet = new HashSet<>();
    zhCapNumSet.add('壹');
    zhCapNumSet.add('贰');
    zhCapNumSet.add('叁');
    zhCapNumSet.add('肆');
    zhCapNumSet.add('伍');
    zhCapNumSet.add('陆');
    zhCapNumSet.add('柒');
    zhCapNumSet.add('捌');
    zhCapNumSet.add('玖');
    zhCapNumSet.add('拾');
    zhCapNumSet.add('佰');
    zhCapNumSet.add('仟');
    zhCapNumSet.add('萬');
    zhCapNumSet.add('億');

    decimalFormat = new DecimalFormat("#.##########");
    // KWH_STR comes before KW_STR because alternation takes the first alternative that matches, so
    // 千瓦时 is masked whole instead of as a masked 千瓦 followed by 时. 两 is masked only right after a
    // digit, as in 三两, where it is a unit; elsewhere, as in 两个, it stays and converts to 2.
    measUnitPtn =
        Pattern.compile(
            KJ_STR
                + "|"
                + KWH_STR
                + "|"
                + KW_STR
                + "|"
                + KG_STR
                + "|"
                + HP_STR
                + "|"
                + KP_STR
                + "|"
                + MP_STR
                + "|"
                + KM_STR
                + "|(?<=[一二三四五六七八九十1234567890])两");

    measUnitToSpeChar = new HashMap<>();
    measUnitToSpeChar.put(KJ_STR, KJ_REP);
    measUnitToSpeChar.put(KW_STR, KW_REP);
    measUnitToSpeChar.put(KWH_STR, KWH_REP);
    measUnitToSpeChar.put(KM_STR, KM_REP);
    measUnitToSpeChar.put(KG_STR, KG_REP);
    measUnitToSpeChar.put(HP_STR, HP_REP);
    measUnitToSpeChar.put(KP_STR, KP_REP);
    measUnitToSpeChar.put(MP_STR, MP_REP);
    measUnitToSpeChar.put(LIANG_STR, LIANG_REP);
  }

  public static String unwrapMeasUnit(String str) {
    return str.replaceAll(KJ_REP, KJ_STR)
        .replaceAll(KW_REP, KW_STR)
        .replaceAll(KWH_REP, KWH_STR)
        .replaceAll(KM_REP, KM_STR)
        .replaceAll(KG_REP, KG_STR)
        .replaceAll(HP_REP, HP_STR)
        .replaceAll(KP_REP, KP_STR)
        .replaceAll(MP_REP, MP_STR)
        .replaceAll(LIANG_REP, LIANG_STR);
  }

  /** 把含有数字字符的计量单位替换成特殊字符，避免被当作数字转换 */
  public static String wrapMeasUnit(String str) {
    // Null passes through, and normZhDigitsToArabic then returns it at its empty check.
    if (str == null) {
      return str;
    }
    Matcher m = measUnitPtn.matcher(str);
    StringBuilder sb = new StringBuilder();
    int lastEndPos = 0;
    int len = str.length();
    while (m.find()) {
      int start = m.start();
      int end = m.end();
      // Copies the text between the previous match and this one before the mask; the tail after
      // the last match is added once the loop ends.
      sb.append(str, lastEndPos, start);
      String unit = str.substring(start, end);
      if (measUnitToSpeChar.containsKey(unit)) {
        sb.append(measUnitToSpeChar.get(unit));
      } else {
        sb.append(unit);
      }
      lastEndPos = end;
    }
    if (lastEndPos < len) {
      sb.append(str, lastEndPos, len);
    }
    return sb.toString();
  }

  /** 把字符串中的中文数字转换成阿拉伯数字
   * @param zhDigitsStr 含中文数字的字符串，最长连续匹配
   * @param useCapNum   是否支持大写汉字
   * @return 转换后的字符串，数字开头连续的零会被保留
   */
  public static String normZhDigitsToArabic(String zhDigitsStr, boolean useCapNum) {
    // Units are masked before scanning so that 三千米 becomes 3千米 rather than 3000米.
    zhDigitsStr = wrapMeasUnit(zhDigitsStr);
    if (StringUtils.isNullOrEmpty(zhDigitsStr)) {
      return zhDigitsStr;
    }
    StringBuilder normStr = new StringBuilder();
    int i = 0;
    while (i < zhDigitsStr.length()) {
      Pair<Double, Integer> tmpPa = parseNumSupportZhDigits(zhDigitsStr.substring(i), useCapNum);
      // Zero consumed characters means no numeral starts at this position, so the character is
      // copied as is.
      if (tmpPa.getValue() == 0) {
        normStr.append(zhDigitsStr.charAt(i));
        ++i;
        continue;
      }
      // Counts the zero characters that open the numeral; 零零七 parses to 7 over three characters,
      // with two leading zeros.
      int zeroValStrLen = 0;
      for (int k = i; k < tmpPa.getValue() + i; ++k) {
        if (zhDigitsStr.charAt(k) == '零' || zhDigitsStr.charAt(k) == '0' || zhDigitsStr.charAt(k) == '〇') {
          ++zeroValStrLen;
        } else {
          break;
        }
      }
      // DecimalFormat is not thread-safe, so each call formats with a clone of the shared
      // instance.
      String paConvertTmpStr = ((DecimalFormat) decimalFormat.clone()).format(tmpPa.getKey());
      // Zeros the formatted value already begins with are subtracted from the count. 零点五 parses to
      // 0.5 with one leading zero character, and the formatted 0.5 already starts with 0, so
      // nothing is added. For 零零七 the formatted 7 has no leading zero, so 00 is prepended, giving
      // 007.
      for (int k = 0; k < paConvertTmpStr.length(); ++k) {
        if (paConvertTmpStr.charAt(k) == '0') {
          --zeroValStrLen;
        } else {
          break;
        }
      }
      for (int k = 0; k < zeroValStrLen; ++k) {
        normStr.append('0');
      }
      normStr.append(paConvertTmpStr);
      // At least one character was consumed here, so the scan always moves forward.
      i += tmpPa.getValue();
    }
    return unwrapMeasUnit(normStr.toString());
  }

  /** 解析字符串开头的中文数字
   * @param zhDigitsStr 中文数字字符串，最长连续匹配
   * @param useCapNum   是否支持大写汉字
   * @return Pair<匹配到的中文字符转化为的数值, 消耗中文字符的个数>
   */
  public static Pair<Double, Integer> parseNumSupportZhDigits(String zhDigitsStr, boolean useCapNum) {
    // 零点 on its own counts as no numeral and consumes nothing.
    if (StringUtils.isNullOrEmpty(zhDigitsStr) || zhDigitsStr.equals("零点")) {
      return new Pair<>(0.0, 0);
    }

    double ret = 0, tmp = 0; // 存储结果；中间存储结果(用于保证 最长连续匹配)
    double yiRet = 0; // 亿以上部分的结果
    double fNum = 1; // 记录小数
    // matchedLen counts consumed characters; a decimal point adds to it only when a digit follows.
    // fNumEndFlag marks that later digits are decimals.
    int unit = 1, fNumEndFlag = 0, matchedLen = 0; // 位数默认为1（处理 一|二十一形式的字面结果）
    for (int i = 0; i < zhDigitsStr.length(); ++i) {
      Character ch = zhDigitsStr.charAt(i);
      // A point at position 0 is not treated as a decimal point: it falls through, normalizeDigit
      // gives -1, and nothing is consumed. For 三点五, 3 is closed into ret, the point is counted,
      // and 五 becomes tmp 5 with fNum 10, giving 3.5. For 三点, the point is dropped and the result
      // is 3 over one character.
      if ((ch == '点' || ch == '.') && i > 0) {
        ret += tmp;
        int digitVal = -1;
        // 小数点后不是接数字的话，小数点不计入匹配
        if (i + 1 < zhDigitsStr.length()) {
          digitVal = normalizeDigit(zhDigitsStr.charAt(i + 1), useCapNum);
        }
        if (digitVal >= 0 && digitVal <= 9) {
          matchedLen += 1;
        } else {
          tmp = 0;
          fNum = 1; // 更新小数位数标记
          break;
        }
        tmp = 0; // 更新中间累计结果
        fNum = 1; // 更新小数位数标记
        fNumEndFlag = 1; // 后接数字都是小数位
        continue;
      }
      int digitVal = normalizeDigit(ch, useCapNum);
      // Only 百, 千, 万 and 亿 (or their capital forms) stop parsing at the start; a leading 十 is
      // allowed, so 十二 gives 12.
      boolean isBreakCond = ((digitVal == 100000000) | (digitVal == 10000) | (digitVal == 1000)
          | (digitVal == 100)) & (i == 0);
      if (isBreakCond) {
        break; // 以亿万千百开头时不匹配
      }

      if (digitVal == 100000000) { // 更新亿为单位情况下的结果
        // 亿 closes everything read so far into yiRet. In 一亿二千万, 一 then 亿 makes yiRet 1e8, 二千万 then
        // builds ret 2e7, and the final step adds the two to 1.2e8.
        yiRet = yiRet * 1E08 + (ret + tmp / fNum) * digitVal;
        ret = 0;
        tmp = 0; // 更新中间累计结果
        unit = digitVal; // 更新单位标记
        fNum = 1; // 更新小数位数标记
        fNumEndFlag = 0; // 非小数后接数字逻辑标志
      } else if (digitVal == 10000) { // 更新万为单位情况下的结果
        // Dividing tmp by fNum lets a decimal scale with 万: in 一点五万, ret 1 and tmp 5 with fNum 10
        // give (1 + 0.5) * 10000 = 15000.
        ret = (ret + tmp / fNum) * digitVal;
        tmp = 0;
        unit = digitVal;
        fNum = 1;
        fNumEndFlag = 0;
      } else if (digitVal >= 10) { // 十、百、千单位
        if (fNumEndFlag == 0) { // 小数部分后接的单位不累加
          // 单位前省略了一，如"十二"
          if (tmp == 0.0) {
            tmp = 1.0;
          }
          ret += digitVal * tmp;
          tmp = 0;
          // The last unit is remembered so that a trailing digit can take the next lower place at
          // the end.
          unit = digitVal;
        }
      } else {
        if (digitVal == -1) {
          break;
        }
        if (digitVal == 0) {
          // 零 resets the place so the following digit counts as ones: 一百零五 gives 105, not the 150
          // that the remembered 百 would imply.
          unit = 1; // 接单位数为1的逻辑
        }
        tmp = tmp * 10 + digitVal;
        if (fNumEndFlag != 0) { // 更新小数位
          fNum *= 10;
        }
      }
      ++matchedLen;
    }
    unit = unit >= 10 ? unit / 10 : unit; // 末尾省略的位数，如"三百五"表示350
    // Digits after a decimal point are not scaled by the unit, so 三点五 keeps tmp 5 as 0.5.
    // Otherwise 三百五 gives 300 + 5 * 10 = 350, and 一万五 uses unit 1000 to give 15000; yiRet is added
    // last.
    ret += tmp * (fNum > 1 ? 1 : unit) / fNum + yiRet;
    return new Pair<>(ret, matchedLen);
  }
}
