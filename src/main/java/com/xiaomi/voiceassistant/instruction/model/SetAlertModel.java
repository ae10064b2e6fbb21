/*
 * Turns a SetAlert instruction into a flat model of alert settings. fromInstruction reads each
 * optional payload field, uses a default when the field is absent, and hands the value to a setter
 * that may convert it. Datetime strings become epoch milliseconds, the cron text in circleExtra
 * becomes a weekday set in daysOfWeek, and the offset text becomes signed milliseconds. The
 * advance reminder arrives in seconds and is stored in minutes.
 */
package com.xiaomi.voiceassistant.instruction.model;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.utils.CronExpression;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import optional.Optional;

public class SetAlertModel {
    private static final String TAG = "SetAlertModel";

    public int advanceMinutes;
    public Alerts.AlertCircleType circleType;
    public Alerts.AlertType alertType;
    public String circleExtra;
    public Alarm.Days daysOfWeek;
    public long alarmTime;
    public long endTime;
    public String event;
    public String dialogId;
    public String reminder;
    public int repeatRinging;
    public long offsetMillis;
    /**
     * The first group takes at most one sign character, and only "-" later negates the value.
     * Hours, minutes and seconds must each be exactly two digits, as in "-01:30:15".
     */
    public static Pattern offsetPattern = Pattern.compile("(^[+|-]{0,1})(\\d{2}):(\\d{2}):(\\d{2})");
    public String ringtoneUri;
    public Alerts.RemindType remindType;

    public static SetAlertModel fromInstruction(Instruction<Alerts.SetAlert> instruction) {
        SetAlertModel setAlertModel = new SetAlertModel();
        // Absent string fields become "", absent counts become 0, and an absent ringtone or remind
        // type becomes null, so later setters never see a missing Optional.
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get(): "";
        Alerts.SetAlert setAlert = instruction.getPayload();
        // With no circle given, the alert is treated as a one-time alert.
        Alerts.AlertCircleType circleType = setAlert.getCircle().isPresent() ? setAlert.getCircle().get()
                : Alerts.AlertCircleType.ONCE;
        String circleExtra = setAlert.getCircleExtra().isPresent() ? setAlert.getCircleExtra().get() : "";
        String event = setAlert.getEvent().isPresent() ? setAlert.getEvent().get() : "";
        // The datetime is read directly rather than through an Optional, so the alarm time is
        // always parsed.
        String alarmTime = setAlert.getDatetime();
        String reminder = setAlert.getReminder().isPresent() ? setAlert.getReminder().get(): "";

        int repeatRinging = setAlert.getRepeatRinging().isPresent() ? setAlert.getRepeatRinging().get(): 0;
        Optional<String> offset = instruction.getPayload().getOffset();
        String offsetString = offset.isPresent() ? offset.get() : "";
        // This value is in seconds; setAdvanceMinutes converts it to minutes.
        int advanceMinutes = setAlert.getAdvanceReminder().isPresent() ? setAlert.getAdvanceReminder().get(): 0;
        Alerts.Ringtone ringtone = setAlert.getRingtone().isPresent() ? setAlert.getRingtone().get() : null;
        String ringtoneUri = (ringtone != null && ringtone.getUri().isPresent()) ? ringtone.getUri().get(): "";
        Alerts.RemindType remindType = setAlert.getRemindType().isPresent() ? setAlert.getRemindType().get() : null;

        setAlertModel.setDialogId(dialogId);
        setAlertModel.setAlertType(setAlert.getType());
        setAlertModel.setCircleType(circleType);
        // Besides storing the text, this call rebuilds daysOfWeek from it.
        setAlertModel.setCircleExtra(circleExtra);
        setAlertModel.setEvent(event);
        setAlertModel.setAlarmTime(alarmTime);
        // Without an end datetime, endTime keeps its default of 0.
        if (setAlert.getEndDatetime().isPresent()) {
            setAlertModel.setEndTime(setAlert.getEndDatetime().get());
        }
        setAlertModel.setReminder(reminder);
        setAlertModel.setRepeatRinging(repeatRinging);
        // An empty or non-matching offset string gives an offsetMillis of 0.
        setAlertModel.setOffset(offsetString);
        setAlertModel.setAdvanceMinutes(advanceMinutes);
        setAlertModel.setRingtoneUri(ringtoneUri);
        setAlertModel.setRemindType(remindType);
        return setAlertModel;
    }

    public int getAdvanceMinutes() {
        return advanceMinutes;
    }

    public Alerts.AlertCircleType getCircleType() {
        return circleType;
    }

    public Alerts.AlertType getAlertType() {
        return alertType;
    }

    public Alarm.Days getDaysOfWeek2() {
        return daysOfWeek;
    }

    public String getCircleExtra() {
        return circleExtra;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The regex rewrites a zone such as "+08:00" to "+0800", because the Z pattern letter of
     * SimpleDateFormat expects the form without a colon. Only positive single-digit-hour offsets
     * with ":00" minutes are rewritten. If parsing fails, the error is logged and the current time
     * is returned, because date starts as new Date().
     */
    public final long parseIso8601(String iso8601)  {
        iso8601 = iso8601.replaceAll("\\+0([0-9]){1}\\:00", "+0$100");
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date date = new Date();
        try {
            date = sdf.parse(iso8601);
        } catch (ParseException e) {
            LogUtils.h(TAG, "parse iso8601 datetime error!", e);
        }
        return date.getTime();
    }

    public String getEvent() {
        return event;
    }

    public long getOffsetMillis() {
        return offsetMillis;
    }

    public Alerts.RemindType getRemindType() {
        return remindType;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setAdvanceMinutes(int advanceSeconds) {
        // The conversion truncates, so 90 seconds gives 1 minute and 59 seconds gives 0.
        this.advanceMinutes = (int) TimeUnit.SECONDS.toMinutes(advanceSeconds);
    }

    public void setCircleType(Alerts.AlertCircleType circleType) {
        this.circleType = circleType;
    }

    public void setAlertType(Alerts.AlertType alertType) {
        this.alertType = alertType;
    }

    public void setCircleExtra(String circleExtra) {
        this.circleExtra = circleExtra;
        // daysOfWeek is reset on every call, so empty, null or unparsable cron text leaves no day
        // set.
        daysOfWeek = new Alarm.Days(0);
        TreeSet<Integer> cronDays = new TreeSet<>();
        if (circleExtra != null && circleExtra.length() > 0) {
            try {
                cronDays = new CronExpression(circleExtra).getDaysOfWeek();
            } catch (ParseException e) {
                LogUtils.h(TAG, "parse extra_circle error!", e);
            }
        }
        if (cronDays.size() <= 0) {
            return;
        }
        // Cron numbers days with Sunday as 0 or 7 and Monday as 1, while the Alarm.Days index runs
        // from Monday at 0 to Sunday at 6. For example, cron day 1 sets index 0, and cron day 0 or
        // 7 sets index 6. Values outside 0 to 7 are ignored.
        for (Integer day : cronDays) {
            switch (day) {
                case 0: // cron allows both 0 and 7 for the same day
                case 7: daysOfWeek.setDay(6, true); break;
                case 1: daysOfWeek.setDay(0, true); break;
                case 2: daysOfWeek.setDay(1, true); break;
                case 3: daysOfWeek.setDay(2, true); break;
                case 4: daysOfWeek.setDay(3, true); break;
                case 5: daysOfWeek.setDay(4, true); break;
                case 6: daysOfWeek.setDay(5, true); break;
                default: break;
            }
        }
    }

    public void setEndTime(String datetimeString) {
        this.endTime = parseIso8601(datetimeString);
    }

    public void setAlarmTime(String datetimeString) {
        this.alarmTime = parseIso8601(datetimeString);
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setOffset(String datetimeString) {
        // matches() requires the whole string to fit the pattern, so trailing text disables the
        // offset.
        Matcher matcher = offsetPattern.matcher(datetimeString);
        long millisOffset = 0L;
        String sign = "";
        if (matcher.matches()) {
            sign = matcher.group(1);
            int hours = Integer.parseInt(matcher.group(2));
            int minutes = Integer.parseInt(matcher.group(3));
            int seconds = Integer.parseInt(matcher.group(4));
            LogUtils.d(TAG, "setOffset: sign="+sign+" hours="+hours+" minutes="+minutes+" seconds="+seconds);
            // For "-01:30:15" the steps add 3600000, then 1800000, then 15000, giving 5415000
            // before the sign is applied.
            millisOffset += TimeUnit.HOURS.toMillis(hours);
            millisOffset += TimeUnit.MINUTES.toMillis(minutes);
            millisOffset += TimeUnit.SECONDS.toMillis(seconds);
        }
        // Only an explicit "-" negates the value, so "-01:30:15" gives -5415000, while "+" or no
        // sign keeps it positive.
        this.offsetMillis = "-".equals(sign) ? millisOffset * -1 : millisOffset;
    }

    public void setRemindType(Alerts.RemindType remindType) {
        this.remindType = remindType;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setRepeatRinging(int repeatRinging) {
        this.repeatRinging = repeatRinging;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }
}
