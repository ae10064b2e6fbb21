/*
 * When the text animation finishes, posts an NlpStartRunnable to the task's handler, so the NLP
 * request for the captured dialog state and request starts on that thread.
 */
package com.xiaomi.voiceassistant.execute;

import com.xiaomi.ai.DialogState;
import speechrequest.RequestInfo;

public class NlpFinishListener implements SpeechEngineTask.FinishListener {
    public final DialogState dialogState;
    public final RequestInfo requestInfo;
    public final SpeechEngineTask speechEngineTask;

    public NlpFinishListener(SpeechEngineTask speechEngineTask, DialogState dialogState, RequestInfo requestInfo) {
        this.speechEngineTask = speechEngineTask;
        this.dialogState = dialogState;
        this.requestInfo = requestInfo;
    }

    @Override
    public void onFinish() {
        speechEngineTask.handler.post(new NlpStartRunnable(this));
    }
}
