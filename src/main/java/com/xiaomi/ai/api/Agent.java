/*
 * Defines the data types exchanged under the "Agent" namespace: instruction payloads (Action,
 * MultiAction, Answer, Forward, Query), event payloads (ActionResultEvent, MultiActionResultEvent)
 * and a context payload (ActionState), tagged by @NamespaceName with their name and namespace.
 * CodeTTS and the two enums are building blocks nested inside those payloads. Every class is a
 * mutable bean whose setters return this, so values can be built in one chained expression.
 * @Required marks fields and accessors that must be filled, while Optional fields begin empty and
 * become present only when their setter runs. No method here checks anything, calls another or
 * shares state across instances.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Holds no state and no methods of its own; it only groups the nested payload types and enums.
 */
public class Agent {
    public enum BussinessType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MEDIAEDITOR_PHOTO(0);

        /**
         * The id is a numeric code kept apart from the ordinal: MEDIAEDITOR_PHOTO has ordinal 1
         * but id 0, and UNKNOWN has ordinal 0 but id -1.
         */
        private int id;

        BussinessType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * Pairs a required numeric code with optional text and display flags; Action holds three lists
     * of these for different kinds of spoken status.
     */
    public static class CodeTTS {
        /**
         * Optional fields start as Optional.empty() rather than null. A setter replaces that with
         * Optional.ofNullable(value), so callers can tell a value that was never set from one that was set.
         */
        private Optional<String> bubble_text = Optional.empty();
        /**
         * Being a primitive, code cannot be null; an instance built with the no-arg constructor
         * and never given setCode reads as 0.
         */
        @Required
        private long code;
        private Optional<Boolean> not_display = Optional.empty();
        private Optional<Boolean> not_float_toast = Optional.empty();
        private Optional<Boolean> not_speak = Optional.empty();
        private Optional<String> text = Optional.empty();

        public Optional<String> getBubbleText() {
            return this.bubble_text;
        }

        @Required
        public long getCode() {
            return this.code;
        }

        public Optional<String> getText() {
            return this.text;
        }

        public Optional<Boolean> isNotDisplay() {
            return this.not_display;
        }

        public Optional<Boolean> isNotFloatToast() {
            return this.not_float_toast;
        }

        public Optional<Boolean> isNotSpeak() {
            return this.not_speak;
        }

        public CodeTTS setBubbleText(String bubbleText) {
            this.bubble_text = Optional.ofNullable(bubbleText);
            return this;
        }

        @Required
        public CodeTTS setCode(long code) {
            this.code = code;
            return this;
        }

        /**
         * These setters take a primitive boolean, so they cannot store null. Once a flag is set,
         * it cannot be reset to its initial Optional.empty() state through this API.
         */
        public CodeTTS setNotDisplay(boolean notDisplay) {
            // The boolean is autoboxed before wrapping, so the result is always present:
            // setNotDisplay(false) stores Optional.of(false), which differs from the initial empty
            // state.
            this.not_display = Optional.ofNullable(notDisplay);
            return this;
        }

        public CodeTTS setNotFloatToast(boolean notFloatToast) {
            this.not_float_toast = Optional.ofNullable(notFloatToast);
            return this;
        }

        public CodeTTS setNotSpeak(boolean notSpeak) {
            this.not_speak = Optional.ofNullable(notSpeak);
            return this;
        }

        public CodeTTS setText(String text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

        public CodeTTS() {
        }

        /**
         * Sets only the required code; every optional field stays empty until its setter runs.
         */
        public CodeTTS(long code) {
            this.code = code;
        }
    }

    /**
     * An instruction carrying a list of action strings plus three required CodeTTS lists, with an
     * optional business type and optional background, loading and silent-execution flags.
     */
    @NamespaceName(name = "Action", namespace = "Agent")
    public static class Action implements InstructionPayload {
        @Required
        private List<String> action;
        @Required
        private List<CodeTTS> action_status_tts;
        private Optional<BussinessType> bussiness_type = Optional.empty();
        @Required
        private List<CodeTTS> extra_bussiness_tts;
        private Optional<Boolean> is_background = Optional.empty();
        private Optional<Boolean> is_loading = Optional.empty();
        private Optional<Boolean> silence_exe = Optional.empty();
        @Required
        private List<CodeTTS> status_tts;

        public Action() {
        }

        /**
         * The parameter order (action, statusTts, actionStatusTts, extraBussinessTts) differs from
         * the field order, and the three TTS lists share one type, so passing them in the wrong
         * order compiles without error.
         */
        public Action(List<String> action, List<CodeTTS> statusTts, List<CodeTTS> actionStatusTts, List<CodeTTS> extraBussinessTts) {
            this.action = action;
            this.status_tts = statusTts;
            this.action_status_tts = actionStatusTts;
            this.extra_bussiness_tts = extraBussinessTts;
        }

        @Required
        public List<String> getAction() {
            return this.action;
        }

        @Required
        public List<CodeTTS> getActionStatusTts() {
            return this.action_status_tts;
        }

        public Optional<BussinessType> getBussinessType() {
            return this.bussiness_type;
        }

        @Required
        public List<CodeTTS> getExtraBussinessTts() {
            return this.extra_bussiness_tts;
        }

        @Required
        public List<CodeTTS> getStatusTts() {
            return this.status_tts;
        }

        public Optional<Boolean> isBackground() {
            return this.is_background;
        }

        public Optional<Boolean> isLoading() {
            return this.is_loading;
        }

        public Optional<Boolean> isSilenceExe() {
            return this.silence_exe;
        }

        /**
         * The list reference is stored as given, so later changes the caller makes to that list
         * also show through getAction; the same holds for every list setter in this document.
         */
        @Required
        public Action setAction(List<String> action) {
            this.action = action;
            return this;
        }

        @Required
        public Action setActionStatusTts(List<CodeTTS> actionStatusTts) {
            this.action_status_tts = actionStatusTts;
            return this;
        }

        public Action setBussinessType(BussinessType bussinessType) {
            this.bussiness_type = Optional.ofNullable(bussinessType);
            return this;
        }

        @Required
        public Action setExtraBussinessTts(List<CodeTTS> extraBussinessTts) {
            this.extra_bussiness_tts = extraBussinessTts;
            return this;
        }

        public Action setIsBackground(boolean isBackground) {
            this.is_background = Optional.ofNullable(isBackground);
            return this;
        }

        public Action setIsLoading(boolean isLoading) {
            this.is_loading = Optional.ofNullable(isLoading);
            return this;
        }

        public Action setSilenceExe(boolean silenceExe) {
            this.silence_exe = Optional.ofNullable(silenceExe);
            return this;
        }

        @Required
        public Action setStatusTts(List<CodeTTS> statusTts) {
            this.status_tts = statusTts;
            return this;
        }
    }

    /**
     * An event reporting the result of an action through a required type and output string, with
     * an optional integer status.
     */
    @NamespaceName(name = "ActionResultEvent", namespace = "Agent")
    public static class ActionResultEvent implements EventPayload {
        @Required
        private String out;
        private Optional<Integer> status = Optional.empty();
        @Required
        private String type;

        public ActionResultEvent() {
        }

        /**
         * Both parameters are Strings taken as type then out, so swapping them compiles silently.
         */
        public ActionResultEvent(String type, String out) {
            this.type = type;
            this.out = out;
        }

        @Required
        public String getOut() {
            return this.out;
        }

        public Optional<Integer> getStatus() {
            return this.status;
        }

        @Required
        public String getType() {
            return this.type;
        }

        @Required
        public ActionResultEvent setOut(String out) {
            this.out = out;
            return this;
        }

        /**
         * As with the boolean setters, any int yields a present Optional: setStatus(0) stores
         * Optional.of(0), not an empty value.
         */
        public ActionResultEvent setStatus(int status) {
            this.status = Optional.ofNullable(status);
            return this;
        }

        @Required
        public ActionResultEvent setType(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Context payload listing supported values as Longs; the no-arg constructor leaves the list
     * null until setSupportDdf runs.
     */
    @NamespaceName(name = "ActionState", namespace = "Agent")
    public static class ActionState implements ContextPayload {
        @Required
        private List<Long> support_ddf;

        public ActionState() {
        }

        public ActionState(List<Long> supportDdf) {
            this.support_ddf = supportDdf;
        }

        @Required
        public List<Long> getSupportDdf() {
            return this.support_ddf;
        }

        @Required
        public ActionState setSupportDdf(List<Long> supportDdf) {
            this.support_ddf = supportDdf;
            return this;
        }
    }

    /**
     * Carries an arbitrary Jackson ObjectNode; nothing in this class reads or checks its contents.
     */
    @NamespaceName(name = "Answer", namespace = "Agent")
    public static class Answer implements InstructionPayload {
        @Required
        private ObjectNode answer;

        public Answer() {
        }

        public Answer(ObjectNode answer) {
            this.answer = answer;
        }

        @Required
        public ObjectNode getAnswer() {
            return this.answer;
        }

        @Required
        public Answer setAnswer(ObjectNode answer) {
            this.answer = answer;
            return this;
        }
    }

    /**
     * Same pattern as BussinessType: UNKNOWN (id -1) is the Jackson fallback, TV has id 0 and
     * REMOTE_CONTROLLER has id 1.
     */
    public enum TargetDef {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        TV(0),
        REMOTE_CONTROLLER(1);
        
        private int id;

        private TargetDef(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * Wraps a whole Instruction together with the target it is meant for; because the wrapped
     * instruction is typed on InstructionPayload, it may hold any instruction payload, including
     * another Forward.
     */
    @NamespaceName(name = "Forward", namespace = "Agent")
    public static class Forward implements InstructionPayload {
        @Required
        private Instruction<InstructionPayload> forward;
        @Required
        private TargetDef target;

        public Forward() {
        }

        public Forward(Instruction<InstructionPayload> instruction, TargetDef targetDef) {
            this.forward = instruction;
            this.target = targetDef;
        }

        @Required
        public Instruction<InstructionPayload> getForward() {
            return this.forward;
        }

        @Required
        public TargetDef getTarget() {
            return this.target;
        }

        @Required
        public Forward setForward(Instruction<InstructionPayload> instruction) {
            this.forward = instruction;
            return this;
        }

        @Required
        public Forward setTarget(TargetDef targetDef) {
            this.target = targetDef;
            return this;
        }
    }

    /**
     * Groups several Action payloads into one instruction, with each element carrying its own
     * required lists and optional flags.
     */
    @NamespaceName(name = "MultiAction", namespace = "Agent")
    public static class MultiAction implements InstructionPayload {
        @Required
        private List<Action> action;

        public MultiAction() {
        }

        public MultiAction(List<Action> action) {
            this.action = action;
        }

        @Required
        public List<Action> getAction() {
            return this.action;
        }

        @Required
        public MultiAction setAction(List<Action> action) {
            this.action = action;
            return this;
        }
    }

    /**
     * Groups several ActionResultEvent values into one event; this class does not relate the list
     * to any MultiAction.
     */
    @NamespaceName(name = "MultiActionResultEvent", namespace = "Agent")
    public static class MultiActionResultEvent implements EventPayload {
        @Required
        private List<ActionResultEvent> result;

        public MultiActionResultEvent() {
        }

        public MultiActionResultEvent(List<ActionResultEvent> result) {
            this.result = result;
        }

        @Required
        public List<ActionResultEvent> getResult() {
            return this.result;
        }

        @Required
        public MultiActionResultEvent setResult(List<ActionResultEvent> result) {
            this.result = result;
            return this;
        }
    }

    /**
     * Holds one required query string, which stays null after the no-arg constructor until
     * setQuery is called.
     */
    @NamespaceName(name = "Query", namespace = "Agent")
    public static class Query implements InstructionPayload {
        @Required
        private String query;

        public Query() {
        }

        public Query(String query) {
            this.query = query;
        }

        @Required
        public String getQuery() {
            return this.query;
        }

        @Required
        public Query setQuery(String query) {
            this.query = query;
            return this;
        }
    }
}
