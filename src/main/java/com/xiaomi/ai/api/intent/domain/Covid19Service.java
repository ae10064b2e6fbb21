/*
 * Holds a COVID-19 service intent with a single required service_name slot and a general entity
 * type. read always reads that slot from the node's service_name key and write always emits it, so
 * the two are symmetric.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class Covid19Service<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private Slot<String> service_name;

    public Covid19Service() {
    }

    public Covid19Service(Slot<String> service_name) {
        this.service_name = service_name;
    }

    /**
     * Unlike the optional slots elsewhere, service_name is read without a node.has check. A node
     * lacking the key therefore passes the null from Jackson's node.get straight to
     * IntentUtils.readSlot.
     */
    public static Covid19Service read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Covid19Service service = new Covid19Service<>();
        service.setServiceName(IntentUtils.readSlot(node.get("service_name"), String.class));

        return service;
    }

    public static JsonNode write(Covid19Service entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        node.set("service_name", IntentUtils.writeSlot(entity.getServiceName()));
        return node;
    }

    /**
     * Returns a new general on each call through an unchecked cast to T; the class's type
     * parameter plays no part.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    @Required
    public Slot<String> getServiceName() {
        return this.service_name;
    }

    @Required
    public Covid19Service setServiceName(Slot<String> service_name) {
        this.service_name = service_name;
        return this;
    }
}
