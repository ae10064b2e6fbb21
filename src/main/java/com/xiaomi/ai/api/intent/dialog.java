/*
 * Data model for a dialog turn, built from plain objects with setters that return this for
 * chaining. DialogState is the top. It holds the query text and optional parts such as a
 * QueryIntention, system actions, a TaskState and counters. TaskState nests Tasks and a LiveState,
 * and these, like BeliefState, carry lists of SlotState, while QueryIntention and SystemAction
 * each carry a DialogAct and may list SlotValues. Fields marked @Required are plain values that
 * start as null, 0 or false under the no-arg constructors. Every other field is an Optional that
 * starts empty and is replaced each time its setter runs.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.code;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

/**
 * Holds only static nested types and the DialogAct enum, with no fields or methods of its own. It
 * serves as a namespace, which is why types in this file are sometimes written as dialog.DialogAct
 * or dialog.SlotValue.
 */
public class dialog {
    public static class UnexpectedTimes {
        @Required
        private int same_ask;
        @Required
        private int empty;
        @Required
        private int nonsense;
        @Required
        private int out_of_domain;

        /**
         * Arguments map in declaration order, same_ask first. So new UnexpectedTimes(1, 2, 3, 4)
         * gives getSameAsk() 1, getEmpty() 2, getNonsense() 3 and getOutOfDomain() 4.
         */
        public UnexpectedTimes(int sameAsk, int empty, int nonsense, int outOfDomain) {
            this.same_ask = sameAsk;
            this.empty = empty;
            this.nonsense = nonsense;
            this.out_of_domain = outOfDomain;
        }

        @Required
        public int getEmpty() {
            return this.empty;
        }

        @Required
        public int getNonsense() {
            return this.nonsense;
        }

        @Required
        public int getOutOfDomain() {
            return this.out_of_domain;
        }

        @Required
        public int getSameAsk() {
            return this.same_ask;
        }

        /**
         * Each setter writes one counter and returns this, so calls chain. For example, new
         * UnexpectedTimes().setEmpty(2).setNonsense(1) leaves same_ask and out_of_domain at 0.
         */
        @Required
        public UnexpectedTimes setEmpty(int empty) {
            this.empty = empty;
            return this;
        }

        @Required
        public UnexpectedTimes setNonsense(int nonsense) {
            this.nonsense = nonsense;
            return this;
        }

        @Required
        public UnexpectedTimes setOutOfDomain(int outOfDomain) {
            this.out_of_domain = outOfDomain;
            return this;
        }

        @Required
        public UnexpectedTimes setSameAsk(int sameAsk) {
            this.same_ask = sameAsk;
            return this;
        }

        /**
         * Leaves all four counters at 0 until setters run.
         */
        public UnexpectedTimes() {}
    }

    /**
     * None of the three parts is required. A new TaskState answers Optional.empty() from every
     * getter until the matching setter runs.
     */
    public static class TaskState {
        private Optional<List<Task>> tasks = Optional.empty();
        private Optional<Boolean> is_task_affected = Optional.empty();
        private Optional<LiveState> live_state = Optional.empty();

        public Optional<LiveState> getLiveState() {
            return this.live_state;
        }

        public Optional<List<Task>> getTasks() {
            return this.tasks;
        }

        /**
         * Returns the Optional, not a boolean, so callers must check presence before reading the
         * flag.
         */
        public Optional<Boolean> isTaskAffected() {
            return this.is_task_affected;
        }

        /**
         * The primitive parameter is boxed before ofNullable sees it, so the argument is never
         * null. Once this setter has run, no method here puts the flag back to empty.
         */
        public TaskState setIsTaskAffected(boolean isTaskAffected) {
            this.is_task_affected = Optional.ofNullable(isTaskAffected);
            return this;
        }

        public TaskState setLiveState(LiveState liveState) {
            this.live_state = Optional.ofNullable(liveState);
            return this;
        }

        public TaskState setTasks(List<Task> tasks) {
            this.tasks = Optional.ofNullable(tasks);
            return this;
        }
    }

    /**
     * Only name is required. The no-arg constructor leaves name null until setName or the
     * one-argument constructor supplies it, while slot_states, complete, finish and id start
     * empty.
     */
    public static class Task {
        private Optional<List<SlotState>> slot_states = Optional.empty();
        private Optional<Boolean> complete = Optional.empty();
        private Optional<Boolean> finish = Optional.empty();
        private Optional<String> id = Optional.empty();
        @Required
        private String name;

        public Task() {}

        public Task(String name) {
            this.name = name;
        }

        public Optional<String> getId() {
            return this.id;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public Optional<List<SlotState>> getSlotStates() {
            return this.slot_states;
        }

        /**
         * complete and finish are separate flags with separate setters; setting one leaves the
         * other unchanged.
         */
        public Optional<Boolean> isComplete() {
            return this.complete;
        }

        public Optional<Boolean> isFinish() {
            return this.finish;
        }

        public Task setComplete(boolean complete) {
            this.complete = Optional.ofNullable(complete);
            return this;
        }

        public Task setFinish(boolean finish) {
            this.finish = Optional.ofNullable(finish);
            return this;
        }

        public Task setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        @Required
        public Task setName(String name) {
            this.name = name;
            return this;
        }

        public Task setSlotStates(List<SlotState> slotStates) {
            this.slot_states = Optional.ofNullable(slotStates);
            return this;
        }

    }

    /**
     * An action on the system side. act is the one required field, while request_slots,
     * slot_values, api_call, api_code, api_result and confirm_intent are all optional.
     */
    public static class SystemAction {
        private Optional<List<String>> request_slots = Optional.empty();
        private Optional<List<SlotValue>> slot_values = Optional.empty();
        private Optional<String> api_call = Optional.empty();
        private Optional<String> api_code = Optional.empty();
        private Optional<ObjectNode> api_result = Optional.empty();
        private Optional<String> confirm_intent = Optional.empty();
        @Required
        private dialog.DialogAct act;

        public SystemAction() {}

        /**
         * Sets only act; every optional part stays empty until its own setter runs.
         */
        public SystemAction(dialog.DialogAct act) {
            this.act = act;
        }

        @Required
        public dialog.DialogAct getAct() {
            return this.act;
        }

        public Optional<String> getApiCall() {
            return this.api_call;
        }

        public Optional<String> getApiCode() {
            return this.api_code;
        }

        public Optional<ObjectNode> getApiResult() {
            return this.api_result;
        }

        public Optional<String> getConfirmIntent() {
            return this.confirm_intent;
        }

        public Optional<List<String>> getRequestSlots() {
            return this.request_slots;
        }

        public Optional<List<SlotValue>> getSlotValues() {
            return this.slot_values;
        }

        @Required
        public SystemAction setAct(dialog.DialogAct act) {
            this.act = act;
            return this;
        }

        public SystemAction setApiCall(String apiCall) {
            this.api_call = Optional.ofNullable(apiCall);
            return this;
        }

        public SystemAction setApiCode(String apiCode) {
            this.api_code = Optional.ofNullable(apiCode);
            return this;
        }

        /**
         * The result is kept as a Jackson ObjectNode, so any JSON object shape fits without a
         * typed class.
         */
        public SystemAction setApiResult(ObjectNode apiResult) {
            this.api_result = Optional.ofNullable(apiResult);
            return this;
        }

        public SystemAction setConfirmIntent(String confirmIntent) {
            this.confirm_intent = Optional.ofNullable(confirmIntent);
            return this;
        }

        public SystemAction setRequestSlots(List<String> requestSlots) {
            this.request_slots = Optional.ofNullable(requestSlots);
            return this;
        }

        public SystemAction setSlotValues(List<SlotValue> slotValues) {
            this.slot_values = Optional.ofNullable(slotValues);
            return this;
        }

    }

    /**
     * Pairs a slot with its value. slot and value are required, and norm_value is optional.
     */
    public static class SlotValue {
        private Optional<String> norm_value = Optional.empty();
        @Required
        private String slot;
        @Required
        private String value;

        public SlotValue() {}

        /**
         * Argument order is slot then value. Both are Strings, so swapping them still compiles.
         */
        public SlotValue(String slot, String value) {
            this.slot = slot;
            this.value = value;
        }

        public Optional<String> getNormValue() {
            return this.norm_value;
        }

        @Required
        public String getSlot() {
            return this.slot;
        }

        @Required
        public String getValue() {
            return this.value;
        }

        /**
         * Returns dialog.SlotValue, the same type as SlotValue, so chained calls keep acting on
         * this object.
         */
        public dialog.SlotValue setNormValue(String normValue) {
            this.norm_value = Optional.ofNullable(normValue);
            return this;
        }

        @Required
        public dialog.SlotValue setSlot(String slot) {
            this.slot = slot;
            return this;
        }

        @Required
        public dialog.SlotValue setValue(String value) {
            this.value = value;
            return this;
        }

    }

    public static class SlotState {
        @Deprecated
        private Optional<List<String>> values = Optional.empty();
        @Required
        @Deprecated
        private String slot_type;
        private Optional<Integer> live_times = Optional.empty();
        private Optional<JsonNode> value = Optional.empty();
        @Required
        private String slot;
        @Required
        private boolean required;

        public SlotState() {}

        /**
         * Fills all three required fields in one call, including the deprecated slot_type;
         * live_times, value and values start empty.
         */
        public SlotState(String slot, String slotType, boolean required) {
            this.slot = slot;
            this.slot_type = slotType;
            this.required = required;
        }

        public Optional<Integer> getLiveTimes() {
            return this.live_times;
        }

        @Required
        public String getSlot() {
            return this.slot;
        }

        @Deprecated
        @Required
        public String getSlotType() {
            return this.slot_type;
        }
        
        public Optional<JsonNode> getValue() {
			return value;
		}

        @Deprecated
        public Optional<List<String>> getValues() {
            return this.values;
        }

        @Required
        public boolean isRequired() {
            return this.required;
        }

        /**
         * The int is boxed to Integer before wrapping, so ofNullable always receives a non-null
         * argument here.
         */
        public SlotState setLiveTimes(int liveTimes) {
            this.live_times = Optional.ofNullable(liveTimes);
            return this;
        }

        @Required
        public SlotState setRequired(boolean required) {
            this.required = required;
            return this;
        }

        @Required
        public SlotState setSlot(String slot) {
            this.slot = slot;
            return this;
        }
        
        @Deprecated
        @Required
        public SlotState setSlotType(String slotType) {
            this.slot_type = slotType;
            return this;
        }
        
        /**
         * Accepts any JsonNode, so a slot value may be text, a number, an array or an object.
         */
        public SlotState setValue(JsonNode value) {
			this.value = Optional.ofNullable(value);
			return this;
		}


        @Deprecated
        public SlotState setValues(List<String> values) {
            this.values = Optional.ofNullable(values);
            return this;
        }

    }

    /**
     * Result of understanding the query. domain, intent, act, score and is_multi_turn are
     * required. With the no-arg constructor, score reads 0.0f, is_multi_turn reads false and the
     * three references are null, so an unset score looks the same as a real zero.
     */
    public static class QueryIntention {
        private Optional<List<SlotValue>> slot_values = Optional.empty();
        private Optional<DialogStatus> dialog_status = Optional.empty();
        @Required
        private String domain;
        @Required
        private String intent;
        @Required
        private DialogAct act;
        @Required
        private float score;
        @Required
        private boolean is_multi_turn;

        public QueryIntention() {}

        /**
         * Argument order is domain, intent, act, score, isMultiTurn. domain and intent are both
         * Strings, so swapping them still compiles.
         */
        public QueryIntention(String domain, String intent, DialogAct act, float score, boolean isMultiTurn) {
            this.domain = domain;
            this.intent = intent;
            this.act = act;
            this.score = score;
            this.is_multi_turn = isMultiTurn;
        }

        @Required
        public DialogAct getAct() {
            return this.act;
        }

        public Optional<DialogStatus> getDialogStatus() {
            return this.dialog_status;
        }

        @Required
        public String getDomain() {
            return this.domain;
        }

        @Required
        public String getIntent() {
            return this.intent;
        }

        @Required
        public float getScore() {
            return this.score;
        }

        public Optional<List<SlotValue>> getSlotValues() {
            return this.slot_values;
        }

        /**
         * The getter is isMultiTurn while the setter is setIsMultiTurn; both act on is_multi_turn.
         */
        @Required
        public boolean isMultiTurn() {
            return this.is_multi_turn;
        }

        @Required
        public QueryIntention setAct(DialogAct act) {
            this.act = act;
            return this;
        }

        public QueryIntention setDialogStatus(DialogStatus dialogStatus) {
            this.dialog_status = Optional.ofNullable(dialogStatus);
            return this;
        }

        @Required
        public QueryIntention setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        @Required
        public QueryIntention setIntent(String intent) {
            this.intent = intent;
            return this;
        }

        @Required
        public QueryIntention setIsMultiTurn(boolean isMultiTurn) {
            this.is_multi_turn = isMultiTurn;
            return this;
        }

        @Required
        public QueryIntention setScore(float score) {
            // Stores any float as given, including negatives and NaN; there is no range check.
            this.score = score;
            return this;
        }

        public QueryIntention setSlotValues(List<SlotValue> slotValues) {
            this.slot_values = Optional.ofNullable(slotValues);
            return this;
        }

    }

    /**
     * All three lists are optional, start empty and are set independently of one another.
     */
    public static class LiveState {
        private Optional<List<String>> intent_values = Optional.empty();
        private Optional<List<DialogAct>> dialog_acts = Optional.empty();
        private Optional<List<SlotState>> slot_states = Optional.empty();

        public Optional<List<DialogAct>> getDialogActs() {
            return this.dialog_acts;
        }

        public Optional<List<String>> getIntentValues() {
            return this.intent_values;
        }

        public Optional<List<SlotState>> getSlotStates() {
            return this.slot_states;
        }

        public LiveState setDialogActs(List<DialogAct> dialogActs) {
            this.dialog_acts = Optional.ofNullable(dialogActs);
            return this;
        }

        public LiveState setIntentValues(List<String> intentValues) {
            this.intent_values = Optional.ofNullable(intentValues);
            return this;
        }

        public LiveState setSlotStates(List<SlotState> slotStates) {
            this.slot_states = Optional.ofNullable(slotStates);
            return this;
        }
    }


    /**
     * Top of the model. query is the only required field. Every other part, including the nested
     * QueryIntention and TaskState, starts empty, and belief_state and ask_times are deprecated.
     */
    public static class DialogState {
    	private Optional<QueryIntention> query_intention = Optional.empty();
        @Deprecated
        private Optional<BeliefState> belief_state = Optional.empty();
        private Optional<UnexpectedTimes> unexpected_times = Optional.empty();
        @Deprecated
        private Optional<Integer> ask_times = Optional.empty();
        private Optional<List<SystemAction>> system_actions = Optional.empty();
        private Optional<String> response = Optional.empty();
        private Optional<TaskState> task_state = Optional.empty();
        private Optional<ObjectNode> ast_status = Optional.empty();
        /**
         * The field shares its name with the imported class code that supplies its type. In
         * setCode the parameter has that name too, so the field is reached as this.code.
         */
        private Optional<code.SemanticCode> code = Optional.empty();
        @Required
        private String query;

        public DialogState() {}

        /**
         * Sets only the required query; every Optional part stays empty.
         */
        public DialogState(String query) {
            this.query = query;
        }

        @Deprecated
        public Optional<Integer> getAskTimes() {
            return this.ask_times;
        }

        public Optional<ObjectNode> getAstStatus() {
            return this.ast_status;
        }

        @Deprecated
        public Optional<BeliefState> getBeliefState() {
            return this.belief_state;
        }

        public Optional<code.SemanticCode> getCode() {
            return this.code;
        }

        @Required
        public String getQuery() {
            return this.query;
        }

        public Optional<QueryIntention> getQueryIntention() {
            return this.query_intention;
        }

        public Optional<String> getResponse() {
            return this.response;
        }

        public Optional<List<SystemAction>> getSystemActions() {
            return this.system_actions;
        }

        public Optional<TaskState> getTaskState() {
            return this.task_state;
        }

        public Optional<UnexpectedTimes> getUnexpectedTimes() {
            return this.unexpected_times;
        }

        /**
         * Deprecated. The int is boxed, so ofNullable always receives a non-null Integer.
         */
        @Deprecated
        public DialogState setAskTimes(int askTimes) {
            this.ask_times = Optional.ofNullable(askTimes);
            return this;
        }

        public DialogState setAstStatus(ObjectNode astStatus) {
            this.ast_status = Optional.ofNullable(astStatus);
            return this;
        }

        @Deprecated
        public DialogState setBeliefState(BeliefState beliefState) {
            this.belief_state = Optional.ofNullable(beliefState);
            return this;
        }

        public DialogState setCode(code.SemanticCode code) {
            this.code = Optional.ofNullable(code);
            return this;
        }

        @Required
        public DialogState setQuery(String query) {
            this.query = query;
            return this;
        }

        /**
         * The parameter type dialog.QueryIntention is the same nested type as the field's
         * QueryIntention.
         */
        public DialogState setQueryIntention(dialog.QueryIntention queryIntention) {
            this.query_intention = Optional.ofNullable(queryIntention);
            return this;
        }

        public DialogState setResponse(String response) {
            this.response = Optional.ofNullable(response);
            return this;
        }

        public DialogState setSystemActions(List<SystemAction> systemActions) {
            this.system_actions = Optional.ofNullable(systemActions);
            return this;
        }

        public DialogState setTaskState(TaskState taskState) {
            this.task_state = Optional.ofNullable(taskState);
            return this;
        }

        public DialogState setUnexpectedTimes(UnexpectedTimes unexpectedTimes) {
            this.unexpected_times = Optional.ofNullable(unexpectedTimes);
            return this;
        }

    }

    /**
     * Reached from DialogState only through the deprecated belief_state field. intent is required,
     * while the SlotState list and the complete flag are optional.
     */
    public static class BeliefState {
        private Optional<List<SlotState>> slot_states = Optional.empty();
        private Optional<Boolean> complete = Optional.empty();
        @Required
        private String intent;

        public BeliefState() {}

        public BeliefState(String intent) {
            this.intent = intent;
        }

        @Required
        public String getIntent() {
            return this.intent;
        }

        public Optional<List<SlotState>> getSlotStates() {
            return this.slot_states;
        }

        public Optional<Boolean> isComplete() {
            return this.complete;
        }

        public BeliefState setComplete(boolean complete) {
            this.complete = Optional.ofNullable(complete);
            return this;
        }

        @Required
        public BeliefState setIntent(String intent) {
            this.intent = intent;
            return this;
        }

        public BeliefState setSlotStates(List<SlotState> slotStates) {
            this.slot_states = Optional.ofNullable(slotStates);
            return this;
        }
    }

    /**
     * Dialog act codes. Each constant carries an explicit id that differs from its ordinal: INFORM
     * has ordinal 1 but id 0, and UNKNOWN has ordinal 0 but id -1. Code that stores or compares
     * acts must use getId() or ordinal() consistently.
     */
    public enum DialogAct {
		/**
		 * When the reader has READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, Jackson maps
		 * an unrecognised name to UNKNOWN. Without that feature, an unknown name still fails to
		 * read.
		 */
		@JsonEnumDefaultValue
		UNKNOWN(-1),
		INFORM(0),
		REQUEST(1),
		SELECT(2),
		CONFIRM(3),
		AFFIRM(4),
		DENY(5),
		NEGATE(6),
		INVOKE(7),
		API_SUCCESS(8),
		CANCEL(9),
		CLOSE(10),
		EXIT(11),
		OFFER_INTENT(12),
		BACK(13),
		REQUEST_ACTION(14);

		/**
		 * Set once by the constructor; there is no setter.
		 */
		private int id;

		DialogAct(int id) {
			this.id = id;
		}

		/**
		 * Returns the explicit code: REQUEST_ACTION gives 14 and UNKNOWN gives -1.
		 */
		public int getId() {
			return this.id;
		}
	}
}
