/*
 * Carries out a set-alert instruction on the device as an alarm, a countdown timer or a calendar
 * reminder, chosen by the alert type parsed in onInit. An alarm goes to the alarm helper when
 * alarm permission is granted, and to the system set-alarm intent otherwise. A reminder is
 * inserted as a calendar event, and its uri and id are kept on the instance. That id is what
 * updateExtendedAlarmFlag later needs, and the method is reached through the controller that
 * provide returns. Successful alarms and reminders each send a broadcast.
 */
package app.operation;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.card.BaseOperation;
import app.common.AccountSession;
import app.intent.TimerHelper;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.Alarm;
import com.xiaomi.voiceassistant.instruction.model.SetAlertModel;
import com.xiaomi.voiceassistant.instruction.utils.AlertReportHelper;
import com.xiaomi.voiceassistant.instruction.utils.AlertsHelper;
import com.xiaomi.voiceassistant.instruction.utils.CalendarRemindersHelper;
import state.controller.SwitchPanelController;

import java.util.ArrayList;
import java.util.Calendar;

public class SetAlertOperation extends BaseOperation<Instruction<Alerts.SetAlert>> implements SwitchPanelController.SwitchPanelControllerProvider {

    /**
     * Parsed from the instruction in onInit; the alert methods all read it, so onInit must run
     * first.
     */
    public SetAlertModel alarmInfo;
    public String calendarEventUri;
    /**
     * Last path segment of the inserted event uri, set only by addSchedule. It stays null for
     * alarms and timers, and then updateExtendedAlarmFlag does nothing.
     */
    public String eventId;

    /**
     * Set only for ALARM alerts in onInit. When it is null, addClock skips the direct insert even
     * though permission is granted.
     */
    public AlertsHelper clockHelper;

    public SetAlertOperation(Instruction<Alerts.SetAlert> inst) {
        super(inst);
    }

    /**
     * Static bridge that the controller returned by provide uses to reach updateExtendedAlarmFlag.
     */
    public static void applyNeedAlarm(SetAlertOperation self, boolean needAlarm) {
        self.updateExtendedAlarmFlag(needAlarm);
    }

    /**
     * 添加闹钟
     */
    public final void addClock(Context context) {
        // The alarm time is in epoch milliseconds; hour, minute and weekday are read from it in
        // the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(alarmInfo.getAlarmTime());

        if (PermissionUtils.checkAlarmPermission(context)) {
            Alarm alarm = buildAlarm(cal);
            if (clockHelper != null) {
                clockHelper.addAlarm(context, alarm);
            }
        } else {
            LogUtils.warn("SetAlertOperation", "SecurityException in addClock: ");
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            intent.putExtra(AlarmClock.EXTRA_HOUR, cal.get(Calendar.HOUR_OF_DAY));
            intent.putExtra(AlarmClock.EXTRA_MINUTES, cal.get(Calendar.MINUTE));
            ArrayList<Integer> repeatDays = new ArrayList<>();
            // In this mask, bit i stands for Calendar.MONDAY + i and bit 6 for Calendar.SUNDAY.
            // For 31 (bits 0 to 4) the list is 2, 3, 4, 5, 6. Bits above 6 are never read, so
            // masks of 128 or 256 leave the list empty and no EXTRA_DAYS is added.
            int dayBits = buildAlarm(cal).days.toInt();
            for (int i = 0; i < 7; i++) {
                if ((dayBits & (1 << i)) != 0) {
                    repeatDays.add(i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i);
                }
            }
            if (!repeatDays.isEmpty()) {
                intent.putIntegerArrayListExtra(AlarmClock.EXTRA_DAYS, repeatDays);
            }
            intent.putExtra(AlarmClock.EXTRA_MESSAGE, alarmInfo.getEvent());
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
            // NEW_TASK is needed because processOnPhone passes the application context, not an
            // activity, to startActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // The success broadcast and the report are sent after either branch. A null circle type is
        // reported as REPEAT, since only ONCE maps to ONCE.
        notifySuccess(Alerts.AlertType.ALARM);
        AlertReportHelper.CircleType circleType = Alerts.AlertCircleType.ONCE == alarmInfo.getCircleType() ? AlertReportHelper.CircleType.ONCE : AlertReportHelper.CircleType.REPEAT;
        AlertReportHelper.INSTANCE.reportAlarmCircle(circleType, AlertReportHelper.AlermIntention.CREATE, !TextUtils.isEmpty(alarmInfo.getEvent()));
    }
    public final void addSchedule(Context context) {
        //插入日历
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, alarmInfo.getEvent());//标题
        values.put(CalendarContract.Events.DESCRIPTION, alarmInfo.getEvent());//描述
        values.put(CalendarContract.Events.DTSTART, alarmInfo.getAlarmTime());

        // isReminder is true when the remind type is ALARM. It is passed to the insert along with
        // the advance minutes.
        boolean isReminder = isRemindTypeAlarm();
        // putRrule adds any recurrence rule to values and returns whether the event is all-day,
        // which then decides between a duration and an end time.
        boolean isAllDay = CalendarRemindersHelper.getInstance().putRrule(alarmInfo, values);
        CalendarRemindersHelper.getInstance().putDurationOrEnd(isAllDay, alarmInfo.getAlarmTime(), alarmInfo.getEndTime(), values);

        CalendarOperator operator = new CalendarOperator(context);
        Uri uri = operator.insertEvent(values, alarmInfo.getAdvanceMinutes(), isReminder);
        calendarEventUri = uri.toString();
        LogUtils.debug("SetAlertOperation", "addSchedule mCalendarEventUri:" + calendarEventUri);
        // The last segment is the new row id, e.g. "42" for a uri ending in /events/42;
        // updateExtendedAlarmFlag later parses it as a long.
        eventId = uri.getLastPathSegment();
        CalendarRemindersHelper.getInstance().updateLatestReminder(uri.getLastPathSegment());

        notifySuccess(Alerts.AlertType.REMINDER);
    }

    /**
     * 是否是闹钟
     */
    public boolean isRemindTypeAlarm() {
        return alarmInfo.getRemindType() == Alerts.RemindType.ALARM;
    }

    /**
     * Takes hour and minute from cal and picks the day mask by circle type. ONCE, unknown and null
     * circle types give mask 0 with deleteAfterUse, and only ONCE also stores the exact alarm
     * time.
     */
    @NonNull
    public final Alarm buildAlarm(Calendar cal) {
        Alarm alarm = new Alarm();
        alarm.hour = cal.get(Calendar.HOUR_OF_DAY);
        alarm.minutes = cal.get(Calendar.MINUTE);
        alarm.message = alarmInfo.getEvent();
        Alarm.Days days;
        Alerts.AlertCircleType circleType = alarmInfo.getCircleType();
        if (circleType != null) {
            switch (circleType) {
                case EVERYDAY:
                    // 127 sets all seven low bits, Monday through Sunday.
                    days = new Alarm.Days(127);
                    break;
                case WORKDAY:
                    days = new Alarm.Days(128);
                    break;
                case HOLIDAY:
                    days = new Alarm.Days(256);
                    break;
                case WEEKEND:
                    days = new Alarm.Days(0);
                    // Bits 5 and 6 are Saturday and Sunday in this Monday-first mask.
                    days.setDay(6, true);
                    days.setDay(5, true);
                    break;
                case WEEKLY:
                    days = alarmInfo.getDaysOfWeek2();
                    // An empty WEEKLY mask falls back to the weekday of the alarm time. Sunday
                    // maps to bit 6 and other days to DAY_OF_WEEK minus 2, so Wednesday (4)
                    // becomes bit 2.
                    if (days == null || days.toInt() == 0) {
                        days = new Alarm.Days(0);
                        final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                        int mapToDBDays = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2;
                        days.setDay(mapToDBDays, true);
                    }
                    break;
                case MONDAY_TO_FRIDAY:
                    // 31 sets bits 0 to 4, Monday through Friday.
                    days = new Alarm.Days(31);
                    break;
                case ONCE:
                    days = new Alarm.Days(0);
                    alarm.alarmTime = alarmInfo.getAlarmTime();
                    alarm.deleteAfterUse = true;
                    break;
                default:
                    days = new Alarm.Days(0);
                    alarm.deleteAfterUse = true;
                    break;
            }
        } else {
            days = new Alarm.Days(0);
            alarm.deleteAfterUse = true;
        }
        alarm.days = days;

        // The ringtone is set only when the model has a non-empty uri.
        if (!TextUtils.isEmpty(alarmInfo.getRingtoneUri())) {
            alarm.ringtone = Uri.parse(alarmInfo.getRingtoneUri());
            LogUtils.info("SetAlertOperation", "alert uri: " + alarm.ringtone.toString());
        }
        return alarm;
    }

    public final void processOnPhone() {
        Alerts.AlertType alertType = alarmInfo.getAlertType();
        LogUtils.debug("SetAlertOperation", "processOnPhone " + alertType);
        // ALARM and REMINDER go to addClock and addSchedule. TIMER passes the offset in
        // milliseconds, or shows the not-supported toast when the device lacks the countdown
        // feature. Other types do nothing.
        switch (alertType) {
            case ALARM:
                addClock(AppRegistry.getAppContext());
                break;
            case TIMER:
                if (TimerHelper.hasCountDownFeature(AppRegistry.getAppContext())) {
                    TimerHelper.addTimer(AppRegistry.getAppContext(), alarmInfo.getOffsetMillis());
                } else {
                    AppRegistry.getAppCallback().showToast(AppRegistry.getAppContext().getString(R.string.not_support_temporary));
                }
                break;
            case REMINDER:
                addSchedule(AppRegistry.getAppContext());
                break;
            default:
                break;
        }
    }

    public final void sendBroadcast2(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        AppRegistry.getAppContext().sendBroadcast(intent);
    }

    public final void notifySuccess(Alerts.AlertType alertType) {
        // Only ALARM and REMINDER send a broadcast; TIMER and other types send nothing.
        switch (alertType) {
            case ALARM:
                sendBroadcast2("com.miui.voiceassist.quickApp.ACTION_SUCCESS_SET_ALARM");
                break;
            case REMINDER:
                sendBroadcast2("com.miui.voiceassist.quickApp.ACTION_SUCCESS_SET_CALENDAR");
                break;
            default:
                break;
        }
    }

    // 重写日程扩展属性中的 need_alarm 标记
    public final void updateExtendedAlarmFlag(boolean b) {
        // Needs the id from addSchedule. Without it, or when the id is not a number, the method
        // returns without touching the calendar.
        if (eventId == null) return;
        long iEventId;
        try {
            iEventId = Long.valueOf(this.eventId);
        } catch (Exception e) {
            return;
        }
        // The signed-in account's name and type fill the sync-adapter query parameters; without
        // sign-in, the local account values are used.
        String accountName = "account_name_local";
        String accountType = "LOCAL";
        if (AccountSession.isLoggedIn()) {
            Account account = AccountSession.getAccount();
            accountName = account.name;
            accountType = account.type;
        }
        Uri exUri = CalendarContract.ExtendedProperties.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.EventsEntity.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.EventsEntity.ACCOUNT_TYPE, accountType)
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, Boolean.toString(true))
                .build();
        ArrayList<ContentProviderOperation> opList = new ArrayList<>();
        String[] exSelectionArgs = new String[]{ this.eventId };
        // Deletes every extended property of the event before the insert, so the batch replaces
        // rows rather than adding to them; the delete matches all names, not only agenda_info.
        opList.add(ContentProviderOperation.newDelete(exUri)
                .withSelection("event_id=?", exSelectionArgs)
                .build());

        // The value is a small JSON object, e.g. {"need_alarm":true} when b is true.
        String exContent = "{\"need_alarm\":" + b + "}";
        ContentValues exValues = new ContentValues();
        exValues.put(CalendarContract.ExtendedProperties.EVENT_ID, iEventId);
        exValues.put(CalendarContract.ExtendedProperties.NAME, "agenda_info");
        exValues.put(CalendarContract.ExtendedProperties.VALUE, exContent);
        opList.add(ContentProviderOperation.newInsert(exUri)
                .withValues(exValues)
                .build());

        String authority = CalendarContract.CONTENT_URI.getAuthority();
        // A failing batch is only logged, and the caller is not told.
        if (authority != null) {
            try {
                AppRegistry.getAppContext().getContentResolver().applyBatch(authority, opList);
            } catch (Exception e) {
                LogUtils.warn("SetAlertOperation", "applyBatch fail: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public String getName() {
        return "SetAlertOperation";
    }

    @Override
    public SwitchPanelController provide() {
        // Builds a new controller on each call. It always reports off, and each setOn rewrites the
        // need_alarm flag.
        return new SwitchPanelController("SetAlertOperation") {
            @Override
            public boolean isOn() {
                return false;
            }

            @Override
            public void setOn(boolean on) {
                applyNeedAlarm(SetAlertOperation.this, on);
            }
        };
    }

    @Override
    public void onInit() {
        calendarEventUri = null;
        alarmInfo = SetAlertModel.fromInstruction(instruction);
        // Only alarms get the helper; timers and reminders leave it null.
        if (alarmInfo.getAlertType().equals(Alerts.AlertType.ALARM)) {
            clockHelper = AlertsHelper.getInstance();
        }
    }

    @Override
    public OpEnums.OpState execute() {
        processOnPhone();
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
