/*
 * Runs a delete-alerts instruction by removing each listed alert through the helper for its type
 * and reporting a reset for it. Alarm deletion goes through the helper stored in onInit; if that
 * is still null, the alarm is skipped but the reset is still reported.
 */
package app.operation

import app.card.BaseOperation
import app.intent.TimerHelper
import app.voice.assistant.AppRegistry
import com.xiaomi.ai.api.Alerts
import com.xiaomi.ai.api.common.Instruction
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState
import com.xiaomi.voiceassistant.instruction.utils.AlertReportHelper
import com.xiaomi.voiceassistant.instruction.utils.AlertsHelper
import com.xiaomi.voiceassistant.instruction.utils.CalendarRemindersHelper

class DeleteAlertsOperation(instruction: Instruction<Alerts.DeleteAlerts>) :
    BaseOperation<Instruction<Alerts.DeleteAlerts>>(instruction) {

    private var alertHelper: AlertsHelper? = null

    override fun onInit() {
        alertHelper = AlertsHelper.getInstance()
    }

    override fun getName(): String {
        return TAG
    }

    override fun execute(): OpState {
        // The payload is cast to DeleteAlerts, and its alerts are handled in list order.
        val delAlerts = (instruction.payload as Alerts.DeleteAlerts).alerts
        delAlerts.forEach {
            if (it.type == Alerts.AlertType.ALARM) {
                // The alarm id is narrowed with toInt() before deletion.
                alertHelper?.deleteAlarm(AppRegistry.getAppContext(), it.id.toInt())
                AlertReportHelper.reportAlarmReset()
            } else if (it.type == Alerts.AlertType.TIMER) {
                // Timer deletion takes only the context, not the alert id.
                TimerHelper.deleteTimer(AppRegistry.getAppContext())
                AlertReportHelper.reportTimerReset()
            } else if (it.type == Alerts.AlertType.REMINDER) {
                CalendarRemindersHelper.getInstance().deleteEvent(it.id)
                AlertReportHelper.reportReminderReset()
            }
        }
        // Success is returned whatever the alert types were, including types matching no branch.
        return OpState.STATE_SUCCESS
    }

    companion object {
        private const val TAG = "AlertsDeleteOperation"
    }
}
