/*
 * Declares one operation entry point that takes an operation type string together with its OpState
 * and OpResult.
 */
package com.xiaomi.voiceassistant.instruction.utils

import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpResult
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState

object OpReportHelper {

    fun reportOperation(type: String, opState: OpState, opResult: OpResult) {
    }
}
