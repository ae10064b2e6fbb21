package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

/**
 * This holds the PersonalCmd structure and the Execute payload for the Personalize namespace.
 */
public class Personalize {

    /**
     * PersonalCmd Definition:
     * Payload fields include:
     * <dl>
     *     <dt>cmd
     *     <dd>command to execute </dd>
     *     <dt>duration
     *     <dd>command duration time </dd>
     *     <dt>type
     *     <dd>command type </dd>
     * </dl>
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new PersonalCmd()
     *      .setCmd(String)
     *      .setDuration(long)
     *      .setType(String)
     * }</pre>
     * <p>
     * The blocks of PersonalCmd are listed below:
     * <pre>{@code
     * {
     *      "cmd": "string",
     *      "duration": 100,
     *      "type": "string"
     * }
     * }</pre>
     */
    public static class PersonalCmd {
        public PersonalCmd() {}

        /** cmd field */
        @Required
        private String cmd ;
        /** duration field */
        private Optional<Long> duration = Optional.empty();
        /** type field */
        @Required
        private String type ;


        /**
         * Get the cmd field
         *
         * @return cmd
         */
        @Required
        public String getCmd() {
            // This returns null until the field is set through setCmd or the two-argument
            // constructor.
            return cmd;
        }

        /**
         * Get the duration field
         *
         * @return duration
         */
        public Optional<Long> getDuration() {
            // This is empty unless setDuration was called. The two-argument constructor does not
            // set it.
            return duration;
        }

        /**
         * Get the type field
         *
         * @return type
         */
        @Required
        public String getType() {
            // This returns null until the field is set through setType or the two-argument
            // constructor.
            return type;
        }

        /**
         * Set the cmd field
         *
         * @param cmd command to execute
         */
        @Required
        public PersonalCmd setCmd(String cmd) {
            // The value is stored as given. A null argument leaves the required field unset.
            this.cmd = cmd;
            return this;
        }

        /**
         * Set the duration field
         *
         * @param duration command duration time
         */
        public PersonalCmd setDuration(long duration) {
            // The long is autoboxed and never null, so once this is called the duration is always
            // present, including for 0.
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        /**
         * Set the type field
         *
         * @param type command type
         */
        @Required
        public PersonalCmd setType(String type) {
            // The value is stored as given, and null is accepted. The method returns this so calls
            // can chain.
            this.type = type;
            return this;
        }

        /**
         * This sets only the two required fields. duration stays empty until setDuration is
         * called.
         */
        public PersonalCmd(
            String cmd, String type
        ) {
            // No check is made, so either argument may be null.
            this.cmd = cmd;
            this.type = type;
        }

    }

    /**
     * Execute Instruction Payload
     * Payload fields include:
     * <dl>
     *     <dt>cmds
     *     <dd>List of personal commands to execute.</dd>
     * </dl>
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new Execute(List<PersonalCmd>)
     * }</pre>
     * Or using Builder:
     * <pre>{@code
     * new Execute()
     *      .setCmds(List<PersonalCmd>)
     * }</pre>
     * <p>
     * The blocks of Execute Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "Execute",
     *          "namespace": "Personalize"
     *      },
     *      "payload": {
     *          "cmds": [
     *              {
     *                  "cmd": "string",
     *                  "duration": 123,
     *                  "type": "string"
     *              }
     *          ]
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "Execute", namespace = "Personalize")
    public static class Execute implements InstructionPayload {

        /** cmds field */
        @Required
        private List<PersonalCmd> cmds ;

        /**
         * Get the cmds field
         *
         * @return cmds
         */
        @Required
        public List<PersonalCmd> getCmds(){
            // This returns the stored list reference itself, or null if the list was never set.
            return cmds;
        }

        /**
         * Set the cmds field
         *
         * @param cmds List<PersonalCmd>
         */
        @Required
        public Execute setCmds(List<PersonalCmd> cmds) {
            // The list reference is kept as passed, not copied, so later changes to that list show
            // up in this payload. Null is accepted.
            this.cmds = cmds;
            return this;
        }

        /**
         * Constructor
         *
         * @param cmds list of personal commands
         */
        public Execute(
            List<PersonalCmd> cmds
        ) {
            // This stores the caller's list reference as is. A null or empty list is accepted
            // without a check.
            this.cmds = cmds;
        }

        /** Default Constructor, use Builder setter to initialize */
        public Execute() {
        }

    }
}
