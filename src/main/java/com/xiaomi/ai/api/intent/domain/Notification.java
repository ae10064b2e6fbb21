/*
 * Intention that carries one entity-type variant and converts it to and from Jackson JSON by
 * delegating both directions to IntentUtils under the tag "Notification". The only variant shown,
 * folder, has no fields.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Notification<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private T entity_type;

  public Notification() {
  }

  public Notification(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * The variant is resolved by IntentUtils.readEntityType from the node, the tag and the optional
   * domain, and its reflective exceptions propagate.
   */
  public static Notification read(JsonNode node, Optional<String> domain)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return new Notification<>(
        IntentUtils.readEntityType(node, "Notification", domain));
  }

  public static JsonNode write(Notification ne)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Serializes the variant alone. The cast throws ClassCastException if the helper returns a
    // node that is not an ObjectNode.
    return (ObjectNode) IntentUtils.writeEntityType(ne.entity_type);
  }

  @Override
  public T entityType() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Notification setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  /**
   * <h3>通知栏</h3>
   */
  public static class folder implements EntityType {

    /**
     * Ignores the node because the variant holds no data, and returns a fresh instance.
     */
    public static folder read(JsonNode node) {
      return new folder();
    }

    /**
     * Always a new empty object, so nothing is lost against read.
     */
    public static ObjectNode write(folder ne) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
