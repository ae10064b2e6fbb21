/*
 * One resolved form of a slot value: the raw value, an optional skill value and optional extra
 * JSON.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import optional.Optional;

public class Resolution {
  private String raw_value;
  /**
   * skill_value and ext have no default. They stay null unless a constructor or setter assigns
   * them.
   */
  private Optional<String> skill_value;
  /** Extra infos of resolution. */
  private Optional<JsonNode> ext;

  public Resolution() {}

  public String getRaw_value() {
    return raw_value;
  }

  public Optional<String> getSkill_value() {
    return skill_value;
  }

  public Optional<JsonNode> getExt() {
    return ext;
  }

  public void setRaw_value(String raw_value) {
    this.raw_value = raw_value;
  }

  public void setSkill_value(Optional<String> skill_value) {
    this.skill_value = skill_value;
  }

  public void setExt(Optional<JsonNode> ext) {
    this.ext = ext;
  }

  /**
   * Creates an Resolution instance with rawValue and skillValue.
   *
   * @param rawValue the rawValue
   * @param skillValue the skillValue
   */
  public Resolution(String rawValue, Optional<String> skillValue) {
    // ext is left null here.
    this.raw_value = rawValue;
    this.skill_value = skillValue;
  }

  public Resolution(String rawValue, Optional<String> skillValue, Optional<JsonNode> ext) {
    this.raw_value = rawValue;
    this.skill_value = skillValue;
    this.ext = ext;
  }

  /**
   * Leaves both skill_value and ext null.
   */
  public Resolution(String raw_value) {
    this.raw_value = raw_value;
  }
}
