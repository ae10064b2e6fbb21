/*
 * The value list of one intent slot, plus optional resolution, relation, expression, scores and
 * hits. Each factory wraps one value in a one-element list and sets the expression to that value's
 * toString. Every Optional field starts empty, while values stays null unless a constructor sets
 * it.
 */
package com.xiaomi.ai.api.intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import optional.Optional;

public class Slot<V> {

  /**
   * values.toString() throws NullPointerException for a null value.
   */
  public static <V> Slot<V> newInstance(V values) {

    List<V> vs = new ArrayList<>(1);
    vs.add(values);
    Slot<V> slot = new Slot<>(vs);
    slot.setExpression(Optional.ofNullable(values.toString()));

    return slot;
  }

  public static <V> Slot<V> newInstance(V values, List<Resolution> resolution) {
    Slot<V> slot = newInstance(values);
    // Optional.of throws NullPointerException for a null resolution list.
    slot.setResolution(Optional.of(resolution));
    slot.setExpression(Optional.ofNullable(values.toString()));

    return slot;
  }

  public static <V> Slot<V> newInstance(V values, Resolution resolution) {
    Slot<V> slot = newInstance(values);
    // Wraps the single resolution in a one-element list.
    List<Resolution> resolutionList = new ArrayList<>(1);
    resolutionList.add(resolution);
    slot.setResolution(Optional.of(resolutionList));
    slot.setExpression(Optional.ofNullable(values.toString()));

    return slot;
  }

  /** Slot resolution. */
  private Optional<List<Resolution>> resolution = Optional.empty();
  /** Set relation of slot values. */
  private Optional<ValueRelation> relation = Optional.empty();

  /**
   * Expression from speech recognition, like 复兴 can be treat as 伏兴, its expression should be 伏兴.
   */
  private Optional<String> expression = Optional.empty();

  /** Scores from intention configurations. */
  private Optional<List<Double>> scores = Optional.empty();
  /** Hits from intention configurations. */
  private Optional<Integer> hits = Optional.empty();

  /**
   * Values of slot.
   */
  private List<V> values;

  public Optional<String> getExpression() {
    return expression;
  }

  public Optional<Integer> getHits() {
    return hits;
  }

  public Optional<ValueRelation> getRelation() {
    return relation;
  }

  public Optional<List<Resolution>> getResolution() {
    return resolution;
  }

  public Optional<List<Double>> getScores() {
    return scores;
  }

  public List<V> getValues() {
    return values;
  }

  /**
   * Returns only the first value. It throws IndexOutOfBoundsException on an empty list, and
   * NullPointerException after the no-arg constructor, which leaves values null.
   */
  public V value() {
    return values.get(0);
  }

  public Slot() {}

  public Slot(List<V> values) {
    this.values = values;
  }

  /**
   * Sets Slot resolution.
   *
   * @param resolution resolution array
   * @return current object
   */
  public Slot<V> resolution(Resolution[] resolution) {
    // Arrays.asList gives a fixed-size list backed by the passed array, so later writes to the
    // array show through.
    this.resolution = Optional.of(Arrays.asList(resolution));
    return this;
  }

  public Optional<Double> score() {
    // Reports only the first score, and is empty when no scores are set. A present but empty list
    // throws at get(0).
    return Optional.ofNullable(scores.isPresent() ? scores.get().get(0) : null);
  }

  public void setExpression(Optional<String> expression) {
    this.expression = expression;
  }

  public void setHits(Optional<Integer> hits) {
    this.hits = hits;
  }

  public void setRelation(Optional<ValueRelation> relation) {
    this.relation = relation;
  }

  public void setResolution(Optional<List<Resolution>> resolution) {
    this.resolution = resolution;
  }

  public void setScores(Optional<List<Double>> scores) {
    this.scores = scores;
  }
}
