/*
 * Holds calendar values as public strings that callers set directly. Every field starts as the
 * empty string, so toString prints empty quotes rather than null for unset values.
 */
package app.calendar.model;

/**
 * 日历关键信息的数据
 *
 */
public class CalendarData {
    public CalendarData() {
        // Default constructor
    }


    public String year = "";

    public String month = "";

    public String day = "";

    public String week = "";

    public String lunar = "";

    public String countdown = "";

    @Override
    public String toString() {
        return "Data{"
                + "year='" + year + '\''
                + ", month='" + month + '\''
                + ", day='" + day + '\''
                + ", week='" + week + '\''
                + ", lunar='" + lunar + '\''
                + ", countdown='" + countdown + '\''
                + '}';
    }
}
