/*
 * Answers an Alerts.UploadAlerts instruction by reading the device's alarms, timers or calendar
 * reminders into alertItems. It sends them back as an AlertsResult event through
 * ConversationManager2. loadAlertsByType chooses one source from the requested types. Alarms and
 * timers are read from content-provider cursors and turned into items with ISO-style datetimes and
 * cron-style repeat strings. Reminders may first need calendar permission; then execute sends
 * nothing, and the event is built later from the permission result posted through the app
 * callback. execute always restarts full duplex if needed.
 */
package app.operation;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.selteto.PermissionsApplyActivity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.Alarm;
import com.xiaomi.voiceassistant.instruction.utils.CalendarRemindersHelper;

import app.card.BaseOperation;
import app.common.DebugLogWriter;
import app.common.PackageUtil;
import app.common.SettingsStatus;
import app.intent.FullDuplexUtils;
import app.intent.TimerHelper;
import app.voice.assistant.AppRegistry;
import base.AppContext;
import debug.DebugUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UploadAlertsOperation extends BaseOperation<Instruction<Alerts.UploadAlerts>> {
    /**
     * Filled by the loaders and read by buildAlertsEvent; nothing in this class clears it.
     */
    public final List<Alerts.AlertItem> alertItems = new ArrayList<>();

    public UploadAlertsOperation(Instruction<Alerts.UploadAlerts> instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {
    }

    @Override
    public String getName() {
        return "UploadAlertsOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        // No event is sent while reminders still wait for permission; the permission handler sends
        // it instead.
        if (loadAlertsByType()) {
            Event event = buildAlertsEvent();
            ConversationManager2.getInstance().sendEvent(event);
        }
        // Runs whether or not an event was sent.
        FullDuplexUtils.restartFullDuplexIfNeeded();
        return OpEnums.OpState.STATE_SUCCESS;
    }

    public final boolean loadAlertsByType() {
        boolean execute = true;
        if (instruction.getPayload().getType() != null) {
            // Only the first recognized type in the list is served and later types are ignored,
            // e.g. [TIMER, ALARM] loads timers only.
            for (Alerts.AlertType type : instruction.getPayload().getType()) {
                if (type == Alerts.AlertType.ALARM) {
                    loadAlarms();
                    return true;
                } else if (type == Alerts.AlertType.TIMER) {
                    loadTimers();
                    return true;
                } else if (type == Alerts.AlertType.REMINDER) {
                    return loadReminders();
                }

            }
        }
        // Reached only when the type list is null or holds no recognized type. The dump of
        // alertItems is written only on dev builds or with debug on.
        try {
            if (AppContext.isDevBuild() || DebugUtil.isDebugOn()) {
                DebugLogWriter.write(getName(), APIUtils.toJsonString(alertItems), "");
            }
        } catch (JsonProcessingException e) {
            LogUtils.warn("UploadAlertsOperation", "JsonUtils fail: " + e.getLocalizedMessage());
        }
        // The local flag stays true, so this path still lets execute send an event.
        return execute;
    }

    public final void loadAlarms() {
        Uri alarmUri = Alarm.AlarmColumns.CONTENT_URI;
        // Clock app builds at version code 9202800 or above expose alarms under an extra
        // voiceassist path segment of the alarm URI.
        if (PackageUtil.getVersionCode(AppRegistry.getAppContext(), "com.android.deskclock") >= 9202800) {
            alarmUri = alarmUri.buildUpon().appendPath("voiceassist").build();
        }
        ContentResolver resolver = AppRegistry.getAppContext().getContentResolver();
        Cursor cursor = resolver.query(alarmUri,
                Alarm.AlarmColumns.PROJECTION, null, null, null);
        // The finally block closes the cursor even when reading a row throws; such an exception
        // ends the loop and keeps the items read so far.
        try {
            while (cursor.moveToNext()) {
                Alerts.AlertItem alertItem = new Alerts.AlertItem();
                String id = cursor.getString(
                        cursor.getColumnIndex("_id"));
                int hour = cursor.getInt(cursor.getColumnIndex("hour"));
                int minute = cursor.getInt(cursor.getColumnIndex("minutes"));
                int daysOfWeek = cursor.getInt(cursor.getColumnIndex("daysofweek"));
                int enable = cursor.getInt(cursor.getColumnIndex("enabled"));
                int alarmType = cursor.getInt(cursor.getColumnIndex("type"));
                String msg = cursor.getString(cursor.getColumnIndex("message"));
                long skipTime = cursor.getLong(cursor.getColumnIndex("skiptime"));
                LogUtils.debug("UploadAlertsOperation", " id: " + id + " skipTime " + skipTime + "enable " + enable);

                Alerts.AlertCircleType circleType = Alerts.AlertCircleType.UNKNOWN;
                long time = 0;
                StringBuilder circleExtra = new StringBuilder();
                // daysOfWeek is a bitmask, and the exact values below map to named circles. For
                // example, 0x1f (the five lowest bits) is MONDAY_TO_FRIDAY and 0x7f (seven bits)
                // is EVERYDAY. Only a one-shot alarm (0) takes its absolute alarmtime.
                if (daysOfWeek == 0) {
                    circleType = Alerts.AlertCircleType.ONCE;
                    time = cursor.getLong(cursor.getColumnIndex("alarmtime"));
                } else if (daysOfWeek == 0x1f) {
                    circleType = Alerts.AlertCircleType.MONDAY_TO_FRIDAY;
                } else if (daysOfWeek == 0x60) {
                    circleType = Alerts.AlertCircleType.WEEKEND;
                } else if (daysOfWeek == 0x100) {
                    circleType = Alerts.AlertCircleType.HOLIDAY;
                } else if (daysOfWeek == 0x7f) {
                    circleType = Alerts.AlertCircleType.EVERYDAY;
                } else if (daysOfWeek == 0x80) {
                    circleType = Alerts.AlertCircleType.WORKDAY;
                } else {

                    // Any other mask becomes a weekly cron string. Pinning the calendar to Sunday
                    // makes the u field of formatCron the single digit 7, e.g. 07:30 gives "0 30 7
                    // ? * 7 *".
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    //default times  Sunday
                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                    circleExtra.append(formatCron(calendar.getTime()));
                    StringBuilder dayOfweek = new StringBuilder();
                    Alarm.Days _days = new Alarm.Days(daysOfWeek);
                    // Day numbers are d + 1, comma-separated; if isSet holds for d = 0 and d = 2,
                    // the list is "1,3".
                    for (int d = 0; d < 7; d++) {
                        if (_days.isSet(d)) {
                            if (dayOfweek.toString().isEmpty()) {
                                dayOfweek.append(d + 1);
                            } else {
                                dayOfweek.append(",");
                                dayOfweek.append(d + 1);
                            }
                        }
                    }
                    // With no day set, the circle stays UNKNOWN.
                    if (!dayOfweek.toString().isEmpty()) {
                        circleType = Alerts.AlertCircleType.WEEKLY;
                    }
                    // Replaces the one character three places from the end, the placeholder 7,
                    // with the day list, so "0 30 7 ? * 7 *" becomes "0 30 7 ? * 1,3 *".
                    circleExtra.replace(circleExtra.length() - 3, circleExtra.length() - 2,
                            dayOfweek.toString());

                }

                alertItem.setId(id);
                // Formats a local date and time followed by a zone offset suffix.
                DateFormat format =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + "ZZZZZ");
                // time is non-zero only for one-shot alarms; repeating alarms report today's date
                // at their hour and minute, with seconds zeroed.
                if (time != 0) {
                    alertItem.setDatetime(format.format(new Date(time)));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    alertItem.setDatetime(format.format(calendar.getTime()));
                }
                alertItem.setCircle(circleType);
                alertItem.setCircleExtra(circleExtra.toString());
                // Maps enabled values -1, 0 and 1 to the AlertStatus values at indexes 0, 1 and 2;
                // any other value leaves the status unset.
                if (enable == 0 || enable == 1 || enable == -1) {
                    alertItem.setStatus(Alerts.AlertStatus.values()[enable + 1]);
                }
                //alarm message
                alertItem.setEvent(msg);
                // Type 0 is an alarm and 1 a timer; any other value leaves the type unset.
                if (alarmType == 0) {
                    alertItem.setType(Alerts.AlertType.ALARM);
                } else if (alarmType == 1) {
                    alertItem.setType(Alerts.AlertType.TIMER);
                }
                // A skip time of 0 means none and is sent as an empty string; otherwise it becomes
                // a cron string for that instant.
                if (skipTime == 0) {
                    alertItem.setDisableDatetime("");
                } else {
                    alertItem.setDisableDatetime(formatCronFromMillis(skipTime));
                }
                // The check runs before adding, so at most 50 alarms are collected and later rows
                // are not read.
                if (alertItems.size() >= 50) {
                    break;
                }
                alertItems.add(alertItem);
            }
        } catch (Exception e) {
            LogUtils.error("UploadAlertsOperation", e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses the default time zone; for example, a skip instant on a Friday at 08:15:00 gives "0 15
     * 8 ? * 5 *".
     */
    public final String formatCronFromMillis(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("s m H ? * u *");
        return format.format(new Date(millis));
    }

    public final void loadTimers() {
        // Closes the cursor and handles errors the same way as loadAlarms, but timers have no
        // 50-item cap.
        Cursor cursor = TimerHelper.queryTimer(AppRegistry.getAppContext());
        try {
            while (cursor.moveToNext()) {
                Alerts.AlertItem alertItem = new Alerts.AlertItem();
                // Each timer item gets the fixed id 1.
                alertItem.setId("1");
                long time = cursor.getLong(cursor.getColumnIndex("endtime"));
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + "ZZZZZ");
                // An end time of 0 is reported as the current time.
                if (time != 0) {
                    alertItem.setDatetime(format.format(new Date(time)));
                } else {
                    alertItem.setDatetime(format.format(new Date(System.currentTimeMillis())));
                }
                int state = cursor.getInt(cursor.getColumnIndex("timestate"));
                // timers that are off are not reported
                if (state == Alerts.AlertStatus.OFF.getId()) {
                    alertItem.setStatus(Alerts.AlertStatus.OFF);
                    continue;
                }
                if (state == Alerts.AlertStatus.ON.getId()) {
                    alertItem.setStatus(Alerts.AlertStatus.ON);
                } else if (state == Alerts.AlertStatus.SUSPEND.getId()) {
                    alertItem.setStatus(Alerts.AlertStatus.SUSPEND);
                } else {
                    alertItem.setStatus(Alerts.AlertStatus.UNKNOWN);
                }
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                // The duration is formatted in GMT so the zone does not shift it, e.g. 5400000 ms
                // gives "+01:30:00". HH is the hour of day, so this covers durations under 24
                // hours.
                DateFormat offsetFormat = new SimpleDateFormat("+HH:mm:ss", Locale.getDefault());
                offsetFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String offset = offsetFormat.format(new Date(duration));
                alertItem.setOffset(offset);
                long timerRemained = cursor.getLong(cursor.getColumnIndex("timerremained"));
                // The remaining time is passed through as the raw stored number.
                alertItem.setOffsetRemained(timerRemained);
                alertItem.setType(Alerts.AlertType.TIMER);
                alertItem.setCircle(Alerts.AlertCircleType.ONCE);
                alertItems.add(alertItem);
            }
        } catch (Exception e) {
            LogUtils.error("UploadAlertsOperation", e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final boolean loadReminders() {
        Pair<Boolean, ArrayList<Alerts.AlertItem>> pair =
                CalendarRemindersHelper.getInstance().queryReminders();
        // A false first value is taken as missing calendar permission: a request starts and false
        // is returned, so execute sends no event yet. The dialog id must be present here.
        if (!pair.first) {
            CalendarRemindersHelper.getInstance().requestCalendarPermission(getInstruction().getDialogId().get(),
                    this::postPermissionResult);
            return false;
        }
        alertItems.addAll(pair.second);
        return true;
    }

    private void postPermissionResult(
            PermissionsApplyActivity.PermissionResult permissionResult) {
        // Hands the result to the app callback rather than handling it on the thread that
        // delivered it.
        AppRegistry.getAppCallback().post(
                () -> handlePermissionResult(permissionResult));
    }

    private void handlePermissionResult(
            PermissionsApplyActivity.PermissionResult permissionResult) {
        // Result 1 reloads reminders and sends the event when the network is available, and
        // otherwise sends a notice flagged true. Result 2 sends a notice flagged false, and any
        // other result does nothing. A reload can ask for permission again if the query still
        // fails.
        if (permissionResult.getResult() == 1) {
            if (NetworkInfoUtils.isNetworkAvailable(AppRegistry.getAppContext())) {
                if (loadReminders()) {
                    ConversationManager2.getInstance().sendEvent(buildAlertsEvent());
                }
            } else {
                CalendarRemindersHelper.getInstance().sendNotice(getInstruction().getDialogId().get(), true);
            }
        } else if (permissionResult.getResult() == 2) {
            CalendarRemindersHelper.getInstance().sendNotice(getInstruction().getDialogId().get(), false);
        }
    }

    public final Event buildAlertsEvent() {
        // Wraps alertItems with a context that holds the lock-screen alarm-query switch, read from
        // settings at call time.
        Alerts.AlertsResult result = new Alerts.AlertsResult(alertItems);
        Application.State state = new Application.State();
        Application.LockScreenFunctionSwitch screenFunctionSwitch =
                new Application.LockScreenFunctionSwitch();
        screenFunctionSwitch.setQueryAlarm(SettingsStatus.isAlarmScheduleQueryEnabled());
        state.setLockScreenSwitch(screenFunctionSwitch);
        List<Context> contexts = new ArrayList<>();
        contexts.add(APIUtils.buildContext(state));
        return APIUtils.buildEvent(result, contexts);
    }

    public final String formatCron(Date date) {
        // Produces a seven-field cron-style string: seconds, minutes, hours, a literal ?, a
        // literal *, the ISO day number (1 for Monday to 7 for Sunday) and a literal *.
        SimpleDateFormat format = new SimpleDateFormat("s m H ? * u *");
        return format.format(date);
    }

}
