/*
 * Shows the reject-recognize state of the voice UI for a fixed time and then returns the UI to
 * idle. onInit must run before execute, because it creates and registers the receiver that later
 * code unregisters. execute switches the view state, schedules timeoutRunnable 1600 ms later and
 * returns STATE_PROCESSING. If a float-state broadcast shows the UI has already left the reject
 * state, the receiver unregisters itself and cancels the timeout.
 */
package app.operation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.widget.VoiceViewState;

import app.voice.assistant.AppRegistry;
import app.card.BaseOperation;
import com.jalririx.common.utils.LogUtils;

public class RejectRecognizeOperation extends BaseOperation<Instruction<Dialog.Reject>> {
    public Handler handler;
    public FloatStateReceiver receiver;
    /**
     * Runs on the handler's thread after the delay. It unregisters first so no more float
     * broadcasts reach this operation, then reports STATE_SUCCESS and resets the view to IDLE.
     */
    public Runnable timeoutRunnable = () -> {
        LogUtils.debug("RejectRecognizeOperation", "run()--Dialog.Reject--TimeOut----Normal--running");
        unregisterFloatStateReceiver();
        notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
        AppRegistry.getVoiceUi().setViewState(VoiceViewState.IDLE);
    };

    public RejectRecognizeOperation(Instruction<Dialog.Reject> instruction) {
        super(instruction);
        // The no-argument Handler binds to the Looper of the thread that constructs the operation,
        // so that thread needs one, and the timeout runs there.
        handler = new Handler();
    }

    public final void registerFloatStateReceiver() {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only the app's own
        // float-state changes arrive.
        AppRegistry.getVoiceUi().getContext().registerReceiver(receiver,
                new IntentFilter("action_float_state_change"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    public final void unregisterFloatStateReceiver() {
        AppRegistry.getVoiceUi().getContext().unregisterReceiver(receiver);
    }

    @Override
    public String getName() {
        return "RejectRecognizeOperation";
    }

    @Override
    public void onInit() {
        receiver = new FloatStateReceiver();
        registerFloatStateReceiver();
    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.debug("RejectRecognizeOperation", "onProcess()------");
        AppRegistry.getVoiceUi().setViewState(VoiceViewState.REJECT_RECOGNIZE);
        handler.postDelayed(timeoutRunnable, 1600);
        return OpEnums.OpState.STATE_PROCESSING;
    }

    public class FloatStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to state 3, for the old state and for the new state
            // alike.
            int old = intent.getIntExtra("float_old_state", 3);
            VoiceViewState oldState = new VoiceViewState(old);
            int newStateInt = intent.getIntExtra("float_new_state", 3);
            VoiceViewState newState = new VoiceViewState(newStateInt);
            LogUtils.debug("RejectRecognizeOperation", "onReceive()------" + "intent=" + intent + "oldState=" + oldState + " newState=" + newState + " getState()=" + getState());
            // Only a move out of reject-recognize into idle or recognizing cancels the timeout;
            // any other transition leaves it pending.
            if (oldState.isRejectRecognize() && (newState.isIdle() || newState.isRecognizing())) {
                LogUtils.debug("RejectRecognizeOperation", "onReceive()------Reject---Canceled--OR--Restart");
                unregisterFloatStateReceiver();
                handler.removeCallbacks(timeoutRunnable);
            }
        }
    }
}
