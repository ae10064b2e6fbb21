/*
 * Turns a brightness instruction into a progress controller, but execution always reports that the
 * feature is unsupported. onInit reads the payload as either an absolute level (SetBrightness) or
 * a relative delta (AdjustBrightness) and builds a BrightnessStateController flagged to match.
 * provide() hands that controller to anything that consumes ProgressOperationProvider. The
 * observer passes one progress value to the controller and then unregisters itself, and onCancel
 * also unregisters it. execute() only shows the "not supported" message and returns STATE_FAIL.
 */
package app.operation;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.BrightnessController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import state.controller.BrightnessStateController;
import state.controller.ProgressOperation;
import state.controller.ProgressOperation.ProgressOperationProvider;

public class BrightnessOperation extends BaseOperation implements ProgressOperationProvider {

    /**
     * Stays null until onInit matches one of the two full names; any other instruction leaves it
     * null, so provide() then returns null.
     */
    public BrightnessStateController brightness;

    /**
     * Works once: after forwarding the first non-null value it removes itself, so later changes
     * are ignored until it is registered again.
     */
    public Observer<Integer> observer = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            // Null values and updates that arrive before onInit has built the controller are
            // dropped without unregistering.
            if (integer == null || brightness == null) {
                return;
            }
            LogUtils.logDebug("BrightnessOperation", "mObserver onChanged progress = " + integer);
            brightness.notifyProgress(integer);
            brightness.removeObserver(observer);
        }
    };

    public BrightnessOperation(Instruction instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "BrightnessOperation";
    }

    @Override
    public ProgressOperation provide() {
        return brightness;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (brightness != null) {
            brightness.removeObserver(observer);
        }
    }

    @Override
    public void onInit() {
        String fullname = instruction.getFullName();
        if ("BrightnessController.SetBrightness".equals(fullname)) {
            int progress = ((BrightnessController.SetBrightness) instruction.getPayload()).getBrightness();
            // The false flag marks the number as an absolute target level rather than a change.
            brightness = new BrightnessStateController(progress, false, instruction.getName());
        } else if ("BrightnessController.AdjustBrightness".equals(fullname)) {
            int progress = ((BrightnessController.AdjustBrightness) instruction.getPayload()).getBrightnessDelta();
            // The true flag marks the number as a delta, so a value of -10 means ten steps down
            // rather than a level of -10.
            brightness = new BrightnessStateController(progress, true, instruction.getName());
        }
    }

    @Override
    public OpEnums.OpState execute() {
        AppRegistry.getAppCallback()
                .showMessage(AppRegistry.getAppContext().getString(R.string.not_support_temporary));
        return OpEnums.OpState.STATE_FAIL;
    }
}
