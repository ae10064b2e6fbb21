/*
 * Turns alarm, reminder and timer instructions into report parameters. reportAlarmInstruction maps
 * the payload's operation to an AlermIntention, reads the alert type from the first item, and
 * hands off to the alarm, reminder or timer report method. Each report method fills a string-keyed
 * map from an enum's value field, so the enums below fix the exact strings used as parameter
 * values. Pause and proceed operations are recognised only for timer items.
 */
package com.xiaomi.voiceassistant.instruction.utils

import com.xiaomi.ai.api.Alerts
import com.xiaomi.ai.api.Template
import com.xiaomi.ai.api.common.Instruction

import java.util.HashMap

object AlertReportHelper {
    fun reportAlarmReset() {
    }

    // 闹钟用户意图 ,intention：create、close、open、query
    fun reportAlarmIntention(alermIntention: AlermIntention) {
        // The map key is "intention" and the value is the enum's lower-case string, e.g. OPEN
        // gives "open".
        val paramters: MutableMap<String, String> = HashMap()
        paramters["intention"] = alermIntention.value
    }

    fun reportReminderReset() {
    }

    // 提醒用户意图 ,intention：create、close、open、query
    fun reportReminderIntention(alermIntention: AlermIntention) {
        val paramters: MutableMap<String, String> = HashMap()
        paramters["intention"] = alermIntention.value
    }

    // 闹钟点击，click_type：card、switch、key
    fun reportClick(clickType: ClickType) {
        // 埋点
        val paramters: MutableMap<String, String> = HashMap()
        paramters["click_type"] = clickType.value
    }

    // 闹钟循环类型与意图，circle_type：once、repeat
    fun reportAlarmCircle(
        circleType: CircleType,
        alermIntention: AlermIntention,
        isSubTitle: Boolean
    ) {
        // The map is typed Any because is_sub_title holds a Boolean beside two strings, e.g. a
        // one-off alarm with an event gives "once", the intention value and true.
        val paramters: MutableMap<String, Any> = HashMap()
        paramters["circle_type"] = circleType.value
        paramters["intention"] = alermIntention.value
        paramters["is_sub_title"] = isSubTitle
    }

    // 闹钟点击，click_type：card、switch、key
    fun reportClickType(clickType: ClickType) {
        val paramters: MutableMap<String, String> = HashMap()
        paramters["click_type"] = clickType.value
    }

    fun reportTimerReset() {
    }

    /**
     * 意图通用埋点
     */
    fun reportAlarmInstruction(mInstruction: Instruction<Template.Alarm>) {
        // Stays null for operations not matched in this chain, such as PAUSE or PROCEED, and a
        // null intention suppresses the alarm and reminder reports.
        var intention: AlermIntention? = null
        if (Template.AlarmOperation.OPEN == mInstruction.getPayload().operation) {
            intention = AlermIntention.OPEN
        } else if (Template.AlarmOperation.CLOSE == mInstruction.getPayload().operation) {
            intention = AlermIntention.CLOSE
        } else if (Template.AlarmOperation.QUERY == mInstruction.getPayload().operation) {
            intention = AlermIntention.QUERY
        } else if (Template.AlarmOperation.DELETE == mInstruction.getPayload().operation) {
            intention = AlermIntention.DELETE
        }
        // Only the first item's type picks the branch, and an empty items list makes get(0) throw,
        // so the payload needs at least one item.
        val type: Alerts.AlertType = mInstruction.getPayload().items
            .get(0).type
        if (type == Alerts.AlertType.ALARM) {
            if (intention != null) {
                // A single item gets the detailed circle report, while several items fall back to
                // the plain intention report.
                if (mInstruction.getPayload().items.size == 1) {
                    val item: Template.AlarmItem = mInstruction.getPayload().items
                        .get(0)
                    // An absent circle counts as ONCE and any other present value as REPEAT; a
                    // present event sets is_sub_title to true.
                    reportAlarmCircle(
                        (if (!item.circle.isPresent || Alerts.AlertCircleType.ONCE == item.circle.get())
                            CircleType.ONCE
                        else
                            CircleType.REPEAT), intention, item.event.isPresent
                    )
                } else {
                    reportAlarmIntention(intention)
                }
            }
        } else if (type == Alerts.AlertType.REMINDER) {
            if (intention != null) {
                reportReminderIntention(intention)
            }
        } else if (type == Alerts.AlertType.TIMER) {
            // PAUSE and PROCEED are matched only on this branch and map to PAUSE and CONTINUE,
            // because the earlier chain left intention null for them.
            if (Template.AlarmOperation.PAUSE == mInstruction.getPayload().operation) {
                intention = AlermIntention.PAUSE
            } else if (Template.AlarmOperation.PROCEED == mInstruction.getPayload()
                    .operation
            ) {
                intention = AlermIntention.CONTINUE
            }
            if (intention != null) {
                reportTimerIntention(intention)
            }
        }
    }

    // 计时器用户意图 ，intention：create、continue、pause、close
    fun reportTimerIntention(alermIntention: AlermIntention) {
        val paramters: MutableMap<String, String> = HashMap()
        paramters["intention"] = alermIntention.value
    }

    /**
     * These values are the click_type strings written by reportClick and reportClickType.
     */
    enum class ClickType(val value: String) {
        CARD("card"), SWITCH("switch"), KEY("key");

    }

    enum class SwitchType(val value: String) {
        ON("on"), OFF("off");

    }

    /**
     * Each value is the string stored under "intention". CONTINUE comes from PROCEED operations,
     * and reportAlarmInstruction never produces CREATE.
     */
    enum class AlermIntention(val value: String) {
        CREATE("create"), CLOSE("close"), OPEN("open"), QUERY("query"), CONTINUE("continue"), PAUSE("pause"), DELETE(
            "delete"
        );

    }

    /**
     * ONCE also covers an alarm item that has no circle set.
     */
    enum class CircleType(val value: String) {
        ONCE("once"), REPEAT("repeat");

    }


    const val VERSION_1: String = "255.56.0.1.7276"

    const val VERSION_2: String = "255.57.0.1.7278"

    const val VERSION_3: String = "255.56.2.1.7341"

    const val VERSION_4: String = "255.57.1.1.7279"

    const val VERSION_5: String = "255.57.2.1.7280"

    const val VERSION_6: String = "255.58.0.1.7281"

    const val VERSION_7: String = "255.59.0.1.7283"

    const val VERSION_8: String = "255.58.2.1.7342"

    const val VERSION_9: String = "255.59.1.1.7284"

    const val VERSION_10: String = "255.59.2.1.7285"

    const val VERSION_11: String = "255.60.0.1.7286"

    const val VERSION_12: String = "255.60.1.1.7287"

    const val VERSION_13: String = "255.60.2.1.7288"
}
