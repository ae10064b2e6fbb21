/*
 * Holds the payload of a general push instruction, made of an optional title, text content and
 * icon. Each part is kept in an Optional that starts empty and is filled by a chaining setter, and
 * getters return that Optional so callers test for presence rather than null.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import optional.Optional;

public class PushTemplate {
    @NamespaceName(name = "GeneralPush", namespace = "PushTemplate")
    public static class GeneralPush implements InstructionPayload {

        private Optional<Template.Title> title = Optional.empty();

        private Optional<String> content = Optional.empty();

        private Optional<Template.Image> icon = Optional.empty();

        public Optional<String> getContent() {
            return content;
        }

        public Optional<Template.Image> getIcon() {
            return icon;
        }

        public Optional<Template.Title> getTitle() {
            return title;
        }

        /**
         * Chaining setter: ofNullable turns a null argument into an empty value instead of storing
         * null, and the same pattern holds for setIcon and setTitle.
         */
        public GeneralPush setContent(String content) {
            this.content = Optional.ofNullable(content);
            return this;
        }

        public GeneralPush setIcon(Template.Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public GeneralPush setTitle(Template.Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }
}
