/*
 * Represents an entity with no data. read ignores both arguments and returns a new instance, and
 * write always yields a fresh empty object node whatever value it is given.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class RandomSelect<T extends EntityType> extends IntentionEntity<T, general> {

  public RandomSelect() {}

  public static RandomSelect read(JsonNode node, Optional<String> prefix)  {
    RandomSelect<EntityType> entity = new RandomSelect<EntityType>();


    return entity;
  }

  public static JsonNode write(RandomSelect value)  {
    ObjectNode node =  IntentUtils.objectMapper.createObjectNode();

    return node;
  }


  @Override
  public T entityType() {
    // Each call builds a new general, and the cast to T is unchecked.
    return (T) new general();
  }
}
