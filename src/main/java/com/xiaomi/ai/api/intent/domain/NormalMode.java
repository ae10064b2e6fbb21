/*
 * Intention with no fields. read ignores both the node and the domain, write always returns a new
 * empty object, and the entity type is always general.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class NormalMode<T extends EntityType> extends IntentionEntity<T, general> {

  public static NormalMode read(JsonNode node, Optional<String> domain) {
    return new NormalMode();
  }

  public static JsonNode write(NormalMode ne) {
    return IntentUtils.objectMapper.createObjectNode();
  }

  @Override
  public T entityType() {
    // Builds a new general on each call and casts it to T without a check.
    return (T) new general();
  }
}
