/*
 * Base for actions whose first entity is stored under the key "object". actionName builds the
 * ActionName from the runtime subclass's simple name and the (key, EntityName) pairs from
 * entityNames. Subclasses add entities by overriding entityNames and calling super first, which
 * keeps "object" first.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.ai.api.intent.action.ActionName;
import com.xiaomi.ai.api.intent.action.EntityName;
import com.xiaomi.common.Pair;

import java.util.ArrayList;
import java.util.List;
import optional.Optional;

public abstract class IntentionAction1<A extends IntentionEntity<?, ?>> implements IntentionAction {
  private A object;

  public IntentionAction1(A object) {
    this.object = object;
  }

  @Override
  public ActionName actionName() {
    // The runtime subclass name is used, so renaming a subclass changes the action name it
    // produces.
    String actionTypeName = getClass().getSimpleName();
    List<Pair<String, EntityName>> svoPairs = new ArrayList<>();
    for (Pair<String, IntentionEntity<?, ?>> v : entityNames()) {
      svoPairs.add(Pair.of(v.left, v.right.entityName()));
    }
    return ActionName.newInstance(actionTypeName, svoPairs);
  }

  public Pair<String, A> __1() {
    return Pair.of("object", object);
  }

  /**
   * Adds the pair only when its Optional is present, then returns the same list it mutated.
   */
  public <T extends IntentionEntity<?, ?>> List<Pair<String, IntentionEntity<?, ?>>> append(
      Pair<String, Optional<T>> pair, List<Pair<String, IntentionEntity<?, ?>>> list) {
    if (pair.right.isPresent()) {
      list.add(Pair.of(pair.left, pair.right.get()));
    }
    return list;
  }

  /**
   * Gets a list of {@link IntentionEntity}.
   *
   * @return IntentionEntity list
   */
  public List<Pair<String, IntentionEntity<?, ?>>> entityNames() {
    List<Pair<String, IntentionEntity<?, ?>>> list = new ArrayList<>();
    list.add(Pair.of(__1().left, __1().right));
    return list;
  }
}
