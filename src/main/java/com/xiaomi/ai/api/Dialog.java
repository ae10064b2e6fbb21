package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import optional.Optional;

public class Dialog {

    /**
     * Keep the instructions of this turn for the next one.
     */
    @NamespaceName(name = "CacheInstructions", namespace = "Dialog")
    public static class CacheInstructions implements InstructionPayload {
        public CacheInstructions() {
        }
    }

    /**
     * Turn continuous dialog (listening after each reply) on.
     */
    @NamespaceName(name = "TurnOnContinuousDialog", namespace = "Dialog")
    public static class TurnOnContinuousDialog implements InstructionPayload {
        public TurnOnContinuousDialog() {
        }
    }

    /**
     * Turn continuous dialog off.
     */
    @NamespaceName(name = "TurnOffContinuousDialog", namespace = "Dialog")
    public static class TurnOffContinuousDialog implements InstructionPayload {
        public TurnOffContinuousDialog() {
        }
    }

    /**
     * Leave the continuous dialog of this session.
     */
    @NamespaceName(name = "ExitContinuousDialog", namespace = "Dialog")
    public static class ExitContinuousDialog implements InstructionPayload {
        public ExitContinuousDialog() {
        }
    }

    /**
     * The request was rejected (not meant for the assistant).
     */
    @NamespaceName(name = "Reject", namespace = "Dialog")
    public static class Reject implements InstructionPayload {
        public Reject() {
        }
    }

    /**
     * Leave the multi-turn dialog.
     */
    @NamespaceName(name = "ExitMultipleTurn", namespace = "Dialog")
    public static class ExitMultipleTurn implements InstructionPayload {
        public ExitMultipleTurn() {
        }
    }

    /**
     * Context: the client is in a continuous dialog, and whether speech may interrupt the reply.
     */
    @NamespaceName(name = "DialogState", namespace = "Dialog")
    public static class DialogState implements ContextPayload {
        private Optional<Boolean> continuous_dialog = Optional.empty();
        private Optional<Boolean> is_interruptable = Optional.empty();

        public DialogState() {
        }

        public DialogState setContinuousDialog(boolean continuousDialog) {
            this.continuous_dialog = Optional.of(continuousDialog);
            return this;
        }

        public DialogState setIsInterruptable(boolean isInterruptable) {
            this.is_interruptable = Optional.of(isInterruptable);
            return this;
        }
    }
}
