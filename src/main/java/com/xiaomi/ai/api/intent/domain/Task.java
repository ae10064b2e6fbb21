/*
 * Intent entity for a task, carrying a required entity type plus optional content, duration and
 * datetime slots. The static read builds an instance from a JSON node: it resolves the entity type
 * through IntentUtils first, then fills each slot whose key is present. write reverses this,
 * starting from the node written for the entity type and adding one key per present slot. Both
 * constructors start the optional fields empty, so their getters never return null. entity_type
 * stays null after the no-argument constructor until setEntityType is called.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Task<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marked required; read always supplies it through the constructor, unlike the optional slots
     * that read sets only when their keys exist.
     */
    @Required
    private T entity_type;

    private Optional<Slot<String>> content;

    private Optional<Slot<Miai.Duration>> duration;

    private Optional<Slot<Miai.Datetime>> datetime;

    /**
     * The optional slots start empty so that write can test isPresent on each one without a null
     * check.
     */
    public Task(T entityType) {
        content = Optional.empty();
        duration = Optional.empty();
        datetime = Optional.empty();

        this.entity_type = entityType;
    }

    public Task() {
        content = Optional.empty();
        duration = Optional.empty();
        datetime = Optional.empty();

    }

    /**
     * @return the value for the field entity_type
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }
    /**
     * @return the value for the field content
     */
    public Optional<Slot<String>> getContent() {
        return content;
    }

    /**
     * @return the value for the field datetime
     */
    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return datetime;
    }

    /**
     * @return the value for the field duration
     */
    public Optional<Slot<Miai.Duration>> getDuration() {
        return duration;
    }
    /**
     * @return the value for the field entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }
    /**
     * Set the values for the field content
     * @param content
     */
    public Task setContent(Slot<String> content) {
        // A null argument stores Optional.empty, which clears the slot so the next write omits its
        // key.
        this.content = Optional.ofNullable(content);
        return this;
    }

    /**
     * Set the values for the field datetime
     * @param datetime
     */
    public Task setDatetime(Slot<Miai.Datetime> datetime) {
        this.datetime = Optional.ofNullable(datetime);
        return this;
    }

    /**
     * Set the values for the field duration
     * @param duration
     */
    public Task setDuration(Slot<Miai.Duration> duration) {
        this.duration = Optional.ofNullable(duration);
        return this;
    }
    /**
     * Set the values for the field entity_type
     * @param entityType
     */
    @Required
    public Task setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public static Task read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved before any slot because the constructor needs it. A key
        // absent from the node leaves its slot empty.
        Task result = new Task(IntentUtils.readEntityType(node, "Task", name));
        if (node.has("content")) {
            result.setContent(IntentUtils.readSlot(node.get("content"), String.class));
        }
        if (node.has("duration")) {
            result.setDuration(IntentUtils.readSlot(node.get("duration"), Miai.Duration.class));
        }
        if (node.has("datetime")) {
            result.setDatetime(IntentUtils.readSlot(node.get("datetime"), Miai.Datetime.class));
        }
        return result;
    }
    public static JsonNode write(Task<?> target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type's node is cast to ObjectNode and becomes the base, so slot keys sit at
        // the same level as the entity-type data. For example, with content and datetime present
        // the result is that node plus content and datetime keys, and no duration key.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(target.entity_type);
        if (target.content.isPresent()) {
            result.set("content", IntentUtils.writeSlot(target.content.get()));
        }
        if (target.duration.isPresent()) {
            result.set("duration", IntentUtils.writeSlot(target.duration.get()));
        }
        if (target.datetime.isPresent()) {
            result.set("datetime", IntentUtils.writeSlot(target.datetime.get()));
        }
        return result;
    }
}
