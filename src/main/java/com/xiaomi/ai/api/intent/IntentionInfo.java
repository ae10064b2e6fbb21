/*
 * Meta information for an intention: domain, query text, score, dialog status and several optional
 * fields. read builds an instance from JSON field by field, and any key that is missing keeps its
 * default (null, 0.0 or an empty Optional). The constructors set progressively more fields, and
 * those they do not take keep the same defaults.
 */
package com.xiaomi.ai.api.intent;

import optional.Optional;
import com.fasterxml.jackson.databind.JsonNode;

public class IntentionInfo {
  private String domain;
  private String query;
  private double score;
  private DialogStatus dialog_status;
  /**
   * Starts empty, so instances from read or from the shorter constructors hold empty Optionals
   * rather than null.
   */
  private Optional<Integer> dialog_round = Optional.empty();
  private Optional<String> experiment = Optional.empty();
  private Optional<Boolean> scenario = Optional.empty();
  private Optional<Confidence> confidence = Optional.empty();
  private Optional<Integer> dialog_trace_index = Optional.empty();

  /**
   * A field is parsed only when its key exists. has() is also true for an explicit JSON null, so
   * for the optional fields Optional.ofNullable turns a null from fromJsonNode into empty.
   */
  public static IntentionInfo read(JsonNode node) {
    IntentionInfo info = new IntentionInfo();
    if (node.has("domain")) {
      info.setDomain(IntentUtils.fromJsonNode(node.get("domain"), String.class));
    }

    if (node.has("query")) {
      info.setQuery(IntentUtils.fromJsonNode(node.get("query"), String.class));
    }
    if (node.has("score") && !node.get("score").isNull()) {
      // A null score value keeps the default rather than being unboxed into the double setter.
      info.setScore(IntentUtils.fromJsonNode(node.get("score"), Double.class));
    }
    if (node.has("dialog_status")) {
      // The status arrives as a string and is mapped through DialogStatus.read.
      info.setDialogStatus(
          DialogStatus.read(IntentUtils.fromJsonNode(node.get("dialog_status"), String.class)));
    }

    if (node.has("dialog_round")) {
      info.setDialogRound(
          Optional.ofNullable(IntentUtils.fromJsonNode(node.get("dialog_round"), Integer.class)));
    }

    if (node.has("experiment")) {
      info.setExperiment(
          Optional.ofNullable(IntentUtils.fromJsonNode(node.get("experiment"), String.class)));
    }
    if (node.has("scenario")) {
      info.setScenario(
          Optional.ofNullable(IntentUtils.fromJsonNode(node.get("scenario"), Boolean.class)));
    }
    if (node.has("confidence")) {
      info.setConfidence(
          Optional.ofNullable(IntentUtils.fromJsonNode(node.get("confidence"), Confidence.class)));
    }
    if (node.has("dialog_trace_index")) {
      info.setDialog_trace_index(
          Optional.ofNullable(
              IntentUtils.fromJsonNode(node.get("dialog_trace_index"), Integer.class)));
    }
    return info;
  }

  /**
   * Sets every field except dialog_trace_index, which stays empty.
   */
  public IntentionInfo(
      String domain,
      String query,
      double score,
      DialogStatus dialog_status,
      Optional<Integer> dialog_round,
      Optional<String> experiment,
      Optional<Boolean> scenario,
      Optional<Confidence> confidence) {
    this.domain = domain;
    this.query = query;
    this.score = score;
    this.dialog_status = dialog_status;
    this.dialog_round = dialog_round;
    this.experiment = experiment;
    this.scenario = scenario;
    this.confidence = confidence;
  }

  /**
   * confidence and dialog_trace_index stay empty.
   */
  public IntentionInfo(
      String domain,
      String query,
      double score,
      DialogStatus dialog_status,
      Optional<Integer> dialog_round,
      Optional<String> experiment,
      Optional<Boolean> scenario) {
    this.domain = domain;
    this.query = query;
    this.score = score;
    this.dialog_status = dialog_status;
    this.dialog_round = dialog_round;
    this.experiment = experiment;
    this.scenario = scenario;
  }

  public IntentionInfo(
      String domain,
      String query,
      double score,
      DialogStatus dialog_status,
      Optional<Integer> dialog_round,
      Optional<String> experiment) {
    this.domain = domain;
    this.query = query;
    this.score = score;
    this.dialog_status = dialog_status;
    this.dialog_round = dialog_round;
    this.experiment = experiment;
  }

  /**
   * Defaults the status to FINISH. The no-arg constructor, and read without a "dialog_status" key,
   * leave it null instead.
   */
  public IntentionInfo(String domain, String query, double score) {
    this.domain = domain;
    this.query = query;
    this.score = score;
    this.dialog_status = DialogStatus.FINISH;
  }

  /**
   * Every optional field stays empty.
   */
  public IntentionInfo(String domain, String query, double score, DialogStatus dialog_status) {
    this.domain = domain;
    this.query = query;
    this.score = score;
    this.dialog_status = dialog_status;
  }

  public IntentionInfo() {}

  public String getDomain() {
    return domain;
  }

  public Optional<String> getExperiment() {
    return experiment;
  }

  public String getQuery() {
    return query;
  }

  public double getScore() {
    return score;
  }

  public DialogStatus getDialogStatus() {
    return dialog_status;
  }

  public Optional<Integer> getDialogRound() {
    return dialog_round;
  }

  /**
   * Returns the same field as getDialogRound; both names read dialog_round.
   */
  public Optional<Integer> getDialog_round() {
    return dialog_round;
  }

  public Optional<Boolean> getScenario() {
    return scenario;
  }

  public Optional<Confidence> getConfidence() {
    return confidence;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public void setScore(double score) {
    this.score = score;
  }

  public void setExperiment(Optional<String> experiment) {
    this.experiment = experiment;
  }

  public void setDialogStatus(DialogStatus dialogStatus) {
    this.dialog_status = dialogStatus;
  }

  public void setDialogRound(Optional<Integer> dialogRound) {
    this.dialog_round = dialogRound;
  }

  /**
   * Writes the same field as setDialogRound.
   */
  public void setDialog_round(Optional<Integer> dialog_round) {
    this.dialog_round = dialog_round;
  }

  public void setScenario(Optional<Boolean> scenario) {
    this.scenario = scenario;
  }

  public void setConfidence(Optional<Confidence> confidence) {
    this.confidence = confidence;
  }

  public Optional<Integer> getDialog_trace_index() {
    return dialog_trace_index;
  }

  public void setDialog_trace_index(Optional<Integer> dialog_trace_index) {
    this.dialog_trace_index = dialog_trace_index;
  }
}
