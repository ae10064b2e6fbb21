package com.xiaomi.voiceassistant.instruction.utils;

import java.text.ParseException;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The day fields of a cron expression, as the alerts carry it ("s m H dom * u *", or the
 * five-field "m H dom mon dow"). Days are numbered 0 or 7 for Sunday, 1 for Monday ... 6 for
 * Saturday; names (MON, TUE ...) are accepted too.
 */
public class CronExpression {
    private static final String[] DAY_NAMES = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    public final String expression;
    public final TreeSet<Integer> daysOfWeek = new TreeSet<>();
    public final TreeSet<Integer> daysOfMonth = new TreeSet<>();

    public CronExpression(String expression) throws ParseException {
        this.expression = expression;
        String[] fields = expression.trim().split("\\s+");
        if (fields.length < 5) {
            throw new ParseException("Unexpected end of expression: " + expression, expression.length());
        }
        String dayField = fields.length >= 6 ? fields[5] : fields[4];
        for (String part : dayField.split(",")) {
            parsePart(part.toUpperCase(Locale.US));
        }
        // Day of month: numbers, lists and ranges; "?" leaves it to the day-of-week field.
        String monthDayField = fields.length >= 6 ? fields[3] : fields[2];
        for (String part : monthDayField.split(",")) {
            if (part.equals("?")) {
                continue;
            }
            String[] range = part.equals("*") ? new String[]{"1", "31"} : part.split("-", 2);
            int from = parseNumber(range[0]);
            int to = range.length > 1 ? parseNumber(range[1]) : from;
            for (int day = Math.max(1, from); day <= Math.min(31, to); day++) {
                daysOfMonth.add(day);
            }
        }
    }

    private void parsePart(String part) throws ParseException {
        int step = 1;
        int slash = part.indexOf('/');
        if (slash >= 0) {
            step = parseNumber(part.substring(slash + 1));
            part = part.substring(0, slash);
        }
        int from;
        int to;
        if (part.equals("*") || part.equals("?")) {
            from = 0;
            to = 6;
        } else if (part.contains("-")) {
            String[] range = part.split("-", 2);
            from = parseDay(range[0]);
            to = parseDay(range[1]);
        } else {
            from = parseDay(part);
            to = slash >= 0 ? 6 : from;
        }
        if (step <= 0 || to < from) {
            throw new ParseException("Invalid day-of-week: " + part, 0);
        }
        for (int day = from; day <= to; day += step) {
            daysOfWeek.add(day);
        }
    }

    private int parseDay(String text) throws ParseException {
        for (int i = 0; i < DAY_NAMES.length; i++) {
            if (DAY_NAMES[i].equals(text)) {
                return i;
            }
        }
        int day = parseNumber(text);
        if (day < 0 || day > 7) {
            throw new ParseException("Day-of-week out of range: " + text, 0);
        }
        return day;
    }

    private int parseNumber(String text) throws ParseException {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new ParseException("Not a number: " + text, 0);
        }
    }

    public TreeSet<Integer> getDaysOfWeek() {
        return daysOfWeek;
    }
}
