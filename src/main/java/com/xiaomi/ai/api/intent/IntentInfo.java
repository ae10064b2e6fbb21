/*
 * Plain bean holding an intent's name, category, subcategory and slot descriptions; setters return
 * this, so calls chain, as in new IntentInfo().setName(n).setCategory(c).
 */
package com.xiaomi.ai.api.intent;

import java.util.List;

public class IntentInfo {
  private String name;
  private String category;
  private String subCategory;
  private List<SlotInfo> slotsInfo;

  /**
   * Every field starts null, including slotsInfo.
   */
  public IntentInfo() {
  }

  public String getCategory() {
    return category;
  }

  public String getName() {
    return name;
  }

  public List<SlotInfo> getSlotsInfo() {
    return slotsInfo;
  }

  public String getSubCategory() {
    return subCategory;
  }

  public IntentInfo setCategory(String category) {
    this.category = category;
    return this;
  }

  public IntentInfo setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * The list is stored by reference, so later changes the caller makes to it show through
   * getSlotsInfo.
   */
  public IntentInfo setSlotsInfo(List<SlotInfo> slotsInfo) {
    this.slotsInfo = slotsInfo;
    return this;
  }

  public IntentInfo setSubCategory(String subCategory) {
    this.subCategory = subCategory;
    return this;
  }

  public IntentInfo(String name, String category, String subCategory, List<SlotInfo> slotsInfo) {
    this.name = name;
    this.category = category;
    this.subCategory = subCategory;
    this.slotsInfo = slotsInfo;
  }
}
