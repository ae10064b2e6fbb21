package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import optional.Optional;

public class SpeechRecognizer {

    /**
     * The engine expects the user to speak again (multi-turn); the post-back goes with the next
     * request.
     */
    @NamespaceName(name = "ExpectSpeech", namespace = "SpeechRecognizer")
    public static class ExpectSpeech implements InstructionPayload {
        private Optional<PostBack> post_back = Optional.empty();

        public ExpectSpeech() {
        }

        public Optional<PostBack> getPostBack() {
            return post_back;
        }

        public ExpectSpeech setPostBack(PostBack postBack) {
            this.post_back = Optional.ofNullable(postBack);
            return this;
        }
    }

    public static class PostBack {
        private Optional<String> domain = Optional.empty();
        private Optional<ObjectNode> data = Optional.empty();

        public PostBack() {
        }

        public Optional<String> getDomain() {
            return domain;
        }

        public Optional<ObjectNode> getData() {
            return data;
        }
    }

    /**
     * Starts a voice request.
     */
    @NamespaceName(name = "Recognize", namespace = "SpeechRecognizer")
    public static class Recognize implements EventPayload {
        public Recognize() {
        }
    }

    public static class RecognizeResultItem {
        @Required
        private String text;

        public RecognizeResultItem() {
        }

        public RecognizeResultItem(String text) {
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }
    }

    /**
     * Recognised text, partial until is_final.
     */
    @NamespaceName(name = "RecognizeResult", namespace = "SpeechRecognizer")
    public static class RecognizeResult implements InstructionPayload {
        @Required
        private boolean is_final;
        @Required
        private List<RecognizeResultItem> results;

        public RecognizeResult() {
        }

        @Required
        public boolean isFinal() {
            return is_final;
        }

        @Required
        public List<RecognizeResultItem> getResults() {
            return results;
        }

        @Required
        public RecognizeResult setIsFinal(boolean isFinal) {
            this.is_final = isFinal;
            return this;
        }

        @Required
        public RecognizeResult setResults(List<RecognizeResultItem> results) {
            this.results = results;
            return this;
        }
    }
}
