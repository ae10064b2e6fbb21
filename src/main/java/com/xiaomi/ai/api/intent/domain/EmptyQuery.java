/*
 * Maps an empty-query intent to and from JSON. read resolves the entity type through
 * IntentUtils.readEntityType and then reads the required "latest_domain" string slot. write starts
 * from the entity-type node and adds that slot back under the same key. Both fields are required,
 * and the two-argument constructor sets them together.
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

public class EmptyQuery<T extends EntityType> extends IntentionEntity<T, general> {
    @Required private Slot<String> latest_domain;
    @Required private T entity_type;

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public static EmptyQuery read(JsonNode node, Optional<String> parentDomain) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        EmptyQuery intentionEntity = new EmptyQuery<>(IntentUtils.readEntityType(node, "EmptyQuery", parentDomain));
        // Read without a has check because the slot is required; a missing key hands readSlot the
        // null that JsonNode.get returns.
        intentionEntity.setLatestDomain(IntentUtils.readSlot(node.get("latest_domain"), String.class));
        return intentionEntity;
    }

    public static JsonNode write(EmptyQuery entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // Written unconditionally, so latest_domain must be set by a constructor or
        // setLatestDomain before write runs.
        node.set("latest_domain", IntentUtils.writeSlot(entity.latest_domain));
        return node;
    }

    public EmptyQuery() {
    }

    public EmptyQuery(T entityType, Slot<String> latestDomain) {
        this.entity_type = entityType;
        this.latest_domain = latestDomain;
    }

    /**
     * Leaves latest_domain null, so setLatestDomain must follow before write.
     */
    public EmptyQuery(T entityType) {
        this.entity_type = entityType;
    }

    @Required
    public Slot<String> getLatestDomain() {
        return this.latest_domain;
    }

    @Required
    public EmptyQuery setLatestDomain(Slot<String> latest_domain) {
        this.latest_domain = latest_domain;
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public EmptyQuery setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }
}
