/*
 * Accepts an operation's type string together with its OpState and OpResult through a single
 * report method.
 */
package com.xiaomi.voiceassistant.instruction.utils

import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpResult
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState

object OperationReporter {

    fun report(type: String, opState: OpState, opResult: OpResult) {
    }
}
