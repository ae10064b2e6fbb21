/*
 * Carries out a voice navigation command asynchronously. execute schedules a runnable on the main
 * thread 500 ms later and returns STATE_PROCESSING at once; the runnable later finishes the
 * operation through notifyProcessDone. If the operation was cancelled during the delay, the
 * runnable returns without notifying. The switch maps each navigate op to voice UI calls, a
 * LiveEventBus post or no action. Listed ops report success, unlisted ones report failure, and any
 * exception thrown inside also reports failure.
 */
package app.operation;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.card.BaseOperation;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;
import app.voice.assistant.RemoteControlManager;
import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.execute.DynamicContext;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class UIControllerNavigateOperation extends BaseOperation<Instruction<UIController.Navigate>> {

    final private static String TAG = "UIControllerNavigate";

    public UIControllerNavigateOperation(Instruction<UIController.Navigate> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A cancelled operation never calls notifyProcessDone from here.
                    if (isCancelled()) {
                        return;
                    }
                    final UIController.NavigateOp opType = getInstruction().getPayload().getOperation();
                    LogUtils.logInfo(TAG, "navigate op:" + opType);
                    switch (opType) {
                        case EXIT:
                            // EXIT checks in this order: an open foreground voice task is stopped
                            // first; otherwise, if the foreground package matches the hard-coded
                            // name, remote playback and the large card are stopped; otherwise it
                            // only logs. All three branches report success.
                            Application.AppItem foregroundAppInfo = DynamicContext.getForegroundAppInfo().first;
                            boolean hasForegroundTask = AppRegistry.getVoiceUi().hasForegroundTask();
                            LogUtils.logDebug(TAG, "EXIT: has foreground task:" + hasForegroundTask + ",foregroundApp:"
                                    + foregroundAppInfo.getPkgName());
                            if (hasForegroundTask) {
                                LogUtils.logDebug(TAG, "EXIT:stop foreground large card");
                                // The large card is stopped before the foreground task itself.
                                AppRegistry.getVoiceUi().stopLargeCard(true);
                                AppRegistry.getVoiceUi().stopForegroundTask();
                            } else if (TextUtils.equals(foregroundAppInfo.getPkgName(), "com.miui.home")) {
                                LogUtils.logDebug(TAG, "EXIT:stop music");
                                RemoteControlManager.getInstance().stop();
                                AppRegistry.getVoiceUi().stopLargeCard(true);
                            } else {
                                LogUtils.logDebug(TAG, "EXIT:stop app");
                            }
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        // EXIT_BOTTOM_CAPTURE, PREV_PAGE and NEXT_PAGE do nothing here except
                        // report success.
                        case EXIT_BOTTOM_CAPTURE:
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        case FULL_SCREEN:
                            // Inside the anonymous class, this is the Runnable, not the operation,
                            // so that is what enterFullScreen receives.
                            AppRegistry.getVoiceUi().enterFullScreen(this);
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        case PREV_PAGE:
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        case NEXT_PAGE:
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        case BACK:
                            // BACK in full-card mode turns full card off and then sends a
                            // synthetic back-key press; otherwise it asks the voice UI to go back.
                            boolean isFullCard = AppRegistry.getVoiceUi().isFullCard();
                            LogUtils.logDebug(TAG, "BACK is full card:" + isFullCard);
                            if (isFullCard) {
                                AppRegistry.getVoiceUi().setFullCardEnabled(false);
                                // The DispatcherState starts tracking the down event so that
                                // handleUpEvent can pair the up event with it. Both events share
                                // DownTime, so together they form a single press.
                                KeyEvent.DispatcherState dispatcherState = new KeyEvent.DispatcherState();
                                long DownTime = SystemClock.uptimeMillis();
                                KeyEvent downEvent = new KeyEvent(DownTime, DownTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
                                // The first argument is true for the down event and false for the
                                // up event.
                                if (AppRegistry.getVoiceUi().dispatchKeyEvent(true, downEvent)) {
                                    LogUtils.logInfo(TAG, "exe  down  ");
                                    dispatcherState.startTracking(downEvent, null);
                                }
                                long upTime = SystemClock.uptimeMillis();
                                KeyEvent upEvent = new KeyEvent(DownTime, upTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
                                dispatcherState.handleUpEvent(upEvent);
                                if (AppRegistry.getVoiceUi().dispatchKeyEvent(false, upEvent)) {
                                    LogUtils.logInfo(TAG, "exe  up  ");
                                }
                            } else {
                                AppRegistry.getVoiceUi().goBack();
                            }
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        case HOME:
                            // HOME posts the home action with an empty extra on the voice-assist
                            // channel.
                            LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(
                                    new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_HOME", ""));
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        case EXIT_SELTETO:
                            AppRegistry.getVoiceUi().stopLargeCard(true);
                            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                            break;
                        // Any other NavigateOp value reports failure.
                        default:
                            notifyProcessDone(OpEnums.OpState.STATE_FAIL);
                            break;
                    }
                } catch (Exception e) {
                    // Every exception, including one from reading the payload, ends in STATE_FAIL,
                    // so a caller waiting on the operation still gets a result.
                    LogUtils.logInfo(TAG, "onProcess fail: " + e.getLocalizedMessage());
                    notifyProcessDone(OpEnums.OpState.STATE_FAIL);
                }
            }
        }, 500);
        // The real result arrives later through notifyProcessDone, after the 500 ms delay.
        return OpEnums.OpState.STATE_PROCESSING;
    }
}
