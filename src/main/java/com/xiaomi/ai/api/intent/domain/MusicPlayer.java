/*
 * Lists music providers, each with a numeric id and a name string that serves as its serialized
 * form. read finds a constant by that name, and write returns it.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum MusicPlayer {
  /**
   * Jackson maps unrecognised enum text to this constant when its default-value read feature is
   * turned on.
   */
  @JsonEnumDefaultValue Unknown(-1, "Unknown"),
  QQ(0, "QQ"),
  Xiaomi(1, "Xiaomi"),
  Netease(2, "Netease"),
  Kuwo(3, "Kuwo"),
  Sogou(4, "Sogou"),
  Xiami(5, "Xiami"),
  Kugou(6, "Kugou");

  private int id;
  private String name;

  private MusicPlayer(int id, String name) {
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
   * Matching uses equals, so it is case-sensitive. When nothing matches, null included, it returns
   * the first declared constant, Unknown.
   */
  public static MusicPlayer find(String name) {
    for (MusicPlayer p: values()) {
      if (p.name.equals(name)) {
          return p;
      }
    }
    return values().length > 0 ? values()[0] : null;
  }

  public static MusicPlayer read(String name) {
    return find(name);
  }

  public static String write(MusicPlayer entity) {
    return entity.getName();
  }
}
