/*
 * Maps a QQ intent entity to and from JSON; the entity has no slots of its own, and all its
 * content lives in its entity type. `read` resolves that type through `IntentUtils.readEntityType`
 * with the domain name and path segment. `write` returns what `writeEntityType` produces for it.
 * Some nested types have no fields (`addFriend`, `voiceChat`, `videoChat`, `scan`, `createGroup`):
 * their `read` ignores the node and their `write` yields an empty object. Others have optional
 * slots (`moments`, `contacts`, `message`, `redPacket`) and copy each key only when it is present.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class QQ<T extends EntityType> extends IntentionEntity<T,general> {


    @Required
    private T entity_type;

    public static QQ read(JsonNode node, Optional<String> pathSeg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Nothing else is read from the node here, so the result depends only on what
        // `readEntityType` resolves.
        QQ entity = new QQ(IntentUtils.readEntityType(node, "QQ",pathSeg));
        return entity;
    }

    public static JsonNode write(QQ entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // QQ adds no keys of its own, so the node from `writeEntityType` is returned unchanged
        // after the cast.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return node;
    }

    @Override
    public T entityType() {
        // Returns the stored field, which stays null after the no-arg constructor until
        // `setEntityType` is called.
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public QQ setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Leaves `entity_type` null; `read` never calls this and uses the one-argument constructor
     * instead.
     */
    public QQ() {

    }

    public QQ(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Like `contacts` and `message`, holds a single optional string slot and emits its key only
     * when set; the three differ only in key name.
     */
    public static class moments implements EntityType {

        private Optional<Slot<String>> whose = Optional.empty();

        public static moments read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            moments entity = new moments();
            if (node.has("whose")) {
                entity.setWhose(IntentUtils.readSlot(node.get("whose"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(moments entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // No cast is needed because `moments` is not generic, so `whose.get()` keeps its
            // `Slot` type.
            if (entity.whose.isPresent()) {
                node.set("whose", IntentUtils.writeSlot(entity.whose.get()));
            }
            return node;
        }

        public Optional<Slot<String>> getWhose() {
            return whose;
        }

        public moments setWhose(Slot<String> whose) {
            this.whose = Optional.ofNullable(whose);
            return this;
        }

    }

    public static class contacts implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public static contacts read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            contacts entity = new contacts();
            // The `name` slot is read only when the key exists. For input with no "name" key,
            // `getName()` is empty and `write` emits `{}`.
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(contacts entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return node;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public contacts setName(Slot<String> name) {
            // Goes through `Optional.ofNullable`, so `write`'s `isPresent` check alone decides
            // whether "name" is emitted.
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * One of five field-less types here: `read` ignores the node and `write` returns a new empty
     * object.
     */
    public static class addFriend implements EntityType {


        public static addFriend read(JsonNode node) {
            addFriend entity = new addFriend();
            return entity;
        }

        public static ObjectNode write(addFriend entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class voiceChat implements EntityType {


        public static voiceChat read(JsonNode node) {
            voiceChat entity = new voiceChat();
            return entity;
        }

        public static ObjectNode write(voiceChat entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class videoChat implements EntityType {


        public static videoChat read(JsonNode node) {
            videoChat entity = new videoChat();
            return entity;
        }

        public static ObjectNode write(videoChat entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class message implements EntityType {

        private Optional<Slot<String>> text = Optional.empty();

        public static message read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            message entity = new message();
            // Same pattern under the key "text": a present key gives a filled slot, and an absent
            // key gives an empty `Optional` with nothing written.
            if (node.has("text")) {
                entity.setText(IntentUtils.readSlot(node.get("text"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(message entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.text.isPresent()) {
                node.set("text", IntentUtils.writeSlot(entity.text.get()));
            }
            return node;
        }

        public Optional<Slot<String>> getText() {
            return text;
        }

        public message setText(Slot<String> text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

    }

    public static class scan implements EntityType {


        public static scan read(JsonNode node) {
            scan entity = new scan();
            return entity;
        }

        public static ObjectNode write(scan entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    /**
     * The only nested type here with two slots; each is checked and written on its own, so either
     * may be present without the other.
     */
    public static class redPacket implements EntityType {

        /**
         * Input holding only an "amount" key yields an instance whose `message` stays empty, and
         * `write` then emits only "amount".
         */
        private Optional<Slot<Double>> amount = Optional.empty();
        private Optional<Slot<String>> message = Optional.empty();

        public static redPacket read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            redPacket entity = new redPacket();
            if (node.has("amount")) {
                entity.setAmount(IntentUtils.readSlot(node.get("amount"), Double.class));
            }
            if (node.has("message")) {
                entity.setMessage(IntentUtils.readSlot(node.get("message"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(redPacket entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.amount.isPresent()) {
                // Written in the same order as read, `amount` then `message`, each only if set.
                node.set("amount", IntentUtils.writeSlot(entity.amount.get()));
            }
            if (entity.message.isPresent()) {
                node.set("message", IntentUtils.writeSlot(entity.message.get()));
            }
            return node;
        }

        public Optional<Slot<Double>> getAmount() {
            return amount;
        }

        public Optional<Slot<String>> getMessage() {
            return message;
        }

        /**
         * Setters return `this` so `amount` and `message` can be set in one chained expression.
         */
        public redPacket setAmount(Slot<Double> amount) {
            this.amount = Optional.ofNullable(amount);
            return this;
        }

        public redPacket setMessage(Slot<String> message) {
            this.message = Optional.ofNullable(message);
            return this;
        }

    }

    public static class createGroup implements EntityType {


        public static createGroup read(JsonNode node) {
            createGroup entity = new createGroup();
            return entity;
        }

        public static ObjectNode write(createGroup entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }
}
