/*
 * Holds one phone number with its owner's user id and name, a normalized tag and an autoDial flag.
 * The no-arg constructor sets every string to empty and autoDial to false. Contact.addPhone uses
 * the full constructor with autoDial false. setName and setNumber return this for chaining; the
 * other setters return nothing.
 */
package com.xiaomi.ai.domain.phonecall.contact;

import com.google.gson.annotations.SerializedName;

public class PhoneItem {
  /**
   * Gson reads this field from user_id, userId or userID, and writes it as user_id.
   */
  @SerializedName(value = "user_id", alternate = {"userId", "userID"})
  private String userId;
  private String name;
  private String tag;
  private String number;
  private boolean autoDial;

  public PhoneItem() {
    this.userId = "";
    this.name = "";
    this.tag = "";
    this.number = "";
    this.autoDial = false;
  }

  public PhoneItem(String userId, String name, String tag, String number, boolean autoDial) {
    this.userId = userId;
    this.name = name;
    this.tag = tag;
    this.number = number;
    this.autoDial = autoDial;
  }

  public String getName() {
    return this.name;
  }

  public String getNumber() {
    return this.number;
  }

  public String getTag() {
    return this.tag;
  }

  public String getUserId() {
    return this.userId;
  }

  public boolean isAutoDial() {
    return this.autoDial;
  }

  public void setAutoDial(boolean autoDial) {
    this.autoDial = autoDial;
  }

  public PhoneItem setName(String name) {
    this.name = name;
    return this;
  }

  public PhoneItem setNumber(String number) {
    this.number = number;
    return this;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public String toString() {
    return "PhoneItem{userId='" + userId + "', name='" + name + "', tag='" + tag + "', number='" + number
        + "', autoDial=" + autoDial + "}";
  }

}
