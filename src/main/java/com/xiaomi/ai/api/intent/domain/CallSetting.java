/*
 * Defines the CallSetting intent entity, which has no slots: only the required entity type, chosen
 * by T from two nested variants. read resolves that type from the node using the domain name
 * "CallSetting", and write returns the entity type's JSON object unchanged.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class CallSetting<T extends EntityType> extends IntentionEntity<T,general> {
	public CallSetting(T entity_type) {
		this.entity_type = entity_type;
	}
	
	/**
	 * Carries no fields: read ignores the node, and write returns an empty object. whiteList below
	 * works the same way.
	 */
	public static class blockList implements EntityType {
		public static blockList read(JsonNode node) { return new blockList(); }
		public static ObjectNode write(blockList list) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class whiteList implements EntityType {
		public static whiteList read(JsonNode node) { return new whiteList(); }
		public static ObjectNode write(whiteList list) { return IntentUtils.objectMapper.createObjectNode(); }
	}

	@Required
	private T entity_type;
	@Required
	public T getEntityType() { return entity_type; }
	@Required
	public CallSetting setEntityType(T entity_type) { this.entity_type = entity_type; return this; }
	/**
	 * Leaves entity_type null until setEntityType is called.
	 */
	public CallSetting() { }
	@Override
	public T entityType() {
		return entity_type;
	}
	
	/**
	 * Keys other than those readEntityType uses are ignored, because there are no slots to fill.
	 */
	public static CallSetting read(JsonNode node, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		CallSetting entity = new CallSetting(IntentUtils.readEntityType(node, "CallSetting", entityTypeName));
		return entity;
	}
	
	public static JsonNode write(CallSetting entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// The cast throws ClassCastException if writeEntityType returns anything other than an
		// object node.
		ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);
		return node;
	}
}
