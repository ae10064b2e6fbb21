/*
 * Passes an interaction instruction's ids, page id and optional operation to the voice UI on the
 * main thread. execute returns PROCESSING at once, and the posted task reports success later, so
 * the operation completes asynchronously.
 */
package app.operation;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import app.card.BaseOperation;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import optional.Optional;

import java.util.List;

public class UIControllerInteractionOperation extends BaseOperation<Instruction<UIController.Interaction>> {
    public String tag = "UIControllerInteraction";

    public UIControllerInteractionOperation(Instruction<UIController.Interaction> ins) {
        super(ins);
    }

    @Override
    public String getName() {
        return tag;
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        UIController.Interaction payload = instruction.getPayload();
        List ids = payload.getIds();
        String pageId = payload.getPageId();
        Optional operation = payload.getOperation();

        // Waits 400 ms when an operation is present and runs without delay otherwise. A cancelled
        // operation skips both the UI call and notifyProcessDone, so no completion is reported for
        // it.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    AppRegistry.getVoiceUi().handleInteraction(ids, pageId, operation);
                    notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                }
            }
        }, (operation.isPresent() ? 400L : 0L));

        LogUtils.warn(tag, "onInteractionPointsHit" + payload);
        return OpEnums.OpState.STATE_PROCESSING;
    }
}
