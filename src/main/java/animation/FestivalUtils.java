/*
 * Builds the festival names shown for a timestamp and orders them for display. collectFestivals
 * adds at most one floating weekday holiday, one fixed solar-date holiday and one lunar holiday,
 * each found through a numeric key. getFestivals discards lists whose first entry is blank.
 * getSpecialDay looks up a period name by formatted date, using static formatter and Date fields
 * shared by every call, and sortFestivals regroups a list by category.
 */
package animation;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FestivalUtils {

    /**
     * Eight-digit year-month-day pattern, which is the key form getSpecialDay looks up in
     * SanfuShujiuTable.periodByDate.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    public static Date date = new Date();

    /**
     * Yields an empty list when the first entry is null or empty; otherwise it returns the
     * collected list itself.
     */
    public static ArrayList<String> getFestivals(Context context, long currentTime, boolean isTraditionalChinese) {
        ArrayList<String> result = collectFestivals(context, currentTime, isTraditionalChinese);
        if (result == null || result.size() <= 0 || TextUtils.isEmpty(result.get(0))) {
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * 处理日期显示
     *
     * @param context       context
     * @param currentTime   时间戳
     * @param isTraditional 是否是繁体中文
     * @return 日期信息
     */
    public static ArrayList<String> collectFestivals(Context context, long currentTime, boolean isTraditional) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        ArrayList<String> result = new ArrayList<String>();
        // Calendar months are zero-based and Sunday is day 1, so these checks mean the second
        // Sunday of May, the third Sunday of June and the fourth Thursday of November.
        if (isNthWeekday(calendar, 4, 2, 1)) {
            result.add(FestivalNames.mothersDay);
        } else if (isNthWeekday(calendar, 5, 3, 1)) {
            result.add(FestivalNames.fathersDay);
        } else if (isNthWeekday(calendar, 10, 4, 5)) {
            result.add(FestivalNames.thanksgiving);
        }
        // For example, month index 9 and day 1 give (9 + 1) * 100 + 1 = 1001.
        int solarKey = (month + 1) * 100 + day;
        // For this year, key 607 is cleared and 707 becomes 607; clearing first keeps the moved
        // key from being cleared as well.
        if (year == 2020) {
            if (solarKey == 607) {
                solarKey = -1;
            }
            if (solarKey == 707) {
                solarKey = 607;
            }
        }

        // A key of -1 makes the lookup miss, because no month-day pair produces it.
        if (year < 1949 && solarKey == 1001) {
            solarKey = -1;
        }

        String festival = null;
        if (isTraditional) {
            festival = FestivalNames.solarFestivalMapTraditional.get(solarKey);
        } else {
            festival = FestivalNames.solarFestivalMap.get(solarKey);
        }

        if (festival != null) {
            result.add(festival);
        }

        int[] lunar = LunarCalendar.solarToLunar(year, month, day);
        // When lunar[3] equals 1 no lunar festival is looked up; getFestivals returns an empty list
        // if the first entry is null or empty, and sortFestivals skips empty names.
        if (lunar[3] == 1) {
            return result;
        }
        int lunarMonth = lunar[1];
        int lunarDay = lunar[2];
        int lunarKey = lunarMonth * 100 + lunarDay;
        // On lunar 12/29, if the next solar day is not lunar day 30, the month ends here and the
        // key becomes 1230, so last-day festivals are found in short months too.
        if (lunarMonth == 12 && lunarDay == 29 && LunarCalendar.solarToLunar(year, month, day + 1)[2] != 30) {
            lunarKey++;
        }
        String lunarFestival = FestivalNames.lunarFestivalMap.get(lunarKey);
        if (lunarFestival != null) {
            result.add(lunarFestival);
        }
        return result;
    }

    /**
     * 判断今天是否三伏数九节气
     *
     * @param currentTime 时间戳
     * @return 显示日期， 如三伏几，数九几
     */
    public static String getSpecialDay(long currentTime) {
        // If formatting throws, the lookup uses this initial value; dates without an entry return
        // null.
        String date = "";
        try {
            FestivalUtils.date.setTime(currentTime);
            date = dateFormat.format(FestivalUtils.date);
        } catch (Exception e) {

        }
        return SanfuShujiuTable.periodByDate.get(date);
    }

    /**
     * 判断是否是某月的第几周星期几
     *
     * @param calendar   日历
     * @param month      第几个月
     * @param weekOfWeek 第几周星期几
     * @param days       几
     * @return boolean
     */
    public static boolean isNthWeekday(Calendar calendar, int month, int weekOfWeek, int days) {
        // check month
        int month1 = calendar.get(Calendar.MONTH);
        int dea1 = calendar.get(Calendar.DAY_OF_WEEK);
        if (month1 != month) {
            return false;
        }

        // check day of week
        if (dea1 != days) {
            return false;
        }

        // check week of month
        final int date = calendar.get(Calendar.DAY_OF_MONTH);
        // Offset before the Nth week: for N = 2, (2 - 1) * 7 = 7, so only days 8 to 14 pass the
        // range check.
        final int weekOfMonth = (weekOfWeek - 1) * 7;
        if (date < weekOfMonth + 1 || date > weekOfWeek * 7) {
            return false;
        }

        // A copy is moved to day 1 so the caller's calendar keeps its date.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(calendar.getTimeInMillis());
        newCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDate = newCalendar.get(Calendar.DAY_OF_WEEK);
        // For example, day 1 is a Wednesday (4), Sunday is wanted (1) and N = 2: (1 + 7 - 4) % 7 +
        // 7 + 1 = 12.
        int firstNthWeekDate = (days + 7 - firstDate) % 7 + weekOfMonth + 1;
        return date == firstNthWeekDate;
    }

    /**
     * Reorders the list in place and returns it in this order: world, national, period-table,
     * sanfu, then other names. Each name joins the first group that matches it, and empty names
     * are dropped. A one-element list comes back untouched.
     */
    public static ArrayList<String> sortFestivals(ArrayList<String> festivals) {
        if (festivals == null) {
            return new ArrayList<>();
        }
        if (festivals.size() == 1) {
            return festivals;
        }
        ArrayList<String> worldFestivals = new ArrayList<>();
        ArrayList<String> chinaFestivals = new ArrayList<>();
        ArrayList<String> jiujiuFestivals = new ArrayList<>();
        ArrayList<String> sanfuFestivals = new ArrayList<>();
        ArrayList<String> solarFestivals = new ArrayList<>();
        if (festivals.isEmpty()) {
            return festivals;
        }
        for (int i = 0; i < festivals.size(); i++) {
            String festivalName = festivals.get(i);
            if (!TextUtils.isEmpty(festivalName)) {
                if (FestivalNames.worldFestivalNames.contains(festivalName)) {
                    worldFestivals.add(festivalName);
                } else if (FestivalNames.chinaFestivalNames.contains(festivalName)) {
                    chinaFestivals.add(festivalName);
                } else if (SanfuShujiuTable.periodByDate.values().contains(festivalName)) {
                    jiujiuFestivals.add(festivalName);
                } else if (FestivalNames.sanfuFestivalNames.contains(festivalName)) {
                    sanfuFestivals.add(festivalName);
                } else {
                    solarFestivals.add(festivalName);
                }
            }
        }
        festivals.clear();
        festivals.addAll(worldFestivals);
        festivals.addAll(chinaFestivals);
        festivals.addAll(jiujiuFestivals);
        festivals.addAll(sanfuFestivals);
        festivals.addAll(solarFestivals);
        return festivals;
    }
}
