/*
 * Maps a QuickBall intention entity whose only data is its entity type, with a single nested
 * candidate type, setting, that carries no fields. read resolves the type from the node with the
 * name "QuickBall" and the prefix, and write returns the node IntentUtils.writeEntityType builds
 * for that type.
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

public class QuickBall<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Marker type: read ignores the node and write returns a fresh empty object node.
   */
  public static class setting implements EntityType {
    public static setting read(JsonNode node) {
      return new setting();
    }

    public static com.fasterxml.jackson.databind.node.ObjectNode write(setting value) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
  
  @Required
  private T entity_type;

  public QuickBall() {}

  public static QuickBall read(JsonNode node, Optional<String> prefix) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // No slot keys are read; any other content of the node is ignored.
    QuickBall<EntityType> entity = new QuickBall<EntityType>(IntentUtils.readEntityType(node, "QuickBall", prefix));


    return entity;
  }

  public static JsonNode write(QuickBall value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast requires writeEntityType to return an object node.
    ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);

    return node;
  }


  @Override
  public T entityType() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }
  @Required
  public QuickBall setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  
  public QuickBall(T entity_type) {
    super();
    this.entity_type = entity_type;
  }
}
