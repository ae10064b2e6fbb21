/*
 * Defines the JSON data model for a semantic code result as plain holder types with chainable
 * setters. SemanticCode carries a required normalized code string, plus optional parser name,
 * function code, source tag and CodeIntention. A CodeIntention lists Func entries, and each Func
 * pairs a function name with a string-to-string slot map. SemanticSource tags where the semantics
 * came from, using a fixed numeric id.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;
import java.util.Map;

public class code {

    /**
     * norm_code has no default, so an instance made with the no-argument constructor holds null
     * there until setNormCode runs. The other fields start as Optional.empty().
     */
    public static class SemanticCode {
        @Required
        private String norm_code;
        private Optional<String> copilot_parser_name = Optional.empty();
        private Optional<CodeIntention> code_intention = Optional.empty();
        private Optional<SemanticSource> semantic_source = Optional.empty();
        private Optional<String> func_code = Optional.empty();

        public SemanticCode() {}

        public SemanticCode(String norm_code) {
            this.norm_code = norm_code;
        }

        public Optional<CodeIntention> getCodeIntention() {
            return code_intention;
        }

        public Optional<String> getCopilotParserName() {
            return copilot_parser_name;
        }

        public Optional<String> getFuncCode() {
            return func_code;
        }

        @Required
        public String getNormCode() {
            return norm_code;
        }

        public Optional<SemanticSource> getSemanticSource() {
            return semantic_source;
        }

        /**
         * Each optional setter passes its argument through Optional.ofNullable rather than storing
         * it raw. Every setter returns this, so calls chain, e.g. new
         * SemanticCode("c").setFuncCode("f").setSemanticSource(SemanticSource.LLM_NLU).
         */
        public SemanticCode setCodeIntention(CodeIntention code_intention) {
            this.code_intention = Optional.ofNullable(code_intention);
            return this;
        }

        public SemanticCode setCopilotParserName(String copilot_parser_name) {
            this.copilot_parser_name = Optional.ofNullable(copilot_parser_name);
            return this;
        }

        public SemanticCode setFuncCode(String func_code) {
            this.func_code = Optional.ofNullable(func_code);
            return this;
        }

        @Required
        public SemanticCode setNormCode(String norm_code) {
            this.norm_code = norm_code;
            return this;
        }

        public SemanticCode setSemanticSource(SemanticSource semantic_source) {
            this.semantic_source = Optional.ofNullable(semantic_source);
            return this;
        }

    }

    public static class Func {
        @Required
        private String function;
        @Required
        private Map<String, String> slots;

        public Func() {}

        /**
         * Both arguments are stored by reference, so later changes to the caller's map show up in
         * this Func.
         */
        public Func(String function, Map<String, String> slots) {
            this.function = function;
            this.slots = slots;

        }

        @Required
        public String getFunction() {
            return function;
        }

        @Required
        public Map<String, String> getSlots() {
            return slots;
        }

        @Required
        public Func setFunction(String function) {
            this.function = function;
            return this;
        }

        @Required
        public Func setSlots(Map<String, String> slots) {
            this.slots = slots;
            return this;
        }

    }

    public static class CodeIntention {
        @Required
        private List<Func> functions;

        public CodeIntention() {}

        /**
         * Stores the caller's list reference as given, not a copy.
         */
        public CodeIntention(List<Func> functions) {
            this.functions = functions;
        }

        @Required
        public List<Func> getFunctions() {
            return functions;
        }

        @Required
        public CodeIntention setFunctions(List<Func> functions) {
            this.functions = functions;
            return this;
        }

    }

    public enum SemanticSource {
        /**
         * Marked as Jackson's enum default, so an unrecognized name deserializes to UNKNOWN when
         * the mapper's read-unknown-as-default feature is on.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        BASE_NLU(0),
        LLM_NLU(1),
        ;
        /**
         * The id is independent of ordinal: UNKNOWN has ordinal 0 but id -1, and BASE_NLU has
         * ordinal 1 but id 0.
         */
        private int id;

        SemanticSource(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}
