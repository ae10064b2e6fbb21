/*
 * Models a role-play intent whose only content is its entity type T. The static read resolves that
 * type under the intent name "RolePlay", and write returns exactly the node
 * IntentUtils.writeEntityType produces for it, adding no keys.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 关于角色扮演的意图 <br/>
 */
public class RolePlay<T extends EntityType> extends IntentionEntity<T, general>{
    /**
     * 默认构造函数
     */
    public RolePlay() {
    }

    /**
     * 构造函数 <br/>
     */
    @SuppressWarnings("unchecked")
    public RolePlay(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    /**
     * 实体类型
     */
    @Required
    private T entity_type;

    static public RolePlay read(JsonNode data, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        RolePlay entity = new RolePlay(IntentUtils.readEntityType(data, "RolePlay", entityName));
        return entity;
    }

    /**
     * The cast fails with a ClassCastException if writeEntityType returns something other than an
     * ObjectNode.
     */
    static public JsonNode write(RolePlay entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return node;
    }

    /**
     * Null after the no-argument constructor until setEntityType is called.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public RolePlay setEntityType(T x) {
        entity_type = x;
        return this;
    }
}
