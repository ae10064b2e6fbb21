/*
 * Completes a partial date at 23:59:59, moving it to a later year or month when it has already
 * passed. completeYear fills in the year for a month and day. completeYearAndMonth fills in year
 * and month from the current month, calling getNextMonthDateTime for the later month. Validity
 * everywhere comes from isValidDate, which tries to build the date.
 */
package com.xiaomi.ai.nlp.factoid.utils;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

public class SolarUtil {

    /**
     * 只有月日
     * 当前年，如果日期大于当前时间，就用当前年，否则 +1
     */
    public static DateTime completeYear(int month, int day) {
        DateTime now = new DateTime();
        int baseyear = now.getYear();
        DateTime result = null;
        if (isValidDate(baseyear, month, day)) {
            result = new DateTime(baseyear, month, day, 23, 59, 59);
        } else {
            // A day that does not exist this year, such as day 30 of month 2, is replaced by 28.
            day = 28;
            result = new DateTime(baseyear, month, day, 23, 59, 59);
        }

        // Today's date still counts, since 23:59:59 stays later than now until the day ends.
        if (result.getMillis() > now.getMillis()) {
            return result;
        }
        // It moves to next year when this year's date is already past; a day that is invalid
        // in next year falls back to 28.
        return new DateTime(baseyear + 1, month, isValidDate(baseyear + 1, month, day) ? day : 28, 23, 59, 59);
    }

    /**
     * 只有日
     * 当前月，如果日期大于当前时间，就用当前月，否则则+1
     */
    public static DateTime completeYearAndMonth(int day) {
        DateTime now = new DateTime();
        int baseyear = now.getYear();
        int baseMonth = now.getMonthOfYear();
        DateTime result = null;
        // 1. 看当前月该日期是否有效，有效则用
        // 2. 否则取下一个月
        if (isValidDate(baseyear, baseMonth, day)) {
            result = new DateTime(baseyear, baseMonth, day, 23, 59, 59);
        } else {
            result = getNextMonthDateTime(now, day);
        }

        // A valid day that has already passed this month, such as day 5 when today is the 20th,
        // also moves to the next month.
        if (now.getMillis() > result.getMillis()) {
            result = getNextMonthDateTime(now, day);
        }
        return result;

    }


    /**
     * 当前月+1，且日期有效，否则再+1
     */
    public static DateTime getNextMonthDateTime(DateTime now, int day) {
        int baseyear = now.getYear();
        int baseMonth = now.getMonthOfYear();
        DateTime result;
        // Only the first candidate month is checked. From month 1 with day 30, month 2 fails and
        // month 3 day 30 is built; from month 12, the result is month 1 of the next year.
        baseMonth += 1;
        if (baseMonth <= 12) {
            if (isValidDate(baseyear, baseMonth, day)) {
                return new DateTime(baseyear, baseMonth, day, 23, 59, 59);
            } else {
                result = new DateTime(baseyear, ++baseMonth, day, 23, 59, 59);
            }
        } else {
            result = new DateTime(baseyear + 1, 1, day, 23, 59, 59);

        }
        return result;
    }

    public static boolean isValidDate(int year, int month, int day) {

        try {
            // Any exception from the constructor counts as an invalid date.
            new DateTime(year, month, day, 0, 0, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
