/*
 * Publishes an Nlp.AuxiliaryIntention instruction into PhoneCallController's shared static state
 * on execution. Its intention JSON becomes the call context, and the instruction becomes the one
 * setPhoneCallContext updates. Initialisation does nothing, and execution always reports success.
 */
package app.phonecall;

import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;

public class PhoneIntentionOperation extends BaseOperation<Instruction<Nlp.AuxiliaryIntention>> {

    public PhoneIntentionOperation(Instruction<Nlp.AuxiliaryIntention> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "PhoneIntentionOperation";
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
       PhoneCallController.setCallContext(instruction.getPayload().getIntention());
       PhoneCallController.setIntentionInstruction(instruction);
       return OpEnums.OpState.STATE_SUCCESS;
    }
}
