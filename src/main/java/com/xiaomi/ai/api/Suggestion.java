package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import java.util.List;

public class Suggestion {

    /**
     * Suggested follow-up queries for the current context.
     */
    @NamespaceName(name = "ShowContextSuggestions", namespace = "Suggestion")
    public static class ShowContextSuggestions implements InstructionPayload {
        private List<JsonNode> suggestions;

        public ShowContextSuggestions() {
        }
    }

    @NamespaceName(name = "RichSkillSuggestion", namespace = "Suggestion")
    public static class RichSkillSuggestion implements InstructionPayload {
        public RichSkillSuggestion() {
        }
    }
}
