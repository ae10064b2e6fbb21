/*
 * The simplest IntentsWithRelation: a single intention plus an optional executor slot. It reports
 * itself as its only flattened relation. Its executors are the values of that slot.
 */
package com.xiaomi.ai.api.intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import optional.Optional;

public class SelfRelation extends IntentsWithRelation {
  private Intention intent;
  private Optional<Slot<IntentExecutor>> executor = Optional.empty();

  public SelfRelation(Intention intent) {
    this.intent = intent;
  }

  @Override
  public List<Intention> intents() {
    // Builds a new one-element list on each call, so changes to it do not affect this object.
    List<Intention> intents = new ArrayList<>(1);
    intents.add(intent);
    return intents;
  }

  @Override
  public List<IntentExecutor> executors() {
    if (!executor.isPresent()) {
      return new ArrayList<>(0);
    }
    // Returns the slot's own values list, not a copy, so edits to it change the slot.
    return executor.get().getValues();
  }

  @Override
  public List<SelfRelation> relationFlatten() {
    // Arrays.asList returns a fixed-size list that holds only this object.
    return Arrays.asList(this);
  }

  public Optional<Slot<IntentExecutor>> getExecutor() {
    return executor;
  }

  public Intention getIntent() {
    return intent;
  }

  public void setExecutor(Optional<Slot<IntentExecutor>> executor) {
    this.executor = executor;
  }

  public SelfRelation(Intention intent, Optional<Slot<IntentExecutor>> executor) {
    this.intent = intent;
    this.executor = executor;
  }
}
