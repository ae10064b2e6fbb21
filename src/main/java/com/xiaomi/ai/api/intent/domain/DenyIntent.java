/*
 * Represents a deny intent with no slots: read ignores the JSON content and returns a new empty
 * instance, write always yields an empty JSON object, and entityType builds a new general on each
 * call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DenyIntent<T extends EntityType> extends IntentionEntity<T,general> {
  public DenyIntent() {
  }


  public static DenyIntent read(JsonNode json, Optional<String> id) {
    final DenyIntent result = new DenyIntent();
    
    return result;
  }

  public static JsonNode write(DenyIntent value) {
    final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

    
    return root;
  }


  @Override
  public T entityType() {
    return (T) new general();
  }

}
