package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import optional.Optional;

/**
 * This holds payloads for the Offline namespace. Every field is an Optional that starts empty, so
 * an unset field stays distinct from one set to false or 0.
 */
public class Offline {

    /**
     * EmptyQuery Instruction Payload
     * Payload fields include:
     * <dl>
     *     <dt>is_need_empty_query
     *     <dd>Whether an empty query is needed</dd>
     * </dl>
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new Offline.EmptyQuery()
     *      .setIsNeedEmptyQuery(boolean)
     * }</pre>
     * <p>
     * The blocks of EmptyQuery Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "EmptyQuery",
     *          "namespace": "Offline"
     *      },
     *      "payload": {
     *          "is_need_empty_query": false
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "EmptyQuery", namespace = "Offline")
    public static class EmptyQuery implements InstructionPayload {
        /** is_need_empty_query field */
        private Optional<Boolean> is_need_empty_query = Optional.empty();


        /** Get the is_need_empty_query field */
        public Optional<Boolean> isNeedEmptyQuery() {
            // This returns Optional.empty() until setIsNeedEmptyQuery is called. A caller must not
            // read empty as false.
            return is_need_empty_query;
        }
        /**
         * Set the is_need_empty_query field
         * @param is_need_empty_query whether an empty query is needed
         */
        public EmptyQuery setIsNeedEmptyQuery(boolean is_need_empty_query) {
            // The primitive boolean is autoboxed and never null, so after this call the Optional
            // is always present. No setter returns the field to empty.
            this.is_need_empty_query = Optional.ofNullable(is_need_empty_query);
            return this;
        }

    }


    /**
     * CloudStop Instruction Payload
     * Payload fields include:
     * <dl>
     *     <dt>next_round_rid
     *     <dd>rid of the next round </dd>
     *     <dt>stop_audio_duration
     *     <dd>Duration of the stop audio </dd>
     * </dl>
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new Offline.CloudStop()
     *      .setNextRoundRid(String)
     *      .setStopAudioDuration(int)
     * }</pre>
     * <p>
     * The blocks of CloudStop Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "CloudStop",
     *          "namespace": "Offline"
     *      },
     *      "payload": {
     *          "next_round_rid": "string",
     *          "stop_audio_duration": 123
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "CloudStop", namespace = "Offline")
    public static class CloudStop implements InstructionPayload {
        /** next_round_rid field */
        private Optional<String> next_round_rid = Optional.empty();

        /** stop_audio_duration field */
        private Optional<Integer> stop_audio_duration = Optional.empty();


        /** Get the next_round_rid field */
        public Optional<String> getNextRoundRid() {
            // This is empty until setNextRoundRid is given a non-null string.
            return next_round_rid;
        }
        /** Get the stop_audio_duration field */
        public Optional<Integer> getStopAudioDuration() {
            // This is empty until setStopAudioDuration is called. Once set, it is always present.
            return stop_audio_duration;
        }
        /**
         * Set the next_round_rid field
         * @param next_round_rid rid of the next round
         */
        public CloudStop setNextRoundRid(String next_round_rid) {
            // ofNullable makes a null argument reset the field to empty instead of throwing.
            this.next_round_rid = Optional.ofNullable(next_round_rid);
            return this;
        }
        /**
         * Set the stop_audio_duration field
         * @param stop_audio_duration duration of the stop audio
         */
        public CloudStop setStopAudioDuration(int stop_audio_duration) {
            // The int is autoboxed and cannot be null, so this always yields a present Optional,
            // including for 0 or negative values.
            this.stop_audio_duration = Optional.ofNullable(stop_audio_duration);
            return this;
        }

    }

}
