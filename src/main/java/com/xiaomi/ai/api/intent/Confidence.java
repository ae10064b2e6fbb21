/*
 * Holds optional confidence signals for an intent result: four boolean flags and two double
 * scores, each wrapped in an Optional. Values are set either together through the six-argument
 * constructor or one at a time through the setters. The getters hand back the stored Optional
 * itself.
 */
package com.xiaomi.ai.api.intent;

import optional.Optional;

/**
 * Every field starts as an empty Optional, so a default-constructed Confidence holds no values rather
 * than nulls.
 */
public class Confidence {
  private Optional<Boolean> strong = Optional.empty();
  private Optional<Boolean> hit_key_slots = Optional.empty();
  private Optional<Boolean> exact_entity = Optional.empty();
  private Optional<Double> entity_degree = Optional.empty();
  private Optional<Boolean> hit_white = Optional.empty();
  /**
   * This field has no initializer, so only the no-argument constructor makes it empty; the
   * six-argument constructor takes whatever it is given.
   */
  private Optional<Double> effective_ratio;

  public Confidence() {
    effective_ratio = Optional.empty();
  }

  public Optional<Double> getEffective_ratio() {
    return effective_ratio;
  }

  public Optional<Double> getEntity_degree() {
    return entity_degree;
  }

  public Optional<Boolean> getExact_entity() {
    return exact_entity;
  }

  public Optional<Boolean> getHit_key_slots() {
    return hit_key_slots;
  }

  public Optional<Boolean> getHit_white() {
    return hit_white;
  }

  public Optional<Boolean> getStrong() {
    return strong;
  }

  /**
   * Setters store the argument as given, so passing null replaces the empty default with null and
   * the matching getter then returns null.
   */
  public void setEffective_ratio(Optional<Double> effective_ratio) {
    this.effective_ratio = effective_ratio;
  }

  public void setEntity_degree(Optional<Double> entity_degree) {
    this.entity_degree = entity_degree;
  }

  public void setExact_entity(Optional<Boolean> exact_entity) {
    this.exact_entity = exact_entity;
  }

  public void setHit_key_slots(Optional<Boolean> hit_key_slots) {
    this.hit_key_slots = hit_key_slots;
  }

  public void setHit_white(Optional<Boolean> hit_white) {
    this.hit_white = hit_white;
  }

  public void setStrong(Optional<Boolean> strong) {
    this.strong = strong;
  }

  /**
   * Arguments are stored as given, so a null argument leaves that field null rather than empty.
   */
  public Confidence(Optional<Boolean> strong, Optional<Boolean> hit_key_slots, Optional<Boolean> exact_entity, Optional<Double> entity_degree, Optional<Boolean> hit_white, Optional<Double> effective_ratio) {
    Optional.empty();
    this.strong = strong;
    this.hit_key_slots = hit_key_slots;
    this.exact_entity = exact_entity;
    this.entity_degree = entity_degree;
    this.hit_white = hit_white;
    this.effective_ratio = effective_ratio;
  }
}
