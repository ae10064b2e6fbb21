/*
 * Builds a CalendarData for the current moment. Year, month with a 月 suffix, day and weekday are
 * formatted from the clock, and a lunar label and a festival countdown are queried from a calendar
 * content provider keyed by the same timestamp. Both queries catch exceptions and return an empty
 * string, so a missing provider or denied access gives empty text instead of a failure.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.calendar.model.CalendarData;

public class CalendarDataProvider {
    public static CalendarData getCalendarData(Context context) {
        CalendarData data = new CalendarData();
        // One timestamp is shared by the formatters and both queries, so all fields describe the
        // same instant.
        final long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        data.year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(nowDate);
        data.month = new SimpleDateFormat("M月", Locale.getDefault()).format(nowDate);
        data.day = new SimpleDateFormat("d", Locale.getDefault()).format(nowDate);
        // The weekday is always formatted in the Chinese locale, while the other fields follow the
        // device default.
        data.week = new SimpleDateFormat("E", Locale.CHINA).format(nowDate);

        data.lunar = getTodayLunarInfo(context, now);
        data.countdown = getCountdownInfo(context, now);
        Log.d("CalendarDataProvider", "data:"+ data);
        return data;
    }

    public static String getCountdownInfo(Context context, final long now) {
        String nameColumn = "chinese_festival_name";
        String daysColumn = "chinese_festival_count_down_days";
        // The current timestamp is appended as the last path segment of the query URI.
        Uri countdownUri = Uri.parse("content://com.miui.calendar/chineseFestivalCountDownList/" + now);
        String[] projection = {nameColumn, daysColumn};
        try (Cursor cursor = context.getContentResolver().query(countdownUri, projection, null, null, null)) {
            if (cursor == null) return "";
            int nameIndex = cursor.getColumnIndex(nameColumn);
            int daysIndex = cursor.getColumnIndex(daysColumn);
            // A missing column returns an empty string instead of reading index -1.
            if (nameIndex == -1 || daysIndex == -1) return "";

            // Rows are scanned in provider order, and the first with a positive day count and a
            // non-empty name wins. For example, a row named 春节 with 12 days returns "春节 12天"; rows
            // with 0 or fewer days are skipped.
            while (cursor.moveToNext()) {
                String festivalName = cursor.getString(nameIndex);
                int countdownDays = cursor.getInt(daysIndex);
                if (countdownDays > 0 && !TextUtils.isEmpty(festivalName)) {
                    return festivalName + " " + countdownDays + "天";
                }
            }
        } catch (Exception e) {
            Log.e("CalendarDataProvider", "getCountdownInfo error", e);
        }
        // Reached when the cursor runs out with no qualifying row or when the query threw.
        return "";
    }

    public static String getTodayLunarInfo(Context context, final long now) {
        String text = "";
        String nameColumn = "chinese_festival_name";
        String lunarDateColumn = "chinese_lunar_date";
        try {
            Uri lunarDateUri = Uri.parse("content://com.miui.calendar/chineseFestivalLunarDate/" + now);
            String[] projection = {nameColumn, lunarDateColumn};
            Cursor cursor = context.getContentResolver().query(lunarDateUri, projection, null, null, null);
            if (cursor != null) {

                // Only the first row is read. A festival name takes priority over the lunar date,
                // and if both are empty the text stays "".
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(nameColumn);
                    int lunarDateIndex = cursor.getColumnIndex(lunarDateColumn);

                    String festivalName = nameIndex != -1 ? cursor.getString(nameIndex) : null;
                    String lunarDate = lunarDateIndex != -1 ? cursor.getString(lunarDateIndex) : null;

                    if (!TextUtils.isEmpty(festivalName)) {
                        text = festivalName;
                    } else if (!TextUtils.isEmpty(lunarDate)) {
                        text = lunarDate;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("CalendarDataProvider", "getTodayLunarInfo error", e);
        }
        return text;
    }
}
