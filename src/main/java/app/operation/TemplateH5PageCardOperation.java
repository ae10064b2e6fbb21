/*
 * Makes no card for an H5 page template: createCard reports the UI as shown, passing false, and
 * returns null.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import app.card.BaseCardOperation;
import card.BaseCard;
import report.ReportManager;

public class TemplateH5PageCardOperation extends BaseCardOperation<Instruction<Template.H5Page>> {

    public TemplateH5PageCardOperation(Instruction<Template.H5Page> ins) {
        super(ins);
    }

    @Override
    public BaseCard createCard(int viewType) {
        ReportManager.getInstance().onUiShown(false);
        return null;
    }

    @Override
    public String getName() {
        return "TemplateH5PageCardOperation";
    }



}
