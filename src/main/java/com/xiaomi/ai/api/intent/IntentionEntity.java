package com.xiaomi.ai.api.intent;

import action.EntityName;
import optional.Optional;

/**
 * Entity whose name is the subclass simple name, with a type from __1().
 */
public abstract class IntentionEntity<A extends EntityType, B extends EntityType> {

  public abstract A __1();

  public EntityName entityName() {
    Class<?> typeClass = __1().getClass();
    // A general type is recorded as no type at all; any other type is named by its class simple
    // name.
    return new EntityName(
        getClass().getSimpleName(),
        typeClass == general.class
            ? Optional.empty()
            : Optional.of(typeClass.getSimpleName()));
  }
}
