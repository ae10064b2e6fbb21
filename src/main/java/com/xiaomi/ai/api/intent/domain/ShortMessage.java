/*
 * Represents a short-message intent with no fields: read ignores the JSON and slot name, and write
 * returns an empty object node.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * 短消息<br>
 *
 */
public class ShortMessage<T extends EntityType> extends IntentionEntity<T, general> {
  public static ShortMessage read(JsonNode jsonNode, Optional<String> slotName) {
    return new ShortMessage();
  }

  public static JsonNode write(ShortMessage param) {
    return IntentUtils.objectMapper.createObjectNode();
  }

  @Override
  public T entityType() {
    // Builds a new general instance on each call, whatever T is.
    return (T) new general();
  }
}
