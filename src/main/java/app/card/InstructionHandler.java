package app.card;

import com.xiaomi.ai.api.common.Instruction;

import java.util.LinkedList;

/**
 * Maps one instruction to an operation; implementations may also append operations to the shared
 * queue themselves.
 */
public interface InstructionHandler {

    /**
     * 根据不同的instruction类型返回具体的operation
     *
     * @param instruction instruction
     * @param instructions instructions
     * @param operations operations
     * @return 对应的operation
     */
    Operation handle(Instruction instruction, Instruction[] instructions, LinkedList<Operation> operations);
}
