package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import java.util.List;

import optional.Optional;

public class Execution {

    public enum InstructionBehavior {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CONCURRENT(0);

        private int id;

        InstructionBehavior(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum RequestControlType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        TTS(0);

        private int id;

        RequestControlType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * How the client runs the instructions of this batch (e.g. concurrently with the reply).
     */
    @NamespaceName(name = "InstructionControl", namespace = "Execution")
    public static class InstructionControl implements InstructionPayload {
        private InstructionBehavior behavior;

        public InstructionControl() {
        }

        public InstructionBehavior getBehavior() {
            return behavior;
        }
    }

    /**
     * Context: parts of the answer the server must leave out (e.g. no TTS).
     */
    @NamespaceName(name = "RequestControl", namespace = "Execution")
    public static class RequestControl implements ContextPayload {
        private Optional<List<RequestControlType>> disabled = Optional.empty();

        public RequestControl() {
        }

        public Optional<List<RequestControlType>> getDisabled() {
            return disabled;
        }

        public RequestControl setDisabled(List<RequestControlType> disabled) {
            this.disabled = Optional.ofNullable(disabled);
            return this;
        }
    }
}
