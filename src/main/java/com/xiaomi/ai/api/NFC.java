package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

/**
 * Nfc Namespace, including specifications of instructions and sub structure.
 * To use API fields of this namespace, please import the classes like:
 * <pre>{@code
 * import com.xiaomi.ai.api.NFC.TurnOn;
 * }</pre>
 * or using static import:
 * <pre>{@code
 * import static com.xiaomi.ai.api.NFC.TurnOn;
 * }</pre>
 */
public class NFC {

    /** NfcCardType, including all the types used by the NFC TurnOn/TurnOff/Switch Instructions */
    public enum CardType {
        /** Default value used for unrecognized card types */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * Ids are set by hand, not taken from ordinal(): BANK has ordinal 1 but id 0, because
         * UNKNOWN comes first with id -1. Reordering the constants leaves the ids unchanged.
         */
        BANK(0),
        /** Traffic Card */
        TRAFFIC(1),
        /** Access Card */
        ACCESS(2),
        /** Default Card */
        DEFAULT(3);

        /**
         * Each constant's id is fixed at construction, and getId() is the only read path. Keep the
         * ids distinct so that one id maps back to one card type.
         */
        private int id;

        /** Constructor */
        CardType(int id) {
            // The ids run -1 to 3, and -1 is reserved for the UNKNOWN fallback.
            this.id = id;
        }

        /** Get Id of the enum type */
        public int getId() {
            // This returns the numeric id, not the name. The payload examples above carry the name
            // (for example "BANK"), so this id is a separate encoding.
            return id;
        }
    }

    /**
     * TurnOn NFC Instruction Payload, turn on the NFC with the card as parameter
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new NFC.TurnOn(CardType)
     * }</pre>
     * Or using Builder:
     * <pre>{@code
     * new NFC.TurnOn()
     *      .setCard(CardType)
     * }</pre>
     * <p>
     * The blocks of Nfc TurnOn Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "TurnOn",
     *          "namespace": "NFC"
     *      },
     *      "payload": {
     *          "card": "BANK"
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "TurnOn", namespace = "NFC")
    public static class TurnOn implements InstructionPayload {

        @Required
        private CardType card = null;
        /**
         * Constructor
         *
         * @param card the card type
         */
        public TurnOn(
            CardType card
        ) {
            // The value is stored as given, so passing null leaves the payload in the same state
            // as the default constructor.
            this.card = card;
        }

        /**
         * Get the card field
         * @return CardType
         */
        @Required
        public CardType getCard() {
            return card;
        }

        /**
         * Set the card field
         * @param card CardType
         */
        @Required
        public TurnOn setCard(CardType card) {
            // Calling this again overwrites the earlier card. Passing null clears it.
            this.card = card;
            // Returning this lets calls chain after new NFC.TurnOn(), as in the builder example.
            return this;
        }

        /** Default Constructor, use Builder setter to initialize */
        public TurnOn() {
        }

    }

    /**
     * TurnOff NFC Instruction Payload, turn off the NFC with the card as parameter
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new NFC.TurnOff(CardType)
     * }</pre>
     * Or using Builder:
     * <pre>{@code
     * new NFC.TurnOff()
     *      .setCard(CardType)
     * }</pre>
     * <p>
     * The blocks of Nfc TurnOff Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "TurnOff",
     *          "namespace": "NFC"
     *      },
     *      "payload": {
     *          "card": "BANK"
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "TurnOff", namespace = "NFC")
    public static class TurnOff implements InstructionPayload {

        /**
         * The TurnOff payload follows the same rule as TurnOn: card is null until the constructor
         * or setCard supplies one.
         */
        @Required
        private CardType card = null;
        /**
         * Constructor
         *
         * @param card the card type
         */
        public TurnOff(
            CardType card
        ) {
            this.card = card;
        }

        /**
         * Get the card field
         * @return CardType
         */
        @Required
        public CardType getCard() {
            return card;
        }

        /**
         * Set the card field
         * @param card CardType
         */
        @Required
        public TurnOff setCard(CardType card) {
            // This overwrites any earlier card. Null is accepted and clears the field.
            this.card = card;
            return this;
        }

        /** Default Constructor, use Builder setter to initialize */
        public TurnOff() {
        }

    }

    /**
     * Switch NFC Instruction Payload, switch the Nfc card with the card as parameter
     * <p>
     * To use the API, the code looks like:
     * <pre>{@code
     * new NFC.Switch(CardType)
     * }</pre>
     * Or using Builder:
     * <pre>{@code
     * new NFC.Switch()
     *      .setCard(CardType)
     * }</pre>
     * <p>
     * The blocks of Nfc Switch Instruction payload are listed below:
     * <pre>{@code
     * {
     *      "header": {
     *          "name": "Switch",
     *          "namespace": "NFC"
     *      },
     *      "payload": {
     *          "card": "TRAFFIC"
     *      }
     * }
     * }</pre>
     */
    @NamespaceName(name = "Switch", namespace = "NFC")
    public static class Switch implements InstructionPayload {

        /**
         * The Switch payload starts with a null card unless the one-argument constructor or
         * setCard is used.
         */
        @Required
        private CardType card = null;
        /**
         * Constructor
         *
         * @param card the card type
         */
        public Switch(
            CardType card
        ) {
            this.card = card;
        }

        /**
         * Get the card field
         * @return CardType
         */
        @Required
        public CardType getCard() {
            return card;
        }

        /**
         * Set the card field
         * @param card CardType
         */
        @Required
        public Switch setCard(CardType card) {
            // This replaces the card and returns the same instance so the builder chain can
            // continue.
            this.card = card;
            return this;
        }

        /** Default Constructor, use Builder setter to initialize */
        public Switch() {
        }

    }
}
