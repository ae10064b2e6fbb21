/*
 * Receives a batch of parsed instructions, flagged as local or not.
 */
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Instruction;

public interface InstructionCallback{
    void onInstructions(Instruction[] instructions, boolean local);
}
