/*
 * Kinds of time values for nucleic-acid notes, each with an id and a serialized name, plus lookup
 * by string and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteNucleinType {
  /**
   * <h3>核酸采样时间</h3>
   */
  @JsonEnumDefaultValue
  SAMPLE_TIME(0, "SAMPLE_TIME"),
  /**
   * <h3>核酸截止时间</h3>
   */
  EXPIRED_TIME(1, "EXPIRED_TIME"),
  /**
   * <h3>核酸有效期</h3>
   */
  NUCLEIN_VALID_DURATION(2, "NUCLEIN_VALID_DURATION");

  private int id;

  private String name;

  NoteNucleinType(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Exact match on name. An unmatched or null string returns the first constant, SAMPLE_TIME, the
   * same constant marked as the Jackson default; for example, find("expired_time") gives
   * SAMPLE_TIME.
   */
  public static NoteNucleinType find(String name) {
    for (NoteNucleinType type : NoteNucleinType.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NoteNucleinType.values().length > 0 ? NoteNucleinType.values()[0] : null;
  }

  public static NoteNucleinType read(String name) {
    return find(name);
  }

  public static String write(NoteNucleinType item) {
    return item.getName();
  }

}
