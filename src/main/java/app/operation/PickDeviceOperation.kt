/*
 * Handles a pick-device instruction: onInit passes the payload's vid and pid to the app callback,
 * and execute then resets that callback and reports success.
 */
package app.operation

import app.card.BaseOperation
import app.voice.assistant.AppRegistry
import com.jalririx.common.utils.LogUtils
import com.xiaomi.ai.api.General
import com.xiaomi.ai.api.common.Instruction
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState

class PickDeviceOperation(instruction: Instruction<General.PickDevice>) :
    BaseOperation<Instruction<General.PickDevice>>(instruction) {

    override fun onInit() {
        // A null payload returns early, so no device is set, but execute still resets.
        val payload = getInstruction().payload ?: return
        LogUtils.logDebug(
            TAG,
            "set device info to vid(${payload.vid}) pid(${payload.pid})"
        )
        AppRegistry.getAppCallback().setDevice(payload.vid, payload.pid)
    }

    override fun execute(): OpState {
        // The reset runs unconditionally, and the result is always success.
        AppRegistry.getAppCallback().reset()
        return OpState.STATE_SUCCESS
    }

    override fun getName(): String {
        return TAG
    }

    companion object {
        private const val TAG = "PickDeviceOperation"
    }
}
