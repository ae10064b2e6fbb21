package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Intent with no slots; read ignores its input and write always yields an empty object.
 */
public class DialStyle<T extends EntityType> extends IntentionEntity<T,general> {
  public DialStyle() {
  }


  public static DialStyle read(JsonNode json, Optional<String> id) {
    final DialStyle result = new DialStyle();
    
    return result;
  }

  public static JsonNode write(DialStyle value) {
    final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

    
    return root;
  }


  /**
   * A fresh general instance is returned every call, cast unchecked to T.
   */
  @Override
  public T entityType() {
    return (T) new general();
  }

}
