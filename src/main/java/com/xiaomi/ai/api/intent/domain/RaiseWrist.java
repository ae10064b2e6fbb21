/*
 * Carries no data: read ignores the node and the prefix, write returns an empty object node, and
 * entityType creates a new general instance on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class RaiseWrist<T extends EntityType> extends IntentionEntity<T, general> {

  public RaiseWrist() {}

  public static RaiseWrist read(JsonNode node, Optional<String> prefix)  {
    RaiseWrist<EntityType> entity = new RaiseWrist<EntityType>();


    return entity;
  }

  public static JsonNode write(RaiseWrist value)  {
    ObjectNode node =  IntentUtils.objectMapper.createObjectNode();

    return node;
  }


  @Override
  public T entityType() {
    // The cast to T is unchecked, since T is erased at runtime.
    return (T) new general();
  }
}
