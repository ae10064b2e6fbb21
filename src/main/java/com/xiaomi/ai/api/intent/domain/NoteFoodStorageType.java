/*
 * Food storage modes with numeric ids and serialized names, plus string lookup and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteFoodStorageType {
  /**
   * <h3>常温</h3>
   */
  @JsonEnumDefaultValue
  NORMAL_TEMPERATURE(0, "NORMAL_TEMPERATURE"),
  /**
   * <h3>冷藏</h3>
   */
  REFRIGERATE(1, "REFRIGERATE"),
  /**
   * <h3>冷冻</h3>
   */
  FREEZE(2, "FREEZE"),
  /**
   * <h3>默认</h3>
   */
  DEFAULT(3, "DEFAULT");

  private int id;

  private String name;

  NoteFoodStorageType(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public static NoteFoodStorageType find(String name) {
    for (NoteFoodStorageType type : NoteFoodStorageType.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NoteFoodStorageType.values().length > 0 ? NoteFoodStorageType.values()[0] : null;
  }

  public static NoteFoodStorageType read(String name) {
    return find(name);
  }

  public static String write(NoteFoodStorageType item) {
    return item.getName();
  }

}
