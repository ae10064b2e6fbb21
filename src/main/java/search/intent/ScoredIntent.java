/*
 * Holds one intent result for a query: its domain, action, score, probability, completeness flag
 * and Gson JSON details. Instances are built empty or by copying another, filled through setters,
 * and sort by score with the highest first. The copy constructor copies each field's value, so a
 * copy shares the original's JSON objects and array.
 */
package search.intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ScoredIntent implements Comparable<ScoredIntent>{
  private String query;
  private String domain;
  private JsonObject intentionInfo;
  private double score;

  private String action;
  private boolean complete;
  private double prob;
  private JsonArray optIntentions;
  private JsonObject debugInfo;

  public String getAction() {
    return action;
  }

  public JsonObject getDebugInfo() {
    return debugInfo;
  }

  public String getDomain() {
    return domain;
  }

  public JsonObject getIntentionInfo() {
    return intentionInfo;
  }

  public JsonArray getOptIntentions() {
    return optIntentions;
  }

  public double getProb() {
    return prob;
  }

  public String getQuery() {
    return query;
  }

  public double getScore() {
    return score;
  }

  public boolean isComplete() {
    return complete;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  public void setDebugInfo(JsonObject debugInfo) {
    this.debugInfo = debugInfo;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setIntentionInfo(JsonObject intentionInfo) {
    this.intentionInfo = intentionInfo;
  }

  public void setOptIntentions(JsonArray optIntentions) {
    this.optIntentions = optIntentions;
  }

  public void setProb(double prob) {
    this.prob = prob;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public void setScore(double score) {
    this.score = score;
  }

  /**
   * Makes a shallow copy: JSON fields are assigned by reference, so adding a key to the copy's
   * debugInfo also changes rhs's debugInfo.
   */
  public ScoredIntent(ScoredIntent rhs) {
    query = rhs.query;
    domain = rhs.domain;
    score = rhs.score;
    action = rhs.action;
    complete = rhs.complete;
    prob = rhs.prob;
    optIntentions = rhs.optIntentions;
    debugInfo = rhs.debugInfo;
    intentionInfo = rhs.intentionInfo;
  }

  @Override
  public int compareTo(ScoredIntent r) {
    // The arguments are swapped to give descending order: with this.score 0.9 and r.score 0.5, the
    // result is -1, so this sorts first. Under Double.compare a NaN score ranks above every
    // number, so NaN entries sort ahead of all others.
    return Double.compare(r.score, this.score);
  }

  /**
   * Only debugInfo and intentionInfo start as empty objects; optIntentions, query, domain and
   * action stay null until they are set.
   */
  public ScoredIntent() {
    debugInfo = new JsonObject();
    intentionInfo = new JsonObject();
  }
}
