package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

public class SpeechSynthesizer {

    /**
     * Speak a reply: the text, and the audio url when the engine synthesised it already.
     */
    @NamespaceName(name = "Speak", namespace = "SpeechSynthesizer")
    public static class Speak implements InstructionPayload {
        @Required
        private String text;
        private Optional<String> url = Optional.empty();
        private Optional<String> emotion = Optional.empty();

        public Speak() {
        }

        public Speak(String text) {
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        public Optional<String> getUrl() {
            return url;
        }

        public Optional<String> getEmotion() {
            return emotion;
        }

        @Required
        public Speak setText(String text) {
            this.text = text;
            return this;
        }

        public Speak setUrl(String url) {
            this.url = Optional.ofNullable(url);
            return this;
        }

        public Speak setEmotion(String emotion) {
            this.emotion = Optional.ofNullable(emotion);
            return this;
        }
    }

    /**
     * Asks the engine to synthesise a text with the given voice.
     */
    @NamespaceName(name = "Synthesize", namespace = "SpeechSynthesizer")
    public static class Synthesize implements EventPayload {
        @Required
        private String text;
        private Optional<Settings.TtsConfig> tts = Optional.empty();

        public Synthesize() {
        }

        public Synthesize(String text) {
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        public Optional<Settings.TtsConfig> getTts() {
            return tts;
        }

        @Required
        public Synthesize setText(String text) {
            this.text = text;
            return this;
        }

        public Synthesize setTts(Settings.TtsConfig tts) {
            this.tts = Optional.ofNullable(tts);
            return this;
        }
    }
}
