/*
 * Contract each operation fulfils for the host: running through process(), reporting completion
 * and results, chaining through a dependency, cancellation flags and state, plus a name and
 * optional forced card mode.
 */
package app.card;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

public interface Operation<T extends Instruction> {

    void process();

    void setProcessDone(boolean processDone);

    boolean isProcessDone();

    void setDependency(Operation dependence);

    Operation getDependency();

    String getId();

    boolean isFinished();

    boolean isSilent();

    ForceCardMode getCardMode();

    T getInstruction();

    void reportResult();

    /**
     * 只是标记状态为取消，不马上真正进行取消，需要异步处理
     */
    void cancel();

    void setCancelled(boolean cancelled);

    String getName();

    void setState(OpEnums.OpState state);

    OpEnums.OpState getState();
}
