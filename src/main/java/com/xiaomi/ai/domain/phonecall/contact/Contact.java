/*
 * Holds one address-book entry (display name, nicknames, extra norm names and phone items) and
 * turns its names into pinyin spellings on demand. getPinyinItems rebuilds the whole pinyin list
 * on every call. It expands the name and nicknames through NameNormaliztion into weighted variants
 * and gives the norm names weight 1.0. getPinyinItem, getPinyinWithToneItem, toString and
 * ContactData's indexing all go through it, so nothing is cached. Phone items copy the contact's
 * userId and name at the moment addPhone runs, so later setName calls do not reach them.
 */
package com.xiaomi.ai.domain.phonecall.contact;

import com.xiaomi.ai.domain.phonecall.util.NameNormaliztion;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Contact {
  /**
   * userId and phoneItems are transient, so default Java serialization skips them.
   */
  private transient String userId;
  private String name;
  private List<String> nickNames;
  private List<String> normNames;
  private transient List<PhoneItem> phoneItems;
  private ContactType contactType;
  private List<String> yellowPageNumbers;

  public Contact(final String userId, final String name) {
    this.userId = userId;
    this.name = name;
    this.nickNames = new ArrayList<>();
      this.normNames = new ArrayList<>();
    this.phoneItems = new ArrayList<>();
    this.contactType = ContactType.DEFAULT;
    this.yellowPageNumbers = new ArrayList<>();
  }

  /**
   * Segments every name key into all its pinyin combinations, scoring each item with the key's
   * weight, then appends to pinyinItems only the first item per plain key. The seen-key set is
   * local to one call, so a plain key produced by both the name and a nickname still appears twice
   * in the final list.
   */
  private void buildPinyinItems(Map<String, Double> names, List<PinyinItem> pinyinItems) {
    List<PinyinItem> items = new ArrayList<>();
    for (Map.Entry<String, Double> entry : names.entrySet()) {
      for (PinyinSegmenter.PinyinCombination pinyinResult : PinyinSegmenter
          .getInstance().segmentsAll(entry.getKey(), false, true)) {
        items.add(new PinyinItem(entry.getKey(), pinyinResult, entry.getValue()));
      }
    }
    // deduplicate pinyinResults
    Set<String> plainKeySet = new HashSet<>();
    for (PinyinItem pinyinItem : items) {
      if (plainKeySet.contains(pinyinItem.getPinyinResult().getPlainKey())) {
        continue;
      }
      plainKeySet.add(pinyinItem.getPinyinResult().getPlainKey());
      pinyinItems.add(pinyinItem);
    }
  }

  /**
   * Tones are compared as integer bit masks that match when they share any bit: "3" and "2" give
   * 3&2=2, a match, while "4" and "3" give 0. A non-numeric string throws NumberFormatException.
   */
  private boolean isSameTone(String tone1, String tone2){
    int tmpTone1 = Integer.parseInt(tone1);
    int tmpTone2 = Integer.parseInt(tone2);
    int mask = tmpTone1&tmpTone2;
    if(mask!=0){
      return true;
    }
    return false;
  }

  /**
   * Both strings are split on "_" and must have equal syllable counts and a matching mask at every
   * position; "1_3" against "1_2" passes, "1_3" against "1" fails on length.
   */
  private boolean isSameTones(String tones1, String tones2){
    String[] arr1 = tones1.split("_");
    String[] arr2 = tones2.split("_");
    if(arr1.length != arr2.length){
      return false;
    }
    for(int i=0; i<arr1.length; i++){
      if(!isSameTone(arr1[i], arr2[i])){
        return false;
      }
    }
    return true;
  }

  public void addNickName(final String nickName) {
    this.nickNames.add(nickName);
  }

  /**
   * Null or empty lists are ignored; the names are kept here and segmented later by
   * getPinyinItems, which skips empty strings.
   */
  public void addNormNames(List<String> normNames){
      if (normNames == null || normNames.isEmpty()){
          return;
      }
      this.normNames.addAll(normNames);
      Map<String, Double> namesWithWeights = new HashMap<>();
      for (String normName: normNames){
          if (normName.isEmpty()) continue;
          namesWithWeights.put(normName, 1.0);
      }
  }

  /**
   * The tag index is turned into a normalized tag through PhoneType, which gives an empty tag for
   * an unknown index; autoDial starts false.
   */
  public void addPhone(final String number, final int tagIdx) {
    this.phoneItems.add(new PhoneItem(this.userId, this.name, PhoneType.getNormTagByIdx(tagIdx), number, false));
  }

  public String getName() {
    return this.name;
  }

  public List<String> getNickNames() {
    return this.nickNames;
  }

  public List<PhoneItem> getPhoneItems() {
    return this.phoneItems;
  }

  /**
   * Returns the first item whose plain key equals the query ignoring case, or null; each call
   * rebuilds the pinyin list.
   */
  public PinyinItem getPinyinItem(final String query) {
    for (PinyinItem pinyinItem : getPinyinItems()) {
      if (query.equalsIgnoreCase(pinyinItem.getPinyinResult().getPlainKey())) {
        return pinyinItem;
      }
    }
    return null;
  }

  public List<PinyinItem> getPinyinItems() {
    List<PinyinItem> pinyinItems = new ArrayList<>();
    if (!this.name.isEmpty()) {
      buildPinyinItems(NameNormaliztion.getInstance().getNormNameMap(this.name), pinyinItems);
    }
    for (String nickName : this.nickNames) {
      if (nickName.isEmpty()) {
        continue;
      }
      buildPinyinItems(NameNormaliztion.getInstance().getNormNameMap(nickName), pinyinItems);
    }
    Map<String, Double> normNamesWithWeights = new HashMap<>();
    for (String nickName : this.normNames) {
      if (nickName.isEmpty()) {
        continue;
      }
      normNamesWithWeights.put(nickName, 1.0);
    }
    if (normNamesWithWeights.size() > 0){
        buildPinyinItems(normNamesWithWeights, pinyinItems);
    }

    return pinyinItems;
  }

  /**
   * Like getPinyinItem, but the combination's getWeights string must also match toneStr syllable
   * by syllable under isSameTones.
   */
  public PinyinItem getPinyinWithToneItem(final String query, final String toneStr){
    for (PinyinItem pinyinItem : getPinyinItems()) {
      if (query.equalsIgnoreCase(pinyinItem.getPinyinResult().getPlainKey()) && 
          isSameTones(pinyinItem.getPinyinResult().getWeights(), toneStr)) {
        return pinyinItem;
      }
    }
    return null;
  }

  public String getUserId() {
    return this.userId;
  }

  public List<String> getYellowPageNumbers() {
    return this.yellowPageNumbers;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Contact setName2(String name) {
    this.name = name;
    return this;
  }

  public void setNickNames(List<String> nickNames) {
    this.nickNames = nickNames;
  }

  public void setPhoneItems(List<PhoneItem> phoneItems) {
    this.phoneItems = phoneItems;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public String toString() {
    StringBuilder output = new StringBuilder();
    output.append(this.name);
    for (PinyinItem pinyinItem : getPinyinItems()) {
      String name = pinyinItem.getName();
      if (name.equalsIgnoreCase(this.name)) {
        continue;
      }
      output.append("|" + name);
    }
    output.append(":");

    for (int i = 0; i < this.phoneItems.size(); i++) {
      PhoneItem phoneItem = this.phoneItems.get(i);
      if (i != 0) {
        output.append(";");
      }
      output.append(phoneItem.getTag() + "_" + phoneItem.getNumber());
    }
    return output.toString();
  }

  /**
   * Unlike the two-argument constructor, this leaves contactType null.
   */
  public Contact() {
    this.userId = "";
    this.name = "";
    this.nickNames = new ArrayList<>();
      this.normNames = new ArrayList<>();
    this.phoneItems = new ArrayList<>();
    this.yellowPageNumbers = new ArrayList<>();
  }

  /**
   * Non-static inner class, so each instance belongs to an enclosing Contact; score is the weight
   * of the name it was segmented from.
   */
  public class PinyinItem {
    private String name;
    private PinyinSegmenter.PinyinCombination pinyinResult;
    private double score;

    public PinyinItem(String name, PinyinSegmenter.PinyinCombination pinyinResult, double score) {
      this.name = name;
      this.pinyinResult = pinyinResult;
      this.score = score;
    }

    public String getName() {
      return this.name;
    }


    public PinyinSegmenter.PinyinCombination getPinyinResult() {
      return this.pinyinResult;
    }

    public double getScore() {
      return score;
    }
  }
}
