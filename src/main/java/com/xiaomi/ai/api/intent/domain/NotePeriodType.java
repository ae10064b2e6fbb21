/*
 * Period note time kinds with ids and serialized names, plus lookup by string and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NotePeriodType {
  /**
   * <h3>开始时间</h3>
   */
  @JsonEnumDefaultValue
  BEGIN(0, "BEGIN"),
  /**
   * <h3>结束时间</h3>
   */
  END(1, "END"),
  /**
   * <h3>循环（多次）</h3>
   */
  CIRCLE(2, "CIRCLE");

  private int id;

  private String name;

  NotePeriodType(int id, String name) {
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
   * Case-sensitive match on name. Unmatched or null input returns the first constant, BEGIN, so
   * find("end") gives BEGIN, while find("END") gives END.
   */
  public static NotePeriodType find(String name) {
    for (NotePeriodType type : NotePeriodType.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NotePeriodType.values().length > 0 ? NotePeriodType.values()[0] : null;
  }

  public static NotePeriodType read(String name) {
    return find(name);
  }

  public static String write(NotePeriodType item) {
    return item.getName();
  }

}
