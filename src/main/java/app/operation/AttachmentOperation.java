/*
 * Wraps an attachment template instruction: the constructor parses it into an AttachmentModel,
 * which callers read or test by attachment id, and a card can be attached as callback. onInit does
 * nothing and execute only logs and reports success.
 */
package app.operation;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.AttachmentModel;

import card.BaseCard;
import app.card.BaseOperation;

public class AttachmentOperation extends BaseOperation<Instruction<Template.Attachment>> {

    public AttachmentModel attachmentModel;
    /**
     * Set only through setCardCallback; nothing in this class reads it.
     */
    public BaseCard cardCallback;

    public AttachmentOperation(Instruction<Template.Attachment> instruction) {
        super(instruction);
        LogUtils.d(getName(), "AttachmentOperation init");
        attachmentModel = AttachmentModel.parseAttachment(instruction);
    }

    public AttachmentModel getAttachmentModel() {
        return attachmentModel;
    }

    public boolean isAttachmentOfType(String type) {
        AttachmentModel model = getAttachmentModel();
        // True only when a model was parsed and its attachment id equals the given type exactly; a
        // missing model gives false.
        return model != null && model.getAttachmentId().equals(type);
    }

    public void setCardCallback(BaseCard cardCallback) {
        this.cardCallback = cardCallback;
    }

    @Override
    public String getName() {
        return "AttachmentOperation";
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.d(getName(), "AttachmentOperation onPrecess");
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
