/*
 * Builds execution request controls; this one disables TTS.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.api.Execution;

import java.util.LinkedList;
import java.util.List;

public class ExecutionControls {
    /**
     * Each call returns a new control whose disabled list holds only TTS.
     */
    public static Execution.RequestControl createTtsDisabledControl() {
        List<Execution.RequestControlType> linkedList = new LinkedList<>();
        linkedList.add(Execution.RequestControlType.TTS);
        Execution.RequestControl requestControl = new Execution.RequestControl();
        requestControl.setDisabled(linkedList);
        return requestControl;
    }
}
