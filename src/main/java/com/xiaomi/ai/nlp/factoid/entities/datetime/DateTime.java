package com.xiaomi.ai.nlp.factoid.entities.datetime;

import com.xiaomi.ai.nlp.factoid.utils.Pair;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Year;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.TimeZone;

/**
 * An immutable local date and time in a time zone (default: the device's), with the calendar
 * arithmetic the factoid parsers use. Years outside what the calendar can hold (open ranges such as
 * "2018年后") are clamped to its limits.
 */
public class DateTime {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final LocalDateTime value;
    private final TimeZone timeZone;

    public DateTime() {
        this(TimeZone.getDefault());
    }

    public DateTime(TimeZone timeZone) {
        this(System.currentTimeMillis(), timeZone);
    }

    public DateTime(long millis, TimeZone timeZone) {
        this(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), timeZone.toZoneId()), timeZone);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        this(LocalDateTime.of(clampYear(year), month, day, hour, minute, second), TimeZone.getDefault());
    }

    private DateTime(LocalDateTime value, TimeZone timeZone) {
        this.value = value;
        this.timeZone = timeZone;
    }

    private static int clampYear(int year) {
        return Math.max(Year.MIN_VALUE, Math.min(Year.MAX_VALUE, year));
    }

    private DateTime with(LocalDateTime v) {
        return new DateTime(v, timeZone);
    }

    public int getYear() {
        return value.getYear();
    }

    public int getMonthOfYear() {
        return value.getMonthValue();
    }

    public int getDayOfMonth() {
        return value.getDayOfMonth();
    }

    /**
     * 1 for Monday to 7 for Sunday.
     */
    public int getDayOfWeek() {
        return value.getDayOfWeek().getValue();
    }

    public int getHourOfDay() {
        return value.getHour();
    }

    public int getMinuteOfHour() {
        return value.getMinute();
    }

    public int getSecondOfMinute() {
        return value.getSecond();
    }

    public int getMaxDayOfMonth() {
        return value.toLocalDate().lengthOfMonth();
    }

    public long getMillis() {
        return value.atZone(zone()).toInstant().toEpochMilli();
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    private ZoneId zone() {
        return timeZone.toZoneId();
    }

    public DateTime plusYears(int n) {
        return with(value.plusYears(n));
    }

    public DateTime plusMonths(int n) {
        return with(value.plusMonths(n));
    }

    public DateTime plusWeeks(int n) {
        return with(value.plusWeeks(n));
    }

    public DateTime plusDays(int n) {
        return with(value.plusDays(n));
    }

    public DateTime plusHours(int n) {
        return with(value.plusHours(n));
    }

    public DateTime plusMinutes(int n) {
        return with(value.plusMinutes(n));
    }

    public DateTime plusSeconds(int n) {
        return with(value.plusSeconds(n));
    }

    public DateTime withYear(int year) {
        return with(value.withYear(clampYear(year)));
    }

    public DateTime withMonthOfYear(int month) {
        return with(value.withMonth(month));
    }

    public DateTime withDayOfMonth(int day) {
        return with(value.withDayOfMonth(day));
    }

    public DateTime withMaxDayOfMonth() {
        return withDayOfMonth(getMaxDayOfMonth());
    }

    public DateTime withSecondOfMinute(int second) {
        return with(value.withSecond(second));
    }

    /**
     * The day of the same Monday-based week: 1 for Monday to 7 for Sunday.
     */
    public DateTime withDayOfWeek(int dayOfWeek) {
        return plusDays(dayOfWeek - getDayOfWeek());
    }

    public DateTime withMinDayOfMonth() {
        return withDayOfMonth(1);
    }

    public DateTime withHourOfDay(int hour) {
        return with(value.withHour(hour));
    }

    public DateTime withMinuteOfHour(int minute) {
        return with(value.withMinute(minute));
    }

    public DateTime withTime(int hour, int minute, int second) {
        return with(value.with(LocalTime.of(hour, minute, second)));
    }

    public DateTime withTimeAtStartOfDay() {
        return withTime(0, 0, 0);
    }

    /**
     * The last second of the day, 23:59:59.
     */
    public DateTime withTimeAtEndOfDay() {
        return withTime(23, 59, 59);
    }

    @Override
    public String toString() {
        return toString(DEFAULT_FORMAT);
    }

    public String toString(String format) {
        return value.format(DateTimeFormatter.ofPattern(format));
    }

    /**
     * The same instant printed in another time zone.
     */
    public String toString(String format, TimeZone tz) {
        if (tz == null || tz.equals(timeZone)) {
            return toString(format);
        }
        return new DateTime(getMillis(), tz).toString(format);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" in the default time zone.
     */
    public static DateTime fromDateTimeString(String text) {
        return fromDateTimeString(text, TimeZone.getDefault());
    }

    /**
     * Reads the text as a local time of the given time zone.
     */
    public static DateTime fromDateTimeString(String text, TimeZone timeZone) {
        String t = text.trim();
        try {
            if (t.length() == 10) {
                return new DateTime(java.time.LocalDate.parse(t).atStartOfDay(), timeZone);
            }
            String pattern = t.length() == 16 ? "yyyy-MM-dd HH:mm" : DEFAULT_FORMAT;
            return new DateTime(LocalDateTime.parse(t, DateTimeFormatter.ofPattern(pattern)), timeZone);
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("not a date time: " + text, e);
        }
    }

    public static long getMillis(String text) {
        return fromDateTimeString(text).getMillis();
    }

    public static long getMillis(String text, TimeZone timeZone) {
        return fromDateTimeString(text, timeZone).getMillis();
    }

    public static DateTimeModel getDateModel(DateTime start, DateTime end, DateType type) {
        return getDateModel(start, end, type, false);
    }

    /**
     * The output model of a span: start and end printed in the type's format, the value being the
     * start. An exceptional span (one the parser had to correct) is printed the same way.
     */
    public static DateTimeModel getDateModel(DateTime start, DateTime end, DateType type, boolean exceptional) {
        DateTimeModel model = new DateTimeModel();
        model.setType(type.getType());
        model.setStart(start.toString(type.getFormat()));
        model.setEnd(end.toString(type.getFormat()));
        model.setValue(start.toString(type.getFormat()));
        return model;
    }

    /**
     * The span of a part of the day on the given date; the night ends at 23:59:59.
     */
    public static Pair<DateTime, DateTime> getPartOfDayDuration(DateTime date, DayType dayType) {
        DateTime start = date.withTime(dayType.getStartHour(), 0, 0);
        DateTime end = dayType.getEndHour() >= 24 ? date.withTimeAtEndOfDay() : date.withTime(dayType.getEndHour(), 0, 0);
        return new Pair<>(start, end);
    }

    /**
     * A 12-hour clock hour read in its part of the day as a 24-hour hour: "下午3点" is 15,
     * "晚上12点" 0, "中午1点" 13; hours already in the part's range stay.
     */
    public static int normalizeHour(DayType dayType, int hour) {
        if (dayType == null) {
            return hour;
        }
        switch (dayType) {
            case EARLY_MORNING:
                return hour == 12 ? 0 : hour;
            case NOON:
                return hour < 11 ? hour + 12 : hour;
            case AFTERNOON:
            case EVENING:
                return hour < 12 ? hour + 12 : hour;
            case NIGHT:
                if (hour == 12) {
                    return 0;
                }
                return hour < 12 && hour >= 5 ? hour + 12 : hour;
            default:
                return hour;
        }
    }

    /**
     * A two-digit year read as a calendar year: 00-50 as 20xx, 51-99 as 19xx.
     */
    public static int normalizeYear(int year) {
        if (year >= 100) {
            return year;
        }
        return year <= 50 ? 2000 + year : 1900 + year;
    }

    /**
     * Whether a number before 年 names a calendar year ("2018年", "18年") rather than a count of
     * years ("3年", "十八年").
     */
    public static boolean isConcreteYear(int year, String digits) {
        if (year >= 1000) {
            return true;
        }
        return digits != null && digits.length() == 2 && !digits.contains("十");
    }
}
