package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

public class Nlp {

    public enum IntentionType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MUSIC(0),
        PHONE(1);

        private int id;

        IntentionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum SummaryTextScenario {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        SummaryTextScenario(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * An intention the client resolves itself (music, phone): its type and the intention JSON.
     */
    @NamespaceName(name = "AuxiliaryIntention", namespace = "Nlp")
    public static class AuxiliaryIntention implements InstructionPayload {
        @Required
        private IntentionType type;
        @Required
        private ObjectNode intention;

        public AuxiliaryIntention() {
        }

        public AuxiliaryIntention(IntentionType type, ObjectNode intention) {
            this.type = type;
            this.intention = intention;
        }

        @Required
        public IntentionType getType() {
            return type;
        }

        @Required
        public ObjectNode getIntention() {
            return intention;
        }

        @Required
        public AuxiliaryIntention setType(IntentionType type) {
            this.type = type;
            return this;
        }

        @Required
        public AuxiliaryIntention setIntention(ObjectNode intention) {
            this.intention = intention;
            return this;
        }
    }

    /**
     * Asks the client to send the enclosed request (an event message) as a new query.
     */
    @NamespaceName(name = "ConstructRequest", namespace = "Nlp")
    public static class ConstructRequest implements InstructionPayload {
        @Required
        private JsonNode request;

        public ConstructRequest() {
        }

        @Required
        public JsonNode getRequest() {
            return request;
        }

        @Required
        public ConstructRequest setRequest(JsonNode request) {
            this.request = request;
            return this;
        }
    }

    public static class InvokeNlpRequest {
        public InvokeNlpRequest() {
        }
    }

    public static class TimeIntention {
        public TimeIntention() {
        }
    }
}
