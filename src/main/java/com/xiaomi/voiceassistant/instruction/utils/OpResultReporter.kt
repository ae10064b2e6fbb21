/*
 * Accepts a report type string together with an OpState and OpResult pair from OpEnums.
 */
package com.xiaomi.voiceassistant.instruction.utils

import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpResult
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState

object OpResultReporter {
    fun reportOpResult(
        type: String,
        opState: OpState,
        opResult: OpResult
    ) {
    }
}
