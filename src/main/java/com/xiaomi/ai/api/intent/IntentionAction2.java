/*
 * Adds a required second entity from __2(). entityNames lists the object first and the __2() pair
 * second, so the action name carries both entities in that order.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Pair;

import java.util.List;

public abstract class IntentionAction2<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
    extends IntentionAction1<A> {
  public IntentionAction2(A subject) {
    super(subject);
  }

  public abstract Pair<String, B> __2();

  @Override
  public List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
    List<Pair<String, IntentionEntity<?, ?>>> list = super.entityNames();
    list.add(Pair.of(__2().left, __2().right));
    return list;
  }
}
