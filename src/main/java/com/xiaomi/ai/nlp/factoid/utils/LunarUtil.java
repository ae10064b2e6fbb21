package com.xiaomi.ai.nlp.factoid.utils;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Chinese lunar calendar helpers: lunar to Gregorian dates (through the platform's ICU
 * ChineseCalendar) and the Chinese names of years, months and days.
 */
public final class LunarUtil {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** ICU's extended Chinese year of Gregorian year 0. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    private LunarUtil() {
    }

    /**
     * The Gregorian date of a lunar date, or null when it does not exist (a leap month the year
     * lacks, or a day past the month's end).
     */
    public static Solar lunar2Solar(int lunarYear, int month, int day, boolean leap) {
        ChineseCalendar cc = new ChineseCalendar();
        cc.clear();
        cc.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        cc.set(ChineseCalendar.MONTH, month - 1);
        cc.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
        long firstDay = cc.getTimeInMillis();
        if (cc.get(ChineseCalendar.IS_LEAP_MONTH) != (leap ? 1 : 0) || cc.get(ChineseCalendar.MONTH) != month - 1
                || day > cc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
            return null;
        }
        GregorianCalendar g = new GregorianCalendar();
        g.setTimeInMillis(firstDay + (day - 1) * 24L * 3600 * 1000);
        return new Solar(g.get(GregorianCalendar.YEAR), g.get(GregorianCalendar.MONTH) + 1,
                g.get(GregorianCalendar.DAY_OF_MONTH));
    }

    /**
     * The sexagenary (stem-branch) name of a year, e.g. 2024 → 甲辰.
     */
    public static String cyclical(int year) {
        int n = Math.floorMod(year - 4, 60);
        return "" + STEMS.charAt(n % 10) + BRANCHES.charAt(n % 12);
    }

    /**
     * The Chinese name of a lunar month number without "月": 1 → 正, 11 → 冬, 12 → 腊.
     */
    public static String getChnMonth(int month) {
        return MONTHS[month - 1];
    }

    /**
     * The Chinese name of a lunar day: 1 → 初一, 10 → 初十, 20 → 二十, 21 → 廿一, 30 → 三十.
     */
    public static String getChnDay(int day) {
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        int tens = day / 10;
        int ones = day % 10;
        return DAY_TENS[ones == 0 ? tens - 1 : tens] + (ones == 0 ? "十" : DIGITS[ones]);
    }
}
