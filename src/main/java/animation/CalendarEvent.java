package animation;

/**
 * One calendar entry as the card shows it: title, start and end time (HH:mm), weekday and day of
 * month, all as display text.
 */
public class CalendarEvent {
    private final String title;
    private final String startTime;
    private final String endTime;
    private final String weekday;
    private final String date;

    public CalendarEvent(String title, String startTime, String endTime, String weekday, String date) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.weekday = weekday;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getDate() {
        return date;
    }
}
