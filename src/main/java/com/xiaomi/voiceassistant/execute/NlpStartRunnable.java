/*
 * Runs on the speech handler: copies the captured dialog state's domain into a SpeechModel as the
 * query, then calls startNlpAfterShown with the captured request.
 */
package com.xiaomi.voiceassistant.execute;

public class NlpStartRunnable implements Runnable {
    public final NlpFinishListener outer;

    public NlpStartRunnable(NlpFinishListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SpeechModel speechModel = new SpeechModel();
        speechModel.setQuery(outer.dialogState.getDomain());
        outer.speechEngineTask.startNlpAfterShown(speechModel, outer.requestInfo);
    }
}
