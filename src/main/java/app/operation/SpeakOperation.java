/*
 * Drives text-to-speech for a Speak instruction. onInit stores the payload text, and
 * setRedefinedTts, called before execute, swaps in a replacement and marks the change. execute
 * then does one of three things: it finishes at once, requests vendor TTS for the replacement, or
 * starts audio playback. When speech is under way it returns PROCESSING, and onTtsFinish later
 * reports success and posts the tts_end_speak event through notifyProcessDone.
 */
package app.operation;

import android.text.TextUtils;

import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.card.Operation;
import app.voice.assistant.AppRegistry;
import audio.recorder.AudioTrackPlayer;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.ClientRequest;
import com.xiaomi.ai.SelectedVendorTtsRequest;
import com.xiaomi.voiceassistant.ConversationManager2;
import debug.DebugUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import optional.Optional;
import report.ReportManager;

/**
 * Plays the speech text, or a replacement set through setRedefinedTts, and finishes at once with
 * the "tts end" result when nothing is played.
 */
public class SpeakOperation extends BaseOperation<Instruction<SpeechSynthesizer.Speak>> {
    /**
     * Used only when mNeedChangeTts is set; an empty or null value then means nothing is spoken.
     */
    public String mRedefinedTts;
    public String mOriginalTts;
    /**
     * Passed to sendRequest along with the replacement request; defaults to false.
     */
    public boolean ttsPlayFlag = false;
    public boolean mNeedChangeTts = false;

    public SpeakOperation(Instruction<SpeechSynthesizer.Speak> ins) {
        super(ins);
    }

    public String getOriginalTts() {
        return this.mOriginalTts;
    }

    public String getRedefinedTts() {
        return this.mRedefinedTts;
    }

    /**
     * An empty or null replacement falls back to the original text. For example, "" and "hi" gives
     * "hi".
     */
    public String getDisplayTts() {
        return !TextUtils.isEmpty(this.mRedefinedTts) ? this.mRedefinedTts : this.mOriginalTts;
    }

    public void setTtsPlayFlag(boolean ttsPlayFlag) {
        this.ttsPlayFlag = ttsPlayFlag;
    }

    public void setRedefinedTts(String tts) {
        // The flag is set even for a null or empty text, which makes execute finish without
        // speaking.
        this.mNeedChangeTts = true;
        this.mRedefinedTts = tts;
    }

    public void onTtsFinish() {
        LogUtils.info("SpeakOperation", "setTtsFinish");
        notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
        this.setResult(OpEnums.OpResult.RESULT_SUCCESS, "tts end");
    }

    @Override
    public String getName() {
        return "SpeakOperation";
    }

    @Override
    public void notifyProcessDone(OpEnums.OpState result) {
        super.notifyProcessDone(result);
        // Every completion routed here, including onTtsFinish, posts tts_end_speak after the base
        // handling.
        LiveEventBus.get("tts_end_speak").post("tts_end_speak");
    }

    @Override
    public void onInit() {
        this.mOriginalTts = this.instruction.getPayload().getText();
    }

    @Override
    public OpEnums.OpState execute() {
        if (DebugUtil.isDebugOn()) {
            LogUtils.debug("SpeakOperation", "mNeedChangeTts: " + this.mNeedChangeTts + " mRedefinedTts: " + this.mRedefinedTts + " mOriginalTts: " + this.mOriginalTts);
        }

        if (this.mNeedChangeTts) {
            // Recognition is stopped before the replacement is handled, even when the replacement
            // is empty.
            ConversationManager2.getInstance().stopRecognition();
            if (TextUtils.isEmpty(this.mRedefinedTts)) {
                this.setResult(OpEnums.OpResult.RESULT_SUCCESS, "tts end");
                return OpEnums.OpState.STATE_SUCCESS;
            } else {
                ClientRequest request = new SelectedVendorTtsRequest();
                // The request id is the replacement text itself, and 2 retries are asked for.
                request.setRetryCount(2);
                request.setRequestId(this.mRedefinedTts);
                // In silent mode nothing is spoken: the operation may pause, then finishes with
                // "tts end".
                if (ConversationManager2.getInstance().getEngine().isSilentMode()) {
                    Operation toastOperation = AppRegistry.getAppCallback().findOperation(ToastOperation.class);
                    TemplateSetDisplayPropertyOperation setDisplayPropertyOperation = (TemplateSetDisplayPropertyOperation) AppRegistry.getAppCallback().findOperation(TemplateSetDisplayPropertyOperation.class);
                    int setDisplayPropertyDuration = -1;
                    if (setDisplayPropertyOperation != null) {
                        Optional<Integer> durationInMs = setDisplayPropertyOperation.getInstruction().getPayload().getDurationInMs();
                        if (durationInMs.isPresent()) {
                            setDisplayPropertyDuration = durationInMs.get();
                        }
                    }

                    // The 1.5 s pause happens only when a Toast operation exists and the display
                    // duration is exactly 0. A missing SetDisplayProperty operation or an absent
                    // duration leaves -1, so there is no pause.
                    if (toastOperation != null && setDisplayPropertyDuration == 0) {
                        try {
                            Thread.sleep(1500L);
                        } catch (InterruptedException e) {
                            LogUtils.warn("SpeakOperation", "Thread sleep fail: " + e.getLocalizedMessage());
                        }
                    }

                    this.setResult(OpEnums.OpResult.RESULT_SUCCESS, "tts end");
                    return OpEnums.OpState.STATE_SUCCESS;
                } else {
                    // The conversation manager plays the replacement, and the method falls through
                    // to the "tts start" result and PROCESSING.
                    ConversationManager2.getInstance().sendRequest(request, this.ttsPlayFlag);
                }
            }
        } else if (TextUtils.isEmpty(this.mOriginalTts)) {
            // Empty original text with no replacement returns success, and no result is set.
            return OpEnums.OpState.STATE_SUCCESS;
        } else if (ConversationManager2.getInstance().getEngine().isSilentMode()) {
            Operation toastOperation = AppRegistry.getAppCallback().findOperation(ToastOperation.class);
            TemplateSetDisplayPropertyOperation setDisplayPropertyOperation = (TemplateSetDisplayPropertyOperation) AppRegistry.getAppCallback().findOperation(TemplateSetDisplayPropertyOperation.class);
            int setDisplayPropertyDuration = -1;
            if (setDisplayPropertyOperation != null) {
                Optional<Integer> durationInMs = setDisplayPropertyOperation.getInstruction().getPayload().getDurationInMs();
                if (durationInMs.isPresent()) {
                    setDisplayPropertyDuration = durationInMs.get();
                }
            }

            // Same pause rule as the replacement branch; the sleep blocks whichever thread called
            // execute.
            if (toastOperation != null && setDisplayPropertyDuration == 0) {
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.setResult(OpEnums.OpResult.RESULT_SUCCESS, "tts end");
            return OpEnums.OpState.STATE_SUCCESS;
        } else {
            // Starts playback and counts the TTS execution for reporting, then falls through to
            // PROCESSING.
            AudioTrackPlayer.getInstance().startPlay(null);
            ReportManager.getInstance().onExecTts();
        }

        this.setResult(OpEnums.OpResult.RESULT_SUCCESS, "tts start");
        // Returns PROCESSING only while completion is still pending.
        return OpEnums.OpState.STATE_PROCESSING;
    }
}
