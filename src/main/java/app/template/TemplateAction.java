package app.template;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import app.card.BaseCardOperation;

/**
 * What a General/General2 template card shows and does: the model read from the instruction, and
 * the launch of its target when the card is clicked.
 */
public class TemplateAction {
    public final BaseCardOperation operation;
    public final GeneralTemplateModel model;

    public TemplateAction(BaseCardOperation operation) {
        this.operation = operation;
        this.model = new GeneralTemplateModel(this);
    }

    public static TemplateAction createGeneral(Instruction<Template.General> instruction, BaseCardOperation operation) {
        TemplateAction action = new TemplateAction(operation);
        action.model.bindGeneral(instruction);
        return action;
    }

    public static TemplateAction createGeneral2(Instruction<Template.General2> instruction, BaseCardOperation operation) {
        TemplateAction action = new TemplateAction(operation);
        action.model.bindGeneral2(instruction);
        return action;
    }

    public GeneralTemplateModel getModel() {
        return model;
    }

    public void execute() {
        model.launch();
    }
}
