/*
 * Contact source categories, each with a text label; fromString matches labels ignoring case and
 * returns null when none matches.
 */
package com.xiaomi.ai.domain.phonecall.contact;

public enum ContactType {
  DEFAULT("TELECOM"),
  APP("APP"),
  WATCH("WATCH"),
  TV("TV");
  private String text;
  ContactType(String text) {
    this.text = text;
  }
  public String getText() {
    return this.text;
  }

  public static ContactType fromString(String text) {
    for (ContactType b : ContactType.values()) {
      if (b.getText().equalsIgnoreCase(text)) {
        return b;
      }
    }
    return null;
  }
}
