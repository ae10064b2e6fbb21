// Stand-in for the speech SDK's request options: one request to the engine (ASR, NLP, TTS or an event).
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Event;

public class EngineOptions {

    public static class EngineRequest {
        public Event event;
        public boolean withEvent;
        private int type;
        private final AsrParams asrParams = new AsrParams();
        private final NlpParams nlpParams = new NlpParams();
        private final TtsParams ttsParams = new TtsParams();

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public AsrParams getAsrParams() {
            return asrParams;
        }

        public NlpParams getNlpParams() {
            return nlpParams;
        }

        public TtsParams getTtsParams() {
            return ttsParams;
        }
    }

    public static class AsrParams {
        private AsrRequest asrRequest;

        public void setAsrRequest(AsrRequest asrRequest) {
            this.asrRequest = asrRequest;
        }

        public AsrRequest getAsrRequest() {
            return asrRequest;
        }
    }

    public static class NlpParams {
        private DialogState dialogState;

        public void setDialogState(DialogState dialogState) {
            this.dialogState = dialogState;
        }

        public DialogState getDialogState() {
            return dialogState;
        }
    }

    public static class TtsParams {
        private ClientRequest clientRequest;

        public void setClientRequest(ClientRequest clientRequest) {
            this.clientRequest = clientRequest;
        }

        public ClientRequest getClientRequest() {
            return clientRequest;
        }
    }
}
