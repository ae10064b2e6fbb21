/*
 * Turns timestamps into short localized relative-time strings and parses ISO 8601 text into epoch
 * milliseconds. Day comparison uses the default time zone via SimpleDateFormat.
 */
package app.intent;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.baselibrary.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 获取一个离当前时间特别近的时间格式化文字
     *
     * @param timestamp 时间戳
     * @return 相对于当前时间的时间格式化文字
     */
    public static String formatRelativeTime(long timestamp, Context context) {
        String resultString = "";
        long now = System.currentTimeMillis();
        // A future timestamp yields an empty string.
        if (now < timestamp) {
            return resultString;
        }
        long duration = now - timestamp;
        // The constants are 365, 31 and 1 days in milliseconds. Anything older than 365 days gives
        // an empty string. A month is counted as 31 days, so 70 days ago gives 2 months. Exactly
        // 31 days falls through to the day branch and gives 31 days.
        if (duration > 31536000000L) {
            return resultString;
        } else if (duration > 2678400000L) {
            int month = (int) (duration / 2678400000L);
            resultString = context.getResources().
                    getQuantityString(R.plurals.the_month_before, month, Integer.valueOf(month));
        } else if (duration < 86400000L && isSameDay(timestamp, "yyyy-MM-dd")) {
            resultString = context.getResources().getString(R.string.today);
        } else {
            int day = (int) (duration / 86400000L);
            if (day == 0) {
                // That previous-date case divides to 0 days, so it is raised to 1 to read as one
                // day before.
                day++;
            }
            resultString = context.getResources().
                    getQuantityString(R.plurals.the_day_before, day, Integer.valueOf(day));
        }
        return resultString;
    }

    /**
     * 解析iso8601格式的时间
     *
     * @param datetime 字符串形式的iso8601时间格式
     * @return Unix时间戳
     */
    public static long parseIso8601(String datetime) {
        // 先修复时区部分 +08:00 -> +0800
        datetime = datetime.replaceAll("\\+0([0-9]){1}\\:00", "+0$100");

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        // If parsing fails, this default is kept, so the method returns the current time instead
        // of throwing.
        Date d = new Date();

        try {
            d = df.parse(datetime);
        } catch (ParseException e) {
            LogUtils.logErrorWithThrowable("DateUtils", "parse iso8601 datetime error!", e);
        }

        return d.getTime();
    }


    /**
     * 判断指定时间戳与当前时间按指定格式格式化后是否相同
     *
     * @param timestamp 指定的时间戳
     * @param style     时间格式参数
     * @return true表示相同, false表示不同
     */
    public static boolean isSameDay(long timestamp, String style) {
        Date compareDate = new Date(timestamp);
        DateFormat today = new SimpleDateFormat(style);
        Date date = new Date();
        // Both dates are formatted with the same pattern, so the pattern sets the precision;
        // "yyyy-MM-dd" compares calendar days.
        if (today.format(compareDate).equals(today.format(date))) {
            return true;
        }
        return false;
    }

}
