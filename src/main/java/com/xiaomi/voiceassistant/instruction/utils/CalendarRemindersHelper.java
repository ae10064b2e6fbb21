/*
 * Connects the voice assistant to the Android calendar provider. It reads the events of one
 * calendar, counts each event's reminder rows and turns them into alert items. It also builds the
 * RRULE, DURATION and DTEND values that callers put into event rows, deletes events and reminders
 * by id, and queues spoken tips and permission requests through the app callback. All callers
 * share one instance from the holder class. The only mutable state is the latest reminder name.
 * queryReminders needs READ_CALENDAR, and requestCalendarPermission asks for WRITE_CALENDAR.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Pair;

import app.intent.DateUtils;
import app.operation.CalendarOperator;
import app.operation.CalendarPermissionsOperation;
import app.operation.SpeakOperation;
import app.operation.TextTipOperation;
import app.card.BaseOperation;
import app.card.Operation;
import app.voice.assistant.AppRegistry;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.selteto.PermissionsApplyActivity;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.model.Alarm;
import com.xiaomi.voiceassistant.instruction.model.PendingAction;
import com.xiaomi.voiceassistant.instruction.model.SetAlertModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class CalendarRemindersHelper {

    private CalendarRemindersHelper() {
    }

    /**
     * helper静态内部类
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialized on its first use, which is the first getInstance call,
         * and class initialization runs once, so every caller gets this same object.
         */
        private static CalendarRemindersHelper instance = new CalendarRemindersHelper();

        public static CalendarRemindersHelper getInstance() {
            return instance;
        }
    }

    private static final String TAG = "RemindersHelper";

    public static CalendarRemindersHelper getInstance() {
        return CalendarRemindersHelper.InstanceHolder.getInstance();
    }

    /**
     * Caps how many alert items queryReminders collects; the event loop stops once 100 are in the
     * list.
     */
    private static final int MAX = 100;

    private static final Uri reminderUri = Uri.parse(CalendarOperator.remindersUri);

    private static final Uri eventUri = Uri.parse(CalendarOperator.eventsUri);

    /**
     * Only the number of rows this projection returns is used, as the event's reminder count.
     */
    private static final String[] reminderProjection = new String[] {CalendarContract.Reminders._ID,
        CalendarContract.Reminders.EVENT_ID, CalendarContract.Reminders.MINUTES};

    /**
     * queryReminders reads these columns by position 0 to 10, so reordering or inserting a column
     * means changing every getX index there too.
     */
    private static final String[] eventProjection =
        new String[] {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE, CalendarContract.Events.RDATE,
            CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.ALL_DAY, CalendarContract.Events.DURATION};

    /**
     * Written and logged by updateLatestReminder only; nothing in this class reads it.
     */
    private String latestReminder;

    /**
     * Picks the network-down text or the cannot-continue text, queues it as a text tip, and adds a
     * speak operation for the same text when it is non-empty; the list runs in that order. A null
     * networkDown throws NullPointerException on unboxing.
     */
    public void sendNotice(String sessionId, Boolean networkDown) {
        List<Operation> operations = new ArrayList<>();
        String tips;
        if (networkDown) {
            tips = AppRegistry.getAppContext().getString(R.string.network_disconnections);
        } else {
            tips = AppRegistry.getAppContext().getString(R.string.voice_assist_not_continue);
        }
        TextTipOperation textTipOperation = TextTipOperation.newTextTip(sessionId, tips);
        operations.add(textTipOperation);
        if (!TextUtils.isEmpty(tips)) {
            SpeakOperation speakTipsOperation = new SpeakOperation(textTipOperation.buildSpeakInstruction());
            speakTipsOperation.setRedefinedTts(tips);
            operations.add(speakTipsOperation);
        }
        AppRegistry.getAppCallback().executeOperations(operations);
    }

    /**
     * Removes every reminder row whose EVENT_ID matches; the logged count is 0 when none matched,
     * and the event row itself is kept.
     */
    public void deleteRemindersForEvent(String eventId) {
        int result = AppRegistry.getAppContext().getContentResolver().delete(reminderUri,
            CalendarContract.Reminders.EVENT_ID + " = ?", new String[] {eventId});
        LogUtils.logDebug(TAG, result + " reminders deleted event id is " + eventId);
    }

    /**
     * Deletes the event row by _ID; its reminder rows are removed only if deleteRemindersForEvent
     * is called as well.
     */
    public void deleteEvent(String eventId) {
        int result = AppRegistry.getAppContext().getContentResolver().delete(eventUri,
            CalendarContract.Events._ID + " = ?", new String[] {eventId});
        LogUtils.logDebug(TAG, result + " events deleted id is " + eventId);
    }

    /**
     * Flat copy of one event row plus its reminder count, filled field by field in queryReminders
     * and read only by toAlertItem and toString.
     */
    public static class ReminderEntity {

        private int reminderId;

        private int eventId;

        private int advancedMin;

        /**
         * Number of reminder rows found for the event; toAlertItem marks the alert ON when it is
         * above 0 and OFF when it is 0.
         */
        private int reminderCount;

        private String title;

        private String description;

        private long start;

        private long end;

        private String recurrenceRule;

        private long recurrenceDate;

        private String timezone;

        private String location;

        private boolean allDay;

        /**
         * Duration in milliseconds from parseDuration, 0 when the DURATION column is empty or not
         * in the P<seconds>S form.
         */
        private long duration;

        @Override
        public String toString() {
            return "ReminderEntity{" + "id=" + reminderId + ", eventId=" + eventId + ", advancedMin=" + advancedMin
                + ", reminderCount=" + reminderCount + ", title='" + title + '\'' + ", description='" + description
                + '\'' + ", start=" + start + ", end=" + end + ", recurrenceRule='" + recurrenceRule + '\''
                + ", recurrenceDate=" + recurrenceDate + ", timezone='" + timezone + '\'' + ", location='" + location
                + '\'' + ", allDay=" + allDay + ", duration=" + duration + '}';
        }
    }

    /**
     * The alert id is the event id, not a reminder id, so the alert can later be matched back to
     * its event row.
     */
    private Alerts.AlertItem toAlertItem(ReminderEntity reminderEntity) {
        LogUtils.logDebug(TAG, reminderEntity.toString());
        Alerts.AlertItem alertItem = new Alerts.AlertItem();
        alertItem.setType(Alerts.AlertType.REMINDER);
        alertItem.setId(String.valueOf(reminderEntity.eventId));
        alertItem.setDatetime(formatDateTime(reminderEntity.start, reminderEntity.timezone));
        alertItem.setEvent(reminderEntity.title);

        alertItem.setStatus(
            reminderEntity.reminderCount > 0 ? Alerts.AlertStatus.ON : Alerts.AlertStatus.OFF);
        alertItem.setCircle(toCircleType(reminderEntity.recurrenceRule));
        Alerts.ReminderParam reminderParam = new Alerts.ReminderParam();
        reminderParam.setAllDay(reminderEntity.allDay);
        reminderParam.setCircleRule(reminderEntity.recurrenceRule);
        reminderParam.setEventLocation(reminderEntity.location);
        // An end of 0, or exactly one hour after start, is taken as the one-hour default and gives
        // no end time unless DURATION says otherwise. For example, start 10:00, end 0 and duration
        // 7200000 give an end of 12:00, while start 10:00, end 11:00 and duration 0 set no end at
        // all.
        if (reminderEntity.end == 0 || (reminderEntity.end - reminderEntity.start) == 3600000) {
            if (reminderEntity.duration != 0 && reminderEntity.duration != 3600000) {
                reminderParam.setEndDatetime(formatDateTime(reminderEntity.start + reminderEntity.duration,
                    reminderEntity.timezone));
            }
        } else {
            reminderParam.setEndDatetime(formatDateTime(reminderEntity.end, reminderEntity.timezone));
        }
        alertItem.setReminderParam(reminderParam);
        return alertItem;
    }

    /**
     * Renders the instant in the event's own zone with its offset, such as T09:30:00+08:00, using
     * the pattern's ZZZZZ field. TimeZone.getTimeZone falls back to GMT for an id it does not
     * know.
     */
    private String formatDateTime(long time, String timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
        SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
        simpleDateFormat.setTimeZone(calendar.getTimeZone());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 将android.provider.CalendarContract#RRULE 内容转换为{@link Alerts.AlertCircleType}
     */
    private Alerts.AlertCircleType toCircleType(String rrule) {
        // A missing rule means the event does not repeat.
        if (rrule == null) {
            return Alerts.AlertCircleType.ONCE;
        }
        Alerts.AlertCircleType alertCircleType = Alerts.AlertCircleType.UNKNOWN;
        // Splits the rule into key/value pairs, so "FREQ=WEEKLY;BYDAY=MO" gives {FREQ=WEEKLY,
        // BYDAY=MO}. Parts without exactly one '=' are skipped.
        String[] entries = rrule.split(";");
        Map<String, String> rulePair = new HashMap<>();
        for (String entry : entries) {
            String[] extra = entry.split("=");
            if (extra.length == 2) {
                rulePair.put(extra[0], extra[1]);
            }
        }
        // A rule with no FREQ, an empty rule, or an unlisted frequency such as HOURLY stays
        // UNKNOWN.
        if (rulePair.containsKey("FREQ")) {
            String freq = rulePair.get("FREQ");
            if (freq == null) {
              return Alerts.AlertCircleType.UNKNOWN;
            }
            switch (freq) {
                case "DAILY":
                    alertCircleType = Alerts.AlertCircleType.EVERYDAY;
                    break;
                case "WEEKLY":
                    alertCircleType = Alerts.AlertCircleType.WEEKLY;
                    break;
                case "MONTHLY":
                    alertCircleType = Alerts.AlertCircleType.MONTHLY;
                    break;
                case "YEARLY":
                    alertCircleType = Alerts.AlertCircleType.YEARLY;
                    break;
                default:
                    break;
            }
        }
        return alertCircleType;
    }

    /**
     * @return 毫秒时间戳, 如果没有指定结束时间，用1h默认的结束时间表达
     */
    public Pair<Long, Long> toTimeRange(Template.AlarmItem alarmItem) {
        // Both ends are in epoch milliseconds; the end comes from the optional end datetime when
        // it is present.
        long start = DateUtils.parseIso8601(alarmItem.getDatetime());
        long end;
        if (alarmItem.getEndDatetime().isPresent()) {
            end = DateUtils.parseIso8601(alarmItem.getEndDatetime().get());
        } else {
            // 没有指定结束时间，默认是1h的区间
            end = start + 3600 * 1000;
        }
        return new Pair<>(start, end);
    }

    /**
     * Any cached responses of the pending action run before both the runner and the action are
     * cleared, so queued output is still delivered.
     */
    public void clearPendingAction() {
        PendingAction pendingAction = AppRegistry.getAppCallback().getPendingAction();
        if (pendingAction == null) {
            return;
        }
        // 清空缓存的待执行的命令
        if (pendingAction.getResponses() != null && !pendingAction.getResponses().isEmpty()) {
            List<Operation> operations = pendingAction.getResponses();
            AppRegistry.getAppCallback().executeOperations(operations);
        }
        AppRegistry.getVoiceUi().setPendingActionRunner(null);
        AppRegistry.getAppCallback().setPendingAction(null);
    }

    /**
     * duration解析时间实例：
     * P604800S ->  604800000 (一周)
     */
    private long parseDuration(String durationInfo) {
        // Drops the first and last characters and reads the rest as seconds: "P604800S" gives
        // "604800", which gives 604800000. Other ISO forms fail to parse, for example "PT3600S"
        // leaves "T3600", so the error is logged and 0 is returned. Strings shorter than 2
        // characters also return 0.
        if (TextUtils.isEmpty(durationInfo) || durationInfo.length() < 2) {
            return 0;
        }
        String temp = durationInfo.substring(1, durationInfo.length() - 1);
        try {
            return Long.parseLong(temp) * 1000;
        } catch (NumberFormatException e) {
            LogUtils.logDebug(TAG, "parseDuration format error " + durationInfo);
            return 0;
        }
    }

    /**
     * Puts an RRULE for the model's circle type. It returns true for MONDAY_TO_FRIDAY, EVERYDAY,
     * HOLIDAY, WEEKEND, YEARLY, MONTHLY and WEEKLY, and false for a null type, WORKDAY and all
     * other types. WORKDAY still writes the weekday rule before returning false.
     */
    public boolean putRrule(SetAlertModel setAlertModel, ContentValues values) {
        Alerts.AlertCircleType alertCircleType = setAlertModel.getCircleType();
        if (alertCircleType == null) {
            return false;
        }
        switch (alertCircleType) {
            case MONDAY_TO_FRIDAY: {
                values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR");
                return true;
            }
            case EVERYDAY: {
                values.put(CalendarContract.Events.RRULE, "FREQ=DAILY;WKST=SU");
                return true;
            }
            // HOLIDAY is written with the same Saturday and Sunday rule as WEEKEND.
            case HOLIDAY:
            case WEEKEND: {
                values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=SA,SU");
                return true;
            }
            case WORKDAY: {
                values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR");
                return false;
            }
            case YEARLY: {
                putYearlyRule(setAlertModel, values);
                return true;
            }
            case MONTHLY: {
                putMonthlyRule(setAlertModel, values);
                return true;
            }
            case WEEKLY: {
                putWeeklyRule(setAlertModel, values);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * The circle extra is only checked for emptiness: an empty string leaves RRULE unset. A YEARLY
     * rule with no BY parts repeats each year on DTSTART's month and day.
     */
    private void putYearlyRule(SetAlertModel setAlertModel, ContentValues values) {
        String cronExpression = setAlertModel.getCircleExtra();
        if (cronExpression.isEmpty()) {
            return;
        }
        values.put(CalendarContract.Events.RRULE, "FREQ=YEARLY;WKST=SU");
    }

    /**
     * 每月中的指定天或多天的时间点。
     */
    private void putMonthlyRule(SetAlertModel setAlertModel, ContentValues values) {
        // Lists the cron expression's days of month in their iteration order, so days 1 and 15
        // give "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=1,15". On a ParseException nothing is put into the
        // values.
        String cronExpression = setAlertModel.getCircleExtra();
        CronExpression cron;
        try {
            cron = new CronExpression(cronExpression);
            boolean first = true;
            StringBuilder result = new StringBuilder("FREQ=MONTHLY;WKST=SU;BYMONTHDAY=");
            for (Integer day : cron.daysOfMonth) {
                if (!first) {
                    result.append(",").append(day);
                } else {
                    result.append(day);
                    first = false;
                }
            }
            String rrule = result.toString();
            values.put(CalendarContract.Events.RRULE, rrule);
        } catch (ParseException e) {
            LogUtils.logErrorWithThrowable(TAG, "cron format error", e);
        }
    }

    /**
     * 每周的指定天的时间点
     */
    private void putWeeklyRule(SetAlertModel setAlertModel, ContentValues values) {
        // Index 0 is Monday and index 6 is Sunday; bit i of the model's day set selects cron[i].
        String[] cron = new String[] {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(setAlertModel.getAlarmTime());
        Alarm.Days daysOfWeek2 = setAlertModel.getDaysOfWeek2();
        // Uses the explicit day set when any bit is on; bits 0, 2 and 4 give "BYDAY=MO,WE,FR".
        if (daysOfWeek2 != null && daysOfWeek2.toInt() != 0) {
            StringBuilder daysStr = new StringBuilder("FREQ=WEEKLY;WKST=SU;BYDAY=");
            boolean first = true;
            for (int i = 0; i <= 6; i++) {
                if (daysOfWeek2.isSet(i)) {
                    if (!first) {
                        daysStr.append(",");
                    }
                    daysStr.append(cron[i]);
                    first = false;
                }
            }
            values.put(CalendarContract.Events.RRULE, daysStr.toString());
        } else {
            // Otherwise the alarm time's weekday is used. Calendar numbers Sunday as 1 through
            // Saturday as 7, so subtracting 2 makes Monday 0 and Sunday is mapped to 6; Wednesday
            // (4) becomes index 2, "WE".
            int day = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? cron.length - 1
                : calendar.get(Calendar.DAY_OF_WEEK) - 2;
            values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=" + cron[day]);
        }
    }

    /**
     * Returns false with an empty list when READ_CALENDAR is not granted. Otherwise it returns
     * true with the items read, even if an exception stopped the scan partway, because the
     * exception is only logged.
     */
    public Pair<Boolean, ArrayList<Alerts.AlertItem>> queryReminders() {
        ArrayList<Alerts.AlertItem> alertItems = new ArrayList<>();
        boolean isCalendarPermission =
            androidx.core.content.ContextCompat.checkSelfPermission(AppRegistry.getAppContext(),
                "android.permission.READ_CALENDAR") == android.content.pm.PackageManager.PERMISSION_GRANTED;
        LogUtils.logDebug(TAG, "isCalendarPermission:" + isCalendarPermission);
        if (!isCalendarPermission) {
            return new Pair<>(false, alertItems);
        }
        Cursor eventCursor = null;
        Cursor childCursor = null;
        // The second argument is now minus seven days in milliseconds (604800000, which still fits
        // in int arithmetic).
        String[] currentQueryArgs =
            new String[] {"" + CalendarOperator.queryCalendarId(AppRegistry.getAppContext()),
                "" + (Calendar.getInstance().getTimeInMillis() - 7 * 24 * 3600 * 1000)};

        try {
            // Keeps events of this calendar that start after that point, plus repeating events of
            // any age. A NULL RRULE compared with != in SQL is not true, so old events without a
            // rule are left out.
            eventCursor = AppRegistry.getAppContext().getContentResolver().query(eventUri, eventProjection,
                "calendar_id" + " = ? AND " + "(" + CalendarContract.Events.DTSTART + " > ? OR " + CalendarContract.Events.RRULE + " != " + "\'\'" + ")",
                currentQueryArgs, null);

            // A null cursor throws inside the try; that is caught and logged, and the result is
            // true with an empty list.
            while (eventCursor.moveToNext() && alertItems.size() < MAX) {
                int eventId = eventCursor.getInt(0);
                String title = eventCursor.getString(1);
                String desc = eventCursor.getString(2);
                long start = eventCursor.getLong(3);
                String rrule = eventCursor.getString(4);
                long rdate = eventCursor.getLong(5);
                String timezone = eventCursor.getString(6);
                long end = eventCursor.getLong(7);
                String location = eventCursor.getString(8);
                boolean allDay = eventCursor.getInt(9) > 0;
                String duration = eventCursor.getString(10);

                ReminderEntity reminderEntity = new ReminderEntity();
                reminderEntity.eventId = eventId;
                reminderEntity.title = title;
                reminderEntity.description = desc;
                reminderEntity.start = start;
                reminderEntity.recurrenceRule = rrule;
                reminderEntity.recurrenceDate = rdate;
                reminderEntity.timezone = timezone;
                reminderEntity.end = end;
                reminderEntity.location = location;
                reminderEntity.allDay = allDay;
                reminderEntity.duration = parseDuration(duration);

                // Runs one reminder query per event, and only its row count is used.
                childCursor = AppRegistry.getAppContext().getContentResolver().query(reminderUri, reminderProjection,
                    CalendarContract.Reminders.EVENT_ID + " = ?", new String[] {"" + eventId}, null);

                reminderEntity.reminderCount = childCursor.getCount();

                alertItems.add(toAlertItem(reminderEntity));

                // Closed on each pass so that only the latest reminder cursor can still be open
                // when the finally block runs.
                childCursor.close();
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        } finally {
            if (childCursor != null) {
                childCursor.close();
            }
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
        return new Pair<>(true, alertItems);
    }

    /**
     * Stops the operations in progress, then queues the tip text, its speech, and a WRITE_CALENDAR
     * request. The request depends on the speech, so the permission dialog follows the spoken tip.
     */
    public void requestCalendarPermission(String sessionId, PermissionsApplyActivity.PermissionCallback callback) {
        List<Operation> operations = new ArrayList<>();
        AppRegistry.getAppCallback().stopCurrentOperations();
        String tip;
        tip = AppRegistry.getAppContext().getString(R.string.calender_permissions_tip_tts);
        TextTipOperation textTipOperation = TextTipOperation.newTextTip(sessionId, tip);
        operations.add(textTipOperation);
        if (!TextUtils.isEmpty(tip)) {
            SpeakOperation speakTipsOperation = new SpeakOperation(textTipOperation.buildSpeakInstruction());
            speakTipsOperation.setRedefinedTts(tip);
            BaseOperation calendarPermissionsOperation = CalendarPermissionsOperation.create(sessionId,
                new String[] {"android.permission.WRITE_CALENDAR"}, callback);
            calendarPermissionsOperation.setDependency(speakTipsOperation);
            operations.add(speakTipsOperation);
            operations.add(calendarPermissionsOperation);
        }
        AppRegistry.getAppCallback().executeOperations(operations);
    }

    /**
     * All-day events get a DURATION string, and other events get a DTEND in milliseconds. Both
     * default to one hour when end is 0: an all-day event with end 0 gets "P3600S", and a timed
     * event starting at T gets DTEND T+3600000.
     */
    public void putDurationOrEnd(boolean allDay, long start, long end, ContentValues values) {
        if (allDay) {
            long duration = end != 0 ? (end - start) : 3600 * 1000;
            // getInstance returns this same object, so this call behaves like calling
            // formatDuration directly.
            CalendarRemindersHelper calendarRemindersHelper = CalendarRemindersHelper.getInstance();
            values.put(CalendarContract.Events.DURATION, calendarRemindersHelper.formatDuration(duration));
        } else {
            end = (end == 0) ? start + 3600 * 1000 : end;
            values.put(CalendarContract.Events.DTEND, end);
        }
    }

    /**
     * Writes whole seconds and drops leftover milliseconds, so 90500 becomes "P90S"; parseDuration
     * reads this form back into 90000.
     */
    public String formatDuration(long duration) {
        StringBuilder durationSb = new StringBuilder();
        durationSb.append("P").append(duration / 1000).append("S");
        return durationSb.toString();
    }

    public void updateLatestReminder(String name) {
        latestReminder = name;
        LogUtils.logDebug(TAG, "updateLatestReminder:" + latestReminder);
    }
}
