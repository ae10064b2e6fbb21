/*
 * Note kinds with ids and serialized names, plus lookup by string and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteType {
  /**
   * <h3>普通笔记</h3>
   */
  @JsonEnumDefaultValue
  DEFAULT(0, "DEFAULT"),
  /**
   * <h3>提醒</h3>
   */
  REMINDER(1, "REMINDER"),
  /**
   * <h3>倒数</h3>
   */
  COUNTDOWN(2, "COUNTDOWN");

  private int id;

  private String name;

  NoteType(int id, String name) {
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
   * Case-sensitive match on name. Unmatched or null input returns the first constant, DEFAULT:
   * find("reminder") gives DEFAULT, while find("REMINDER") gives REMINDER.
   */
  public static NoteType find(String name) {
    for (NoteType type : NoteType.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NoteType.values().length > 0 ? NoteType.values()[0] : null;
  }

  public static NoteType read(String name) {
    return find(name);
  }

  public static String write(NoteType item) {
    return item.getName();
  }

}
