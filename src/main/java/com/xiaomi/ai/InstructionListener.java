/*
 * Receives parsed instructions and a flag that marks whether they are final.
 */
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Instruction;

public interface InstructionListener {
    void onInstructions(Instruction[] instructions, boolean isFinal);
}
