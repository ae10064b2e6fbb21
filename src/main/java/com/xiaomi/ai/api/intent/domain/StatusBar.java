/*
 * Models an intent entity with no slots and no stored entity type. entityType() returns a new
 * general instance on each call, read ignores both of its arguments and returns a fresh object,
 * and write always returns an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class StatusBar<T extends EntityType /* required */> extends IntentionEntity<T, general> {

  /**
   * Constructors for deserializer
   */
  public StatusBar() {
  }

  /**
   * entity 范型方法
   */
  @Override
  public T entityType() {
    return (T)new general();
  }

  /**
   * Entity deserializer from json
   */
  public static StatusBar read(JsonNode node, Optional<String> entityType) {
    StatusBar obj = new StatusBar();
    return obj;
  }

  /**
   * Entity serializer
   */
  public static JsonNode write(StatusBar obj) {
    ObjectNode node = IntentUtils.objectMapper.createObjectNode();
    return node;
  }
}
