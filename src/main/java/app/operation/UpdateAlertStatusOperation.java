/*
 * Applies an Alerts update instruction to local alarms, timers and reminders. execute switches on
 * the payload's operation and walks every alert item, acting only on the item types that operation
 * handles. Pause and proceed change the timer state; open enables alarms by numeric id and resumes
 * timers; close disables alarms (with an optional disable time), resets timers and deletes
 * reminders; delete resets timers. Failed alarm switches are counted, but execute returns
 * STATE_SUCCESS in every case, including a null payload or operation.
 */
package app.operation;

import android.content.Context;

import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.utils.AlertReportHelper;
import com.xiaomi.voiceassistant.instruction.utils.AlertsHelper;
import com.xiaomi.voiceassistant.instruction.utils.CalendarRemindersHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.card.BaseOperation;
import app.intent.TimerHelper;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

public class UpdateAlertStatusOperation extends BaseOperation<Instruction<Alerts.UpdateAlerts>> {
    private static final String TAG = "UpdateAlertStatusOperation";
    /**
     * Taken once from AlertsHelper's shared instance, at construction.
     */
    public final AlertsHelper alertManager;

    public UpdateAlertStatusOperation(Instruction<Alerts.UpdateAlerts> instruction) {
        super(instruction);
        alertManager = AlertsHelper.getInstance();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        Alerts.UpdateAlerts payload = instruction.getPayload();
        int errorCount = 0;
        if (payload != null && payload.getOperation() != null) {
            LogUtils.d(TAG, TAG + " onProcess operation " + payload.getOperation());
            Context context = AppRegistry.getAppContext();
            switch (payload.getOperation()) {
                case PAUSE:
                    for (Alerts.AlertOpItem alertOpItem : payload.getAlerts()) {
                        if (alertOpItem.getType() == Alerts.AlertType.TIMER) {
                            // PAUSE passes state 2, while PROCEED and OPEN pass state 1. The call
                            // runs once per TIMER item, so a payload listing two timers updates
                            // the state twice.
                            TimerHelper.updateTimerState(context, 2);
                        }
                    }
                    break;
                case PROCEED:
                    for (Alerts.AlertOpItem alertOpItem : payload.getAlerts()) {
                        if (alertOpItem.getType() == Alerts.AlertType.TIMER) {
                            TimerHelper.updateTimerState(context, 1);
                        }
                    }
                    break;
                case OPEN:
                    for (Alerts.AlertOpItem alertOpItem : payload.getAlerts()) {
                        if (alertOpItem.getType() == Alerts.AlertType.ALARM) {
                            // Alarm ids must parse as int. A non-numeric id throws
                            // NumberFormatException, which nothing in this method catches.
                            int alarmId = Integer.parseInt(alertOpItem.getId());
                            // The plain enable and disable calls pass -1 as the disable time; only
                            // a non-empty disable datetime on CLOSE replaces it.
                            if (!alertManager.switchAlarm(context, true, -1, alarmId)) {
                                errorCount++;
                            }
                        } else if (alertOpItem.getType() == Alerts.AlertType.TIMER) {
                            TimerHelper.updateTimerState(context, 1);
                        }
                    }
                    break;
                case CLOSE:
                    for (Alerts.AlertOpItem alertOpItem : payload.getAlerts()) {
                        if (alertOpItem.getType() == Alerts.AlertType.ALARM) {
                            int alarmId = Integer.parseInt(alertOpItem.getId());
                            String stringDisableDate = alertOpItem.getDisableDatetime().get();
                            boolean result;
                            if (stringDisableDate != null && stringDisableDate.length() > 0) {
                                // An unparseable string yields 0 from parseDisableDatetime, and
                                // that 0 is passed on as the disable time.
                                long disableDate = parseDisableDatetime(stringDisableDate);
                                result = alertManager.switchAlarm(context, false, disableDate, alarmId);
                            } else {
                                result = alertManager.switchAlarm(context, false, -1, alarmId);
                            }
                            if (!result) {
                                errorCount++;
                            }
                        } else if (alertOpItem.getType() == Alerts.AlertType.TIMER) {
                            // The reset is reported before the timer is deleted, in both CLOSE and
                            // DELETE.
                            AlertReportHelper.INSTANCE.reportTimerReset();
                            TimerHelper.deleteTimer(context);
                        } else if (alertOpItem.getType() == Alerts.AlertType.REMINDER) {
                            // The reminder is found by the item's id as a string, without parsing,
                            // unlike alarm ids.
                            CalendarRemindersHelper.getInstance()
                                    .deleteRemindersForEvent(alertOpItem.getId());
                        }
                    }
                    break;
                case DELETE:
                    for (Alerts.AlertOpItem alertOpItem : payload.getAlerts()) {
                        if (alertOpItem.getType() == Alerts.AlertType.TIMER) {
                            AlertReportHelper.INSTANCE.reportTimerReset();
                            TimerHelper.deleteTimer(context);
                        }
                    }
                    break;
            }
        }
        if (errorCount > 0) {
            AppRegistry.getAppContext().getString(R.string.perform_alarm_clock_fail1);
            AppRegistry.getAppContext().getString(R.string.perform_alarm_clock_fail2);
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }

    /**
     * Reads a space-separated, cron-like string with SimpleDateFormat. By default the fields are
     * seconds, minutes, hour, day of month, month, a literal asterisk and a four-digit year. A
     * string containing a question mark instead uses seconds, minutes, hour, a literal question
     * mark, a literal asterisk, the day-of-week number and a literal asterisk, leaving the date to
     * SimpleDateFormat's defaults. The result is epoch milliseconds in the default time zone; a
     * ParseException is logged and gives 0.
     */
    public static long parseDisableDatetime(String disableDatetime) {
        String dataPattern = "s m H d M * yyyy";
        if (disableDatetime.contains("?")) {
            dataPattern = "s m H ? * u *";
        }
        DateFormat formatter = new SimpleDateFormat(dataPattern);
        try {
            return formatter.parse(disableDatetime).getTime();
        } catch (ParseException e) {
            LogUtils.i(TAG, "Date parse fail: " + e.getLocalizedMessage());
        }
        return 0;
    }
}
