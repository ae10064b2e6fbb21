// Stand-in for the speech SDK's instruction listener of a request engine.
package callbacks;

import com.xiaomi.ai.api.common.Instruction;

public interface InstructionListener {
    boolean onInstruction(Instruction instruction);
}
