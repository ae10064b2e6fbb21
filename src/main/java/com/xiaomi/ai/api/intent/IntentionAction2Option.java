/*
 * Like the two-entity base, but the second entity is optional. When __2() holds an empty Optional,
 * entityNames has only the object, so the action name lists one entity.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Pair;

import java.util.List;
import optional.Optional;

public abstract class IntentionAction2Option<
        A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
    extends IntentionAction1<A> {
  public IntentionAction2Option(A subject) {
    super(subject);
  }

  public abstract Pair<String, Optional<B>> __2();

  @Override
  public List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
    List<Pair<String, IntentionEntity<?, ?>>> list = super.entityNames();
    append(__2(), list);
    return list;
  }
}
