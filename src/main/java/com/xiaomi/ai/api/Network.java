package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

/**
 * Network Namespace, including specifications of instructions and sub structure.
 * To use API fields of this namespace, please import the classes like:
 * <pre>{@code
 * import com.xiaomi.ai.api.Network.TurnOn;
 * }</pre>
 * or using static import:
 * <pre>{@code
 * import static com.xiaomi.ai.api.Network.TurnOn;
 * }</pre>
 */
public class Network {

    /** NetworkType, including all the types used by the Network TurnOn/TurnOff/Switch Instructions */
    public enum NetworkType {
        /** Default value used for unrecognized network types */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * Ids are assigned by hand and differ from ordinal(): WIFI has ordinal 1 but id 0, because
         * UNKNOWN (id -1) is declared first.
         */
        WIFI(0),
        /** Mobile Phone Cellular Data */
        DATA(1),
        /**
         * HOTSPOT keeps id 2. The generation-specific data types continue from 3, so DATA_5G is 6.
         */
        HOTSPOT(2),
        /** 2G Cellular Data */
        DATA_2G(3),
        /** 3G Cellular Data */
        DATA_3G(4),
        /** 4G Cellular Data */
        DATA_4G(5),
        /** 5G Cellular Data */
        DATA_5G(6);

        /**
         * Only the constructor writes this id, and getId() reads it. Each constant needs a unique
         * value so that an id can be mapped back to one type.
         */
        private int id;

        /** Constructor */
        NetworkType(int id) {
            // The ids run -1 to 6, and -1 is kept for the UNKNOWN fallback. A new type should take
            // the next free id rather than reuse one.
            this.id = id;
        }

        /** Get Id of the enum type */
        public int getId() {
            // This returns the numeric id. The payload examples above carry the constant name (for
            // example "WIFI").
            return id;
        }
    }

    /**
     * TurnOn Network Instruction Payload, turn on the Network with the network type as parameter
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new Network.TurnOn(NetworkType)
     * }</pre>
     * Or using Builder:
     * <pre>{@code
     * new Network.TurnOn()
     *      .setTarget(NetworkType)
     * }</pre>
     * <p>
     * The blocks of Network TurnOn Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "TurnOn",
     *          "namespace": "Network"
     *      },
     *      "payload": {
     *          "target": "WIFI"
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "TurnOn", namespace = "Network")
    public static class TurnOn implements InstructionPayload {

        @Required
        private NetworkType target = null;
        /**
         * Constructor
         *
         * @param target the network type
         */
        public TurnOn(
            NetworkType target
        ) {
            // The target is stored as passed, so a null argument gives the same state as the
            // default constructor.
            this.target = target;
        }

        /**
         * Get the target field
         * @return NetworkType
         */
        @Required
        public NetworkType getTarget() {
            return target;
        }

        /**
         * Set the target field
         * @param target NetworkType
         */
        @Required
        public TurnOn setTarget(NetworkType target) {
            // This overwrites any earlier target, and null clears it. Returning this lets calls
            // chain.
            this.target = target;
            return this;
        }

        /** Default Constructor, use Builder setter to initialize */
        public TurnOn() {
        }

    }

    /**
     * TurnOff Network Instruction Payload, turn off the Network with the network type as parameter
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new Network.TurnOff(NetworkType)
     * }</pre>
     * Or using Builder:
     * <pre>{@code
     * new Network.TurnOff()
     *      .setTarget(NetworkType)
     * }</pre>
     * <p>
     * The blocks of Network TurnOff Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "TurnOff",
     *          "namespace": "Network"
     *      },
     *      "payload": {
     *          "target": "WIFI"
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "TurnOff", namespace = "Network")
    public static class TurnOff implements InstructionPayload {

        /**
         * The TurnOff payload starts with a null target until the constructor or setTarget
         * provides one.
         */
        @Required
        private NetworkType target = null;
        /**
         * Constructor
         *
         * @param target the network type
         */
        public TurnOff(
            NetworkType target
        ) {
            this.target = target;
        }

        /**
         * Get the target field
         * @return NetworkType
         */
        @Required
        public NetworkType getTarget() {
            return target;
        }

        /**
         * Set the target field
         * @param target NetworkType
         */
        @Required
        public TurnOff setTarget(NetworkType target) {
            // This replaces the target and returns the same instance for chaining.
            this.target = target;
            return this;
        }

        /** Default Constructor, use Builder setter to initialize */
        public TurnOff() {
        }

    }

    /**
     * Switch Network Instruction Payload, switch the Network with the target type as parameter
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new Network.Switch(NetworkType)
     * }</pre>
     * Or using Builder:
     * <pre>{@code
     * new Network.Switch()
     *      .setTarget(NetworkType)
     * }</pre>
     * <p>
     * The blocks of Network Switch Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "Switch",
     *          "namespace": "Network"
     *      },
     *      "payload": {
     *          "target": "WIFI"
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "Switch", namespace = "Network")
    public static class Switch implements InstructionPayload {

        /**
         * The Switch payload starts with a null target unless it is set through the constructor or
         * setTarget.
         */
        @Required
        private NetworkType target = null;
        /**
         * Constructor
         *
         * @param target the network type
         */
        public Switch(
            NetworkType target
        ) {
            this.target = target;
        }

        /**
         * Get the target field
         * @return NetworkType
         */
        @Required
        public NetworkType getTarget() {
            return target;
        }

        /**
         * Set the target field
         * @param target NetworkType
         */
        @Required
        public Switch setTarget(NetworkType target) {
            // This overwrites the earlier target. Null is accepted and clears it.
            this.target = target;
            return this;
        }

        /** Default Constructor, use Builder setter to initialize */
        public Switch() {
        }

    }
}
