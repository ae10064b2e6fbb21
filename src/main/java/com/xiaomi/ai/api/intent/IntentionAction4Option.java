/*
 * Appends three optional entities after the object in the order __2(), __3(), __4(), skipping
 * absent ones. For example, with only __4() present the list is [object, the __4() entity].
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Pair;

import java.util.List;
import optional.Optional;

public abstract class IntentionAction4Option<
        A extends IntentionEntity<?, ?>,
        B extends IntentionEntity<?, ?>,
        C extends IntentionEntity<?, ?>,
        D extends IntentionEntity<?, ?>>
    extends IntentionAction1<A> {

  public IntentionAction4Option(A subject) {
    super(subject);
  }

  public abstract Pair<String, Optional<B>> __2();

  public abstract Pair<String, Optional<C>> __3();

  public abstract Pair<String, Optional<D>> __4();

  @Override
  public List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
    List<Pair<String, IntentionEntity<?, ?>>> list = super.entityNames();
    append(__2(), list);
    append(__3(), list);
    append(__4(), list);
    return list;
  }
}
