package app.operation;

import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.common.SettingsStatus;
import app.voice.assistant.AppRegistry;

/**
 * Operation created locally with a fake instruction to react to the screen being unlocked.
 */
public class CheckScreenUnlockedOperation extends BaseOperation<Instruction<Sys.CheckScreenUnlocked>> {

    public CheckScreenUnlockedOperation(Instruction<Sys.CheckScreenUnlocked> instruction) {
        super(instruction);
    }

    /**
     * The dialog id ties this local operation to the dialog that was waiting for the unlock.
     */
    public static CheckScreenUnlockedOperation createWithDialogId(String dialogId) {
        return new CheckScreenUnlockedOperation(buildInstruction(dialogId));
    }

    public static Instruction<Sys.CheckScreenUnlocked> buildInstruction(String dialogId) {
        Instruction<Sys.CheckScreenUnlocked> instruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("System", "CheckScreenUnlocked");
        header.setId("fakeId");
        header.setDialogId(dialogId);
        instruction.setHeader(header);
        instruction.setPayload(new Sys.CheckScreenUnlocked());
        return instruction;
    }

    @Override
    public String getName() {
        return "CheckScreenUnlockedOperation";
    }

    @Override
    public void onInit() {
        // KEEP EMPTY
    }

    @Override
    public OpEnums.OpState execute() {
        // A screen still locked is asked to unlock, and the dialog waits for it (the operation
        // manager parks the rest of the queue); an unlocked one lets the dialog go on.
        if (SettingsStatus.isKeyguardLocked()) {
            SettingsStatus.showUnlockScreen();
        }

        if (SettingsStatus.isKeyguardLocked()) {
            AppRegistry.getAppCallback().onScreenUnlocked(this);
        }

        return OpEnums.OpState.STATE_SUCCESS;
    }
}
