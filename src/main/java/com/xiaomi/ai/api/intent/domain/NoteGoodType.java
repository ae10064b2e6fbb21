/*
 * Good types for notes, each with an id and a serialized name, plus string lookup and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteGoodType {
  /**
   * <h3>缺省值</h3>
   */
  @JsonEnumDefaultValue
  DEFAULT(0, "DEFAULT"),
  /**
   * <h3>汽车日程</h3>
   */
  CAR(1, "CAR");

  private int id;

  private String name;

  NoteGoodType(int id, String name) {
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
   * Case-sensitive match on name. Any other string, null included, returns the first constant,
   * DEFAULT: find("car") gives DEFAULT, while find("CAR") gives CAR.
   */
  public static NoteGoodType find(String name) {
    for (NoteGoodType type : NoteGoodType.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NoteGoodType.values().length > 0 ? NoteGoodType.values()[0] : null;
  }

  public static NoteGoodType read(String name) {
    return find(name);
  }

  public static String write(NoteGoodType item) {
    return item.getName();
  }

}
