/*
 * Reads the calendar instances for the range from local midnight today to 24 hours later and turns
 * each into a CalendarEvent. Each event gets its begin and end as HH:mm strings, plus today's
 * weekday name and day of month. queryEvents refills the shared events list on every call and
 * closes its cursor after reading all rows.
 */
package animation;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarEventReader {
    public Context context;
    public Cursor cursor;

    public CalendarEventReader(Context context) {
        this.context = context;
    }

    /**
     * Creates a new formatter per call using the default locale and time zone; pattern HH:mm gives
     * 24-hour time, e.g. 13:05.
     */
    public static String formatTime(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(milliseconds);
        return sdf.format(date);
    }

    public ArrayList<CalendarEvent> queryEvents() {
        // The cursor is kept in a field and closed once all rows are read.
        events.clear();
        // A null projection requests all columns; the range is passed in epoch milliseconds.
        cursor = CalendarContract.Instances.query(context.getContentResolver(), null, getDayStart(), getNextDayStart());
        while (cursor.moveToNext()) {
            String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE));
            // DTSTART and DTEND are read as strings and parsed as epoch milliseconds before
            // formatting.
            String beginTime = formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.DTSTART))));
            String endTime = formatTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.DTEND))));
            // Weekday and day of month describe today, not the event, so every event in one call
            // gets the same values.
            String weekday = getWeekdayName();
            String dayOfMonth = getDayOfMonth();
            CalendarEvent event = new CalendarEvent(eventTitle, beginTime, endTime, weekday, dayOfMonth);
            // events is a field; it is cleared at the start of each call so results are not duplicated.
            events.add(event);
        }
        cursor.close();

        // The field itself is returned, so the next call clears and refills the list a caller may
        // still hold.
        return events;
    }

    public ArrayList<CalendarEvent> events = new ArrayList<>();
    public String getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public final long getNextDayStart() {
        // Adds a fixed 86,400,000 ms (24 hours) to today's local midnight.
        return getDayStart() + 86400000;
    }
    /**
     * Zeroes the time fields of the current local time; e.g. 14:37:12.500 becomes 00:00:00.000 of
     * the same day.
     */
    public final long getDayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Full weekday name in the default locale, such as Monday.
     */
    public String getWeekdayName() {
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(currentDate);
    }
}
