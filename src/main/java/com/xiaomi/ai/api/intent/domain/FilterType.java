/*
 * Enumerates filter types, each pairing a numeric id with a name equal to its constant name; find,
 * and read through it, matches names case-sensitively and returns Default for any unmatched or
 * null name, while write emits the name rather than the id.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum FilterType {
  @JsonEnumDefaultValue
  Default(0, "Default"),
  RecentSet(1, "RecentSet"),
  RecentCall(2, "RecentCall"),
  OnStatus(3, "OnStatus"),
  OffStatus(4, "OffStatus");

  private int id;
  private String name;

  private FilterType(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public static FilterType find(String name) {
    for (FilterType e : values()) {
      if (e.name.equals(name)) {
        return e;
      }
    }
    // Unknown names fall back to the first constant.
    return values().length > 0 ? values()[0] : null;
  }

  public static FilterType read(String name) {
    return find(name);
  }

  public static String write(FilterType element)  {
    return element.getName();
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
