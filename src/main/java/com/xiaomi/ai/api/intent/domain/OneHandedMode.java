/*
 * Intention that carries one entity-type variant and converts it to and from Jackson JSON. Both
 * directions go through IntentUtils under the tag "OneHandedMode". The only variant shown,
 * setting, has no fields.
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

public class OneHandedMode<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private T entity_type;

  public OneHandedMode() {
  }

  public OneHandedMode(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * IntentUtils.readEntityType resolves the variant from the node, the tag and the optional
   * domain, and the reflective exceptions propagate.
   */
  public static OneHandedMode read(JsonNode node, Optional<String> domain)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return new OneHandedMode<>(
        IntentUtils.readEntityType(node, "OneHandedMode", domain));
  }

  public static JsonNode write(OneHandedMode ne)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Serializes only the variant. The cast throws ClassCastException if the helper returns a node
    // that is not an ObjectNode.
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
  public OneHandedMode setEntityType(T entityType) {
    this.entity_type = entityType;
    return this;
  }

  /**
   * <h3>单手模式</h3>
   */
  public static class setting implements EntityType {

    /**
     * Ignores the node, since this variant holds no data.
     */
    public static setting read(JsonNode node) {
      return new setting();
    }

    /**
     * Always a fresh empty object, which matches read.
     */
    public static ObjectNode write(setting ne) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
