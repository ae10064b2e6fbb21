/*
 * Target apps for a note, each with an id and a serialized name, plus lookup by string and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteTargetApp {
  /**
   * <h3>小米便签</h3>
   */
  @JsonEnumDefaultValue
  MI(0, "MI"),
  /**
   * <h3>简记</h3>
   */
  JOTTER(1, "JOTTER"),
  /**
   * <h3>任务</h3>
   */
  TASK(2, "TASK");

  private int id;

  private String name;

  NoteTargetApp(int id, String name) {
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
   * Exact match on name. Any other string, null included, returns the first constant, MI, which is
   * also the Jackson default; for example, find("task") gives MI.
   */
  public static NoteTargetApp find(String name) {
    for (NoteTargetApp type : NoteTargetApp.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NoteTargetApp.values().length > 0 ? NoteTargetApp.values()[0] : null;
  }

  public static NoteTargetApp read(String name) {
    return find(name);
  }

  public static String write(NoteTargetApp item) {
    return item.getName();
  }

}
