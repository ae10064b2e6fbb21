/*
 * Callback contract for applying instructions, either against the current operations or silently.
 */
package app.phonecall;

import com.xiaomi.ai.api.common.Instruction;

import java.util.List;

import app.card.Operation;

public interface OperationListener {
    void applyInstructions(Instruction[] instructions, List<Operation> currentOperations);

    void applyInstructionsSilently(Instruction[] instructions);
}
