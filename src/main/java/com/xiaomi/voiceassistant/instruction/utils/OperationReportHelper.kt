/*
 * Offers a single reporting entry point that takes an operation type string with its OpState and
 * OpResult.
 */
package com.xiaomi.voiceassistant.instruction.utils

import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpResult
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState

object OperationReportHelper {

    fun reportOperation(type: String, opState: OpState, opResult: OpResult) {

    }
}
