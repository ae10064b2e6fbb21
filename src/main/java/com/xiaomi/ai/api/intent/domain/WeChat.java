/*
 * Models the WeChat domain of an intent result. A WeChat entity wraps one entity_type value, and
 * each nested class is one possible entity type with its own slots. Every nested type pairs a
 * static read, which builds an instance from a JsonNode, with a static write, which turns an
 * instance back into an ObjectNode; slot conversion goes through IntentUtils in both directions.
 * WeChat.read passes the whole node, the domain name and the optional intent to
 * IntentUtils.readEntityType, which yields the concrete nested instance, and WeChat.write reverses
 * this through IntentUtils.writeEntityType. Slot fields start empty, are filled only for keys
 * present in the input, and are written only when present.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * T is the nested entity type carried by this instance, while the second type argument of
 * IntentionEntity is fixed to general.
 */
public class WeChat<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marked required because the no-argument constructor leaves it null, so the one-argument
     * constructor, setEntityType or read must supply it before write or entityType is used.
     */
    @Required
    private T entity_type;

    /**
     * Entity type with one optional Double slot, stored under the JSON key amount.
     */
    public static class transfer implements EntityType {
        /**
         * Starts empty, so a transfer built by the constructor writes as an empty object until
         * setAmount is called.
         */
        private Optional<Slot<Double>> amount = Optional.empty();

        /**
         * Copies only the keys it knows. For {"amount": ..., "note": 1} the amount value is parsed
         * as a Double slot and note is dropped, while a node without amount leaves the slot empty.
         * Reflection exceptions from IntentUtils.readSlot propagate unchanged.
         */
        public static transfer read(JsonNode arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            transfer res = new transfer();
            if (arg.has("amount")) {
                res.setAmount(IntentUtils.readSlot(arg.get("amount"), Double.class));
            }
            return res;
        }

        /**
         * Builds a fresh object and adds amount only when the slot holds a value, so an empty slot
         * produces {} with no amount key at all.
         */
        public static ObjectNode write(transfer arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            if (arg.amount.isPresent()) {
                res.set("amount", IntentUtils.writeSlot(arg.amount.get()));
            }
            return res;
        }

        /**
         * Hands back the Optional itself, so callers test isPresent before get; empty means the
         * key was absent on read or was never set.
         */
        public Optional<Slot<Double>> getAmount() {
            return this.amount;
        }

        /**
         * Returns this so calls can be chained, as in new transfer().setAmount(slot).
         */
        public transfer setAmount(Slot<Double> value) {
            this.amount = Optional.ofNullable(value);
            return this;
        }

        public transfer() {
        }
    }

    /**
     * Entity type with no slots: read never looks at its argument and write always returns a new
     * empty object, so only the choice of type carries meaning.
     */
    public static class qrCode implements EntityType {
        public static qrCode read(JsonNode arg) {
            qrCode res = new qrCode();
            return res;
        }

        public static ObjectNode write(qrCode arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public qrCode() {
        }
    }

    /**
     * Slot-less entity type: read ignores the node it is given and write always yields {}.
     */
    public static class voiceChat implements EntityType {
        public static voiceChat read(JsonNode arg) {
            voiceChat res = new voiceChat();
            return res;
        }

        public static ObjectNode write(voiceChat arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public voiceChat() {
        }
    }

    /**
     * Slot-less entity type whose read ignores its input and whose write always yields a new empty
     * object.
     */
    public static class scan implements EntityType {
        public static scan read(JsonNode arg) {
            scan res = new scan();
            return res;
        }

        public static ObjectNode write(scan arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public scan() {
        }
    }

    /**
     * Entity type with one optional String slot, stored under the JSON key text.
     */
    public static class message implements EntityType {
        private Optional<Slot<String>> text = Optional.empty();

        /**
         * Sets text only when the node has that key, and ignores every other key.
         */
        public static message read(JsonNode arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            message res = new message();
            if (arg.has("text")) {
                res.setText(IntentUtils.readSlot(arg.get("text"), String.class));
            }
            return res;
        }

        /**
         * Emits text only when the slot is present, so a message with no text writes as {}.
         */
        public static ObjectNode write(message arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            if (arg.text.isPresent()) {
                res.set("text", IntentUtils.writeSlot(arg.text.get()));
            }
            return res;
        }

        public Optional<Slot<String>> getText() {
            return this.text;
        }

        public message setText(Slot<String> value) {
            this.text = Optional.ofNullable(value);
            return this;
        }

        public message() {
        }
    }

    /**
     * Slot-less entity type: nothing is read from the node and {} is always written.
     */
    public static class videoChat implements EntityType {
        public static videoChat read(JsonNode arg) {
            videoChat res = new videoChat();
            return res;
        }

        public static ObjectNode write(videoChat arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public videoChat() {
        }
    }

    /**
     * Slot-less entity type with the same empty read and write behaviour as qrCode.
     */
    public static class receiptCode implements EntityType {
        public static receiptCode read(JsonNode arg) {
            receiptCode res = new receiptCode();
            return res;
        }

        public static ObjectNode write(receiptCode arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public receiptCode() {
        }
    }

    /**
     * Entity type with three independent optional slots: amount as Double, number as Integer and
     * message as String. Any subset of them may be present.
     */
    public static class redPacket implements EntityType {
        private Optional<Slot<Double>> amount = Optional.empty();
        private Optional<Slot<Integer>> number = Optional.empty();
        private Optional<Slot<String>> message = Optional.empty();

        /**
         * Each key has its own has check, so {"number": ...} yields a redPacket whose number holds
         * the parsed Integer slot while amount and message stay empty.
         */
        public static redPacket read(JsonNode arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            redPacket res = new redPacket();
            if (arg.has("amount")) {
                res.setAmount(IntentUtils.readSlot(arg.get("amount"), Double.class));
            }
            if (arg.has("number")) {
                res.setNumber(IntentUtils.readSlot(arg.get("number"), Integer.class));
            }
            if (arg.has("message")) {
                res.setMessage(IntentUtils.readSlot(arg.get("message"), String.class));
            }
            return res;
        }

        /**
         * Keys are added in the order amount, number, message. Jackson's ObjectNode keeps
         * insertion order, so a packet with amount and message set writes as {"amount": ...,
         * "message": ...}, and number is left out.
         */
        public static ObjectNode write(redPacket arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            if (arg.amount.isPresent()) {
                res.set("amount", IntentUtils.writeSlot(arg.amount.get()));
            }
            if (arg.number.isPresent()) {
                res.set("number", IntentUtils.writeSlot(arg.number.get()));
            }
            if (arg.message.isPresent()) {
                res.set("message", IntentUtils.writeSlot(arg.message.get()));
            }
            return res;
        }

        public Optional<Slot<Double>> getAmount() {
            return this.amount;
        }

        public Optional<Slot<String>> getMessage() {
            return this.message;
        }

        public Optional<Slot<Integer>> getNumber() {
            return this.number;
        }

        /**
         * Each setter touches only its own slot and returns this, so a packet can be filled in one
         * chain.
         */
        public redPacket setAmount(Slot<Double> value) {
            this.amount = Optional.ofNullable(value);
            return this;
        }

        public redPacket setMessage(Slot<String> value) {
            this.message = Optional.ofNullable(value);
            return this;
        }

        public redPacket setNumber(Slot<Integer> value) {
            this.number = Optional.ofNullable(value);
            return this;
        }

        public redPacket() {
        }
    }

    /**
     * Slot-less entity type: read returns a bare instance and write returns {}.
     */
    public static class paymentCode implements EntityType {
        public static paymentCode read(JsonNode arg) {
            paymentCode res = new paymentCode();
            return res;
        }

        public static ObjectNode write(paymentCode arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public paymentCode() {
        }
    }

    /**
     * Entity type with five optional slots: whose and text as String, contains_image and
     * check_messgae as Boolean, and number_image as Integer. The JSON keys are the field names
     * spelled exactly as declared, while the accessors use camel-case forms.
     */
    public static class moments implements EntityType {
        private Optional<Slot<String>> whose = Optional.empty();
        private Optional<Slot<String>> text = Optional.empty();
        private Optional<Slot<Boolean>> contains_image = Optional.empty();
        private Optional<Slot<Integer>> number_image = Optional.empty();
        private Optional<Slot<Boolean>> check_messgae = Optional.empty();

        /**
         * Reads the five keys independently, so a key missing from the node leaves that slot
         * empty. Only these exact spellings are checked, and any other key is ignored without
         * error.
         */
        public static moments read(JsonNode arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            moments res = new moments();
            if (arg.has("whose")) {
                res.setWhose(IntentUtils.readSlot(arg.get("whose"), String.class));
            }
            if (arg.has("text")) {
                res.setText(IntentUtils.readSlot(arg.get("text"), String.class));
            }
            if (arg.has("contains_image")) {
                res.setContainsImage(IntentUtils.readSlot(arg.get("contains_image"), Boolean.class));
            }
            if (arg.has("number_image")) {
                res.setNumberImage(IntentUtils.readSlot(arg.get("number_image"), Integer.class));
            }
            if (arg.has("check_messgae")) {
                res.setCheckMessgae(IntentUtils.readSlot(arg.get("check_messgae"), Boolean.class));
            }
            return res;
        }

        /**
         * Writes only present slots, in the order whose, text, contains_image, number_image,
         * check_messgae. After read then write, the output keeps exactly those recognised keys
         * that were present in the input.
         */
        public static ObjectNode write(moments arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            if (arg.whose.isPresent()) {
                res.set("whose", IntentUtils.writeSlot(arg.whose.get()));
            }
            if (arg.text.isPresent()) {
                res.set("text", IntentUtils.writeSlot(arg.text.get()));
            }
            if (arg.contains_image.isPresent()) {
                res.set("contains_image", IntentUtils.writeSlot(arg.contains_image.get()));
            }
            if (arg.number_image.isPresent()) {
                res.set("number_image", IntentUtils.writeSlot(arg.number_image.get()));
            }
            if (arg.check_messgae.isPresent()) {
                res.set("check_messgae", IntentUtils.writeSlot(arg.check_messgae.get()));
            }
            return res;
        }

        public Optional<Slot<Boolean>> getCheckMessgae() {
            return this.check_messgae;
        }

        public Optional<Slot<Boolean>> getContainsImage() {
            return this.contains_image;
        }

        public Optional<Slot<Integer>> getNumberImage() {
            return this.number_image;
        }

        public Optional<Slot<String>> getText() {
            return this.text;
        }

        public Optional<Slot<String>> getWhose() {
            return this.whose;
        }

        public moments setCheckMessgae(Slot<Boolean> value) {
            this.check_messgae = Optional.ofNullable(value);
            return this;
        }

        public moments setContainsImage(Slot<Boolean> value) {
            this.contains_image = Optional.ofNullable(value);
            return this;
        }

        public moments setNumberImage(Slot<Integer> value) {
            this.number_image = Optional.ofNullable(value);
            return this;
        }

        public moments setText(Slot<String> value) {
            this.text = Optional.ofNullable(value);
            return this;
        }

        public moments setWhose(Slot<String> value) {
            this.whose = Optional.ofNullable(value);
            return this;
        }

        public moments() {
        }
    }

    /**
     * Entity type with one optional Integer slot, stored under the JSON key number.
     */
    public static class image implements EntityType {
        private Optional<Slot<Integer>> number = Optional.empty();

        /**
         * The number key is read only when present; for {} the result has an empty number slot.
         */
        public static image read(JsonNode arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            image res = new image();
            if (arg.has("number")) {
                res.setNumber(IntentUtils.readSlot(arg.get("number"), Integer.class));
            }
            return res;
        }

        public static ObjectNode write(image arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            if (arg.number.isPresent()) {
                res.set("number", IntentUtils.writeSlot(arg.number.get()));
            }
            return res;
        }

        public Optional<Slot<Integer>> getNumber() {
            return this.number;
        }

        public image setNumber(Slot<Integer> value) {
            this.number = Optional.ofNullable(value);
            return this;
        }

        public image() {
        }
    }

    /**
     * Slot-less entity type: read ignores the node and write always returns a new empty object.
     */
    public static class groupAA implements EntityType {
        public static groupAA read(JsonNode arg) {
            groupAA res = new groupAA();
            return res;
        }

        public static ObjectNode write(groupAA arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public groupAA() {
        }
    }

    /**
     * Entity type with one optional String slot, stored under the JSON key with.
     */
    public static class conversationHistory implements EntityType {
        private Optional<Slot<String>> with = Optional.empty();

        public static conversationHistory read(JsonNode arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            conversationHistory res = new conversationHistory();
            if (arg.has("with")) {
                res.setWith(IntentUtils.readSlot(arg.get("with"), String.class));
            }
            return res;
        }

        /**
         * Adds with only when the slot is present; otherwise the result is {}.
         */
        public static ObjectNode write(conversationHistory arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            if (arg.with.isPresent()) {
                res.set("with", IntentUtils.writeSlot(arg.with.get()));
            }
            return res;
        }

        public Optional<Slot<String>> getWith() {
            return this.with;
        }

        public conversationHistory setWith(Slot<String> value) {
            this.with = Optional.ofNullable(value);
            return this;
        }

        public conversationHistory() {
        }
    }

    /**
     * Slot-less entity type: read ignores its argument and write yields {}.
     */
    public static class collection implements EntityType {
        public static collection read(JsonNode arg) {
            collection res = new collection();
            return res;
        }

        public static ObjectNode write(collection arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public collection() {
        }
    }

    /**
     * Slot-less entity type with the same empty read and write pair as the others above.
     */
    public static class broadcast implements EntityType {
        public static broadcast read(JsonNode arg) {
            broadcast res = new broadcast();
            return res;
        }

        public static ObjectNode write(broadcast arg) {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            return res;
        }

        public broadcast() {
        }
    }

    /**
     * Entity type with one optional String slot, stored under the JSON key name.
     */
    public static class applet implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        /**
         * Sets name only when the node has that key, and ignores every other key.
         */
        public static applet read(JsonNode arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            applet res = new applet();
            if (arg.has("name")) {
                res.setName(IntentUtils.readSlot(arg.get("name"), String.class));
            }
            return res;
        }

        public static ObjectNode write(applet arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode res = IntentUtils.objectMapper.createObjectNode();
            if (arg.name.isPresent()) {
                res.set("name", IntentUtils.writeSlot(arg.name.get()));
            }
            return res;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public applet setName(Slot<String> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }

        public applet() {
        }
    }

    /**
     * Leaves the choice and construction of the nested entity type to IntentUtils.readEntityType,
     * passing the domain name WeChat and the intent; the one-argument constructor then stores the
     * result as entity_type. Raw types are used, so the caller receives an unparameterised WeChat.
     */
    public static WeChat read(JsonNode arg, Optional<String> intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        WeChat res = new WeChat<>(IntentUtils.readEntityType(arg, "WeChat", intent));
        return res;
    }

    /**
     * Serialises only entity_type, and the WeChat wrapper adds no keys of its own. The cast
     * requires IntentUtils.writeEntityType to return an ObjectNode; any other node type raises
     * ClassCastException.
     */
    public static JsonNode write(WeChat arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode res = (ObjectNode) IntentUtils.writeEntityType(arg.entity_type);
        return res;
    }

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public WeChat() {
    }

    /**
     * Returns the same field as getEntityType and overrides the IntentionEntity member that
     * exposes the carried type.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Replaces the carried type and returns this for chaining. No null check is made, so passing
     * null restores the state of the no-argument constructor.
     */
    @Required
    public WeChat setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public WeChat(T arg_entity_type) {
        this.entity_type = arg_entity_type;
    }
}
