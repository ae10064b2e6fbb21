package com.xiaomi.ai.api.intent;

import com.xiaomi.ai.api.intent.action.EntityName;
import optional.Optional;

/**
 * Entity whose name is the subclass simple name, with a type from entityType().
 */
public abstract class IntentionEntity<A extends EntityType, B extends EntityType> {

  public abstract A entityType();

  public EntityName entityName() {
    Class<?> typeClass = entityType().getClass();
    // A general type is recorded as no type at all; any other type is named by its class simple
    // name.
    return new EntityName(
        getClass().getSimpleName(),
        typeClass == general.class
            ? Optional.empty()
            : Optional.of(typeClass.getSimpleName()));
  }
}
