package animation;

import android.content.res.Resources;
import android.icu.util.ChineseCalendar;

import com.xiaomi.ai.nlp.factoid.utils.LunarUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Gregorian to Chinese lunar dates (through the platform's ICU ChineseCalendar) and the texts the
 * calendar views show for them.
 */
public final class LunarCalendar {

    private LunarCalendar() {
    }

    /**
     * The lunar date of a Gregorian date given as year, zero-based month and day (a day past the
     * month's end rolls over): {lunar year, lunar month 1..12, lunar day 1..30, 1 if leap month}.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(year, month, day, 12, 0);
        ChineseCalendar cc = new ChineseCalendar();
        cc.setTimeInMillis(solar.getTimeInMillis());
        return new int[]{
                cc.get(ChineseCalendar.EXTENDED_YEAR) - 2637,
                cc.get(ChineseCalendar.MONTH) + 1,
                cc.get(ChineseCalendar.DAY_OF_MONTH),
                cc.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /**
     * The lunar festival on the calendar's date, or null. The last day of the twelfth month counts
     * as the 30th, as in FestivalUtils.
     */
    public static String getLunarFestival(Resources resources, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] lunar = solarToLunar(year, month, day);
        if (lunar[3] == 1) {
            return null;
        }
        int key = lunar[1] * 100 + lunar[2];
        if (lunar[1] == 12 && lunar[2] == 29 && solarToLunar(year, month, day + 1)[2] != 30) {
            key++;
        }
        return FestivalNames.lunarFestivalMap.get(key);
    }

    /**
     * The lunar text of the calendar's date: the month on its first day, else the day.
     */
    public static String getLunarDayText(Resources resources, Calendar calendar) {
        return DateTextCache.getLunarDateText(calendar, resources);
    }

    public static String getLunarMonthName(Resources resources, int month) {
        return LunarUtil.getChnMonth(month);
    }

    public static String getLunarDayName(Resources resources, int day) {
        return LunarUtil.getChnDay(day);
    }
}
