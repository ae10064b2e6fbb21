/*
 * Chooses the card for an alarm instruction: a create operation gets a single TemplateAlarmCard,
 * while any other operation gets a TemplateAlarmListsCard. The switch-panel controller is only
 * looked up for the create case.
 */
package app.operation

import app.card.BaseCardOperation
import card.BaseCard
import com.xiaomi.ai.api.Template
import com.xiaomi.ai.api.common.Instruction
import com.xiaomi.voiceassistant.instruction.card.TemplateAlarmCard
import com.xiaomi.voiceassistant.instruction.card.TemplateAlarmListsCard
import state.controller.SwitchPanelController

class AlarmOperation(inst: Instruction<Template.Alarm>) : BaseCardOperation<Instruction<Template.Alarm>>(inst) {

    override fun createCard(id: Int): BaseCard {
        val cur = getInstruction()
        val payload = cur.payload
        return if (payload.operation == Template.AlarmOperation.CREATE) {
            val dep = this.getDependency()
            // The controller comes from the dependency only when it is a
            // SwitchPanelControllerProvider; otherwise the card receives null.
            val controller = if (dep is SwitchPanelController.SwitchPanelControllerProvider) {
                dep.provide()
            } else {
                null
            }
            TemplateAlarmCard(id, cur, controller, false)
        } else {
            TemplateAlarmListsCard(id, cur)
        }
    }

    override fun getName(): String {
        return AlarmOperation::class.java.name
    }
}
