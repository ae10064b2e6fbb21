/*
 * Shows a bus timetable result as a card: createCard builds a BusLineInfoCard from the whole
 * instruction for the requested index, and execute defers entirely to the base card operation.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.card.BusLineInfoCard;

import card.BaseCard;
import app.card.BaseCardOperation;

/**
 * 公交时间表查询返回Operation
 */
public class TemplateBuslineInfoOperation extends BaseCardOperation<Instruction<Template.BuslineInfo>> {
    public TemplateBuslineInfoOperation(Instruction<Template.BuslineInfo> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "TemplateBuslineInfoOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        return super.execute();
    }

    @Override
    public BaseCard createCard(int index) {
        return new BusLineInfoCard(index, instruction);
    }
}
