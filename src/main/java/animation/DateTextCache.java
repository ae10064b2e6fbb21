/*
 * Produces the short labels shown for one calendar day (festival names, a lunar festival, a
 * special-day name, a lunar date) and caches them in the current locale's map from LocaleCache.
 * buildEntry always ends with the lunar day text and is stored under the date key plus a suffix.
 * buildMergedEntry sorts any festival tags or falls back to one lunar date, and is stored under
 * the bare key. Lookups compute the key with buildCacheKey and build and store an entry only on a
 * miss.
 */
package animation;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DateTextCache {
    /**
     * Scratch buffer reused by buildCacheKey; each key leaves it as a separate String, so reusing
     * the buffer never alters keys already stored.
     */
    public static StringBuffer keyBuffer = new StringBuffer();

    // 不合并：节日之后总是追加农历日期
    public static LocaleCache.CacheEntry buildEntry(Context context, Calendar calendar, Resources resources) {
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<String> festivals = FestivalUtils.getFestivals(context, calendar.getTimeInMillis(), true);
        if (festivals != null && festivals.size() > 0) {
            for (int i = 0; i < festivals.size(); i++) {
                String s = festivals.get(i);
                // Only non-empty names of at most four characters are kept, so a five-character
                // festival name is dropped.
                if (!TextUtils.isEmpty(s) && s.length() <= 4) {
                    tags.add(s);
                }
            }
        }
        String lunarOrBirthday = LunarCalendar.getLunarFestival(resources, calendar);
        if (lunarOrBirthday != null) {
            tags.add(lunarOrBirthday);
        }
        String special = FestivalUtils.getSpecialDay(calendar.getTimeInMillis());
        if (!TextUtils.isEmpty(special)) {
            tags.add(special);
        }
        // Added unconditionally and last, so the plain form is never empty even on a day with no
        // festival.
        tags.add(LunarCalendar.getLunarDayText(resources, calendar));
        return new LocaleCache.CacheEntry(tags, false);
    }

    public static LocaleCache.CacheEntry buildMergedEntry(Context context, Calendar calendar, Resources resources) {
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<String> festivals = FestivalUtils.getFestivals(context, calendar.getTimeInMillis(), true);
        if (festivals != null && festivals.size() > 0) {
            for (int i = 0; i < festivals.size(); i++) {
                String s = festivals.get(i);
                if (!TextUtils.isEmpty(s) && s.length() <= 4) {
                    tags.add(s);
                }
            }
        }
        String lunarOrBirthday = LunarCalendar.getLunarFestival(resources, calendar);
        if (lunarOrBirthday != null) {
            tags.add(lunarOrBirthday);
        }
        String special = FestivalUtils.getSpecialDay(calendar.getTimeInMillis());
        if (!TextUtils.isEmpty(special)) {
            tags.add(special);
        }

        // 有节日→排序，无→显示农历日期
        if (tags.size() > 0) {
            // Any tag, even just a special day, goes through sortFestivals and the entry is
            // flagged merged.
            ArrayList<String> sortedTags = FestivalUtils.sortFestivals(tags);
            return new LocaleCache.CacheEntry(sortedTags, true); // merged = true
        } else {
            // 无节日→显示农历
            tags.add(getLunarDateText(calendar, resources));
            // Reached only with no tags, so the list holds the single label from getLunarDateText.
            return new LocaleCache.CacheEntry(tags, false); // merged = false
        }
    }

    /**
     * Both this and isDayMerged go through getDayEntry, so they always see the merged form.
     */
    public static List<String> getDayEntryTexts(Context context, Calendar calendar, Resources resources)
    {
        return getDayEntry(context, calendar, resources).texts;
    }

    public static boolean isDayMerged(Context context, Calendar calendar, Resources resources) {
        return getDayEntry(context, calendar, resources).merged;
    }

    public static String getLunarDateText(Calendar calendar, Resources resource) {
        // Indexes 1 and 2 of the result are read as lunar month and day, and index 3 equal to 1 as
        // a leap month.
        int[] lunar = LunarCalendar.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int month = lunar[1];
        int day = lunar[2];
        String text = "";
        // 初一显示月份，其余显示农历日
        if (day == 1) {
            // 闰x月样式
            if (lunar[3] == 1) {
                // Example: day 1 of a leap month gives prefix, month name and month suffix; day 1
                // of an ordinary month drops the prefix; any other day yields only the day name.
                text = resource.getText(R.string.chinese_leap) + LunarCalendar.getLunarMonthName(resource, month) + resource.getText(R.string.event_lunar_month);
            } else {
                text = LunarCalendar.getLunarMonthName(resource, month) + resource.getText(R.string.event_lunar_month);
            }
        } else {
            text = LunarCalendar.getLunarDayName(resource, day);
        }
        return text;
    }

    /**
     * This uses buildEntry and shares the cache with getDayEntry, but stores its form under a
     * separate key so the two forms never replace each other.
     */
    public static List<String> getDayTexts(Context context, Calendar calendar, Resources resources)
    {
        // Callers receive the cached list itself, so edits to it show up in later lookups for the
        // same day and locale.
        String key = buildCacheKey(calendar) + "|plain";
        Map<String, LocaleCache.CacheEntry> localeCache = LocaleCache.getCacheForLocale();
        LocaleCache.CacheEntry entry = localeCache.get(key);
        // 缓存未命中时构建
        if (!localeCache.containsKey(key) || entry == null) {
            entry = buildEntry(context, calendar, resources);
            localeCache.put(key, entry);
        }
        return entry.texts;
    }

    /**
     * Same lookup as getDayTexts but under the bare key, building with buildMergedEntry on a miss
     * and returning the whole entry so the merged flag can be read.
     */
    public static LocaleCache.CacheEntry getDayEntry(Context context, Calendar calendar, Resources resources) {
        String key = buildCacheKey(calendar);
        Map<String, LocaleCache.CacheEntry> localeCache = LocaleCache.getCacheForLocale();
        LocaleCache.CacheEntry entry = localeCache.get(key);
        // 缓存未命中时构建
        if (!localeCache.containsKey(key) || entry == null) {
            entry = buildMergedEntry(context, calendar, resources);
            localeCache.put(key, entry);
        }
        return entry;
    }

    /**
     * Joins year, one-based month and day with bars and no padding: MONTH 0 becomes 1, and the
     * bars keep month 1 day 12 ("1|12") apart from month 11 day 2 ("11|2").
     */
    public static String buildCacheKey(Calendar calendar) {
        if (keyBuffer == null) {
            keyBuffer = new StringBuffer();
        }
        keyBuffer.setLength(0);
        return keyBuffer.append(calendar.get(Calendar.YEAR))
                .append("|")
                .append(calendar.get(Calendar.MONTH) + 1)
                .append("|")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
    }
}
