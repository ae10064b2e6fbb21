/*
 * Appends two optional entities after the object, __2() before __3(). An absent one is skipped, so
 * if only __3() is present it becomes the second item in the list.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Pair;

import java.util.List;
import optional.Optional;

public abstract class IntentionAction3Option<
        A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>, C extends IntentionEntity<?, ?>>
    extends IntentionAction1<A> {

  public IntentionAction3Option(A subject) {
    super(subject);
  }

  public abstract Pair<String, Optional<B>> __2();

  public abstract Pair<String, Optional<C>> __3();

  @Override
  public List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
    List<Pair<String, IntentionEntity<?, ?>>> list = super.entityNames();
    append(__2(), list);
    append(__3(), list);
    return list;
  }
}
