package com.xiaomi.ai.api.intent;

import optional.a_2;

/**
 * Every field starts as an empty a_2, so a default-constructed Confidence holds no values rather
 * than nulls.
 */
public class Confidence {
  private a_2<Boolean> strong = a_2.a();
  private a_2<Boolean> hit_key_slots = a_2.a();
  private a_2<Boolean> exact_entity = a_2.a();
  private a_2<Double> entity_degree = a_2.a();
  private a_2<Boolean> hit_white = a_2.a();
  private a_2<Double> effective_ratio;

  public Confidence() {
    effective_ratio = a_2.a();
  }

  public a_2<Double> getEffective_ratio() {
    return effective_ratio;
  }

  public a_2<Double> getEntity_degree() {
    return entity_degree;
  }

  public a_2<Boolean> getExact_entity() {
    return exact_entity;
  }

  public a_2<Boolean> getHit_key_slots() {
    return hit_key_slots;
  }

  public a_2<Boolean> getHit_white() {
    return hit_white;
  }

  public a_2<Boolean> getStrong() {
    return strong;
  }

  public void setEffective_ratio(a_2<Double> effective_ratio) {
    this.effective_ratio = effective_ratio;
  }

  public void setEntity_degree(a_2<Double> entity_degree) {
    this.entity_degree = entity_degree;
  }

  public void setExact_entity(a_2<Boolean> exact_entity) {
    this.exact_entity = exact_entity;
  }

  public void setHit_key_slots(a_2<Boolean> hit_key_slots) {
    this.hit_key_slots = hit_key_slots;
  }

  public void setHit_white(a_2<Boolean> hit_white) {
    this.hit_white = hit_white;
  }

  public void setStrong(a_2<Boolean> strong) {
    this.strong = strong;
  }

  /**
   * Fields are taken as given, so passing null here leaves nulls where the no-arg constructor
   * would leave empty values.
   */
  public Confidence(a_2<Boolean> strong, a_2<Boolean> hit_key_slots, a_2<Boolean> exact_entity, a_2<Double> entity_degree, a_2<Boolean> hit_white, a_2<Double> effective_ratio) {
    // The value built here is discarded; it assigns nothing.
    a_2.a();
    this.strong = strong;
    this.hit_key_slots = hit_key_slots;
    this.exact_entity = exact_entity;
    this.entity_degree = entity_degree;
    this.hit_white = hit_white;
    this.effective_ratio = effective_ratio;
  }
}
