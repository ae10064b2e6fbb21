/*
 * Models a developer-option intent that holds no slots, so read never inspects its JSON argument
 * and returns a blank instance, write always returns an empty object node, and entityType builds a
 * fresh general on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DeveloperOption<T extends EntityType> extends IntentionEntity<T,general> {
  public DeveloperOption() {
  }


  public static DeveloperOption read(JsonNode json, Optional<String> id) {
    final DeveloperOption result = new DeveloperOption();
    
    return result;
  }

  public static JsonNode write(DeveloperOption value) {
    final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

    
    return root;
  }


  @Override
  public T entityType() {
    return (T) new general();
  }

}
