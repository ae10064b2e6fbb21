package dispatch;

import com.xiaomi.ai.AiResult;
import com.xiaomi.ai.api.common.Instruction;

/**
 * Instructions found for a request together with its result, handed from the offline engine's
 * thread to its listener.
 */
public class DispatchPayload {
    private final Instruction[] instructions;
    private final AiResult result;

    public DispatchPayload(Instruction[] instructions, AiResult result) {
        this.instructions = instructions;
        this.result = result;
    }

    public Instruction[] getInstructions() {
        return instructions;
    }

    public AiResult getResult() {
        return result;
    }
}
