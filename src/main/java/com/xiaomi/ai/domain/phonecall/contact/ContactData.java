/*
 * Keeps a user's contact list plus three lookup indexes built from it: full pinyin plain key to
 * contacts, single plain key to contacts, and phone number to contact. Loading runs in order:
 * clear, parse, filter, merge same-name entries on the JSON path only, then buildIndex. Contacts
 * come either from a JSON payload or from an "@@@"-separated label string in the format
 * Contact.toString writes. Index keys are lowercased when built, so lookups must pass lowercase
 * keys. contactsNumber is a separately reported count taken from the JSON, not the list size.
 */
package com.xiaomi.ai.domain.phonecall.contact;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactData {
  private static final Logger LOGGER = LoggerFactory.getLogger(ContactData.class);

  private List<Contact> contacts;
  private int contactsNumber;
  /**
   * Lowercased whole plain pinyin key of any name variant, mapped to every contact having it.
   */
  private Map<String, Set<Contact>> namePinyinMap;
  /**
   * Lowercased key from each element of PinyinCombination.getPlainKeys, mapped to the contacts
   * having it.
   */
  private Map<String, Set<Contact>> unigramPinyinMap;
  /**
   * Phone number to contact; when several contacts share a number, the one indexed last wins.
   */
  private Map<String, Contact> numberContactMap;

  public ContactData() {
    this.contacts = new ArrayList<>();
    this.namePinyinMap = new HashMap<>();
    this.unigramPinyinMap = new HashMap<>();
    this.numberContactMap = new HashMap<>();
    this.contactsNumber = 0;
  }

  /**
   * Uses the given list itself and indexes it at once; contactsNumber is left at 0.
   */
  public ContactData(List<Contact> contacts) {
    this.namePinyinMap = new HashMap<>();
    this.unigramPinyinMap = new HashMap<>();
    this.numberContactMap = new HashMap<>();
    this.contacts = contacts;
    buildIndex();
  }

  private void addPinyinMap(String name, Map<String, Set<Contact>> pinyinMap, 
      Boolean autoLinkTone, Contact contact){
    PinyinSegmenter ps = PinyinSegmenter.getInstance();
    List<PinyinSegmenter.PinyinCombination> PinyinCombinationList = 
        ps.segmentsWithPolyphone(name, autoLinkTone);
    for(PinyinSegmenter.PinyinCombination pc : PinyinCombinationList){
      String pinyin = pc.getPlainKey();
      if (!pinyinMap.containsKey(pinyin)) {
        pinyinMap.put(pinyin, new HashSet<>());
      }
      pinyinMap.get(pinyin).add(contact);
    }
  }

  /**
   * Each pass calls getPinyinItems again, so every contact's names are segmented twice. Any
   * exception is logged and swallowed, leaving the indexes only partly filled. The closing log
   * reports isEmpty, so an incomplete build shows there.
   */
  private void buildIndex() {
    long beginTime = System.currentTimeMillis();
    LOGGER.info("buildIndex start,contacts.size:{}", contacts.size());
    try {
      // build namePinyinMap
      for (Contact contact : contacts) {
        List<Contact.PinyinItem> pinyinItems = contact.getPinyinItems();
        for(Contact.PinyinItem pi : pinyinItems) {
          String pinyin = pi.getPinyinResult().getPlainKey().toLowerCase();
          if (!namePinyinMap.containsKey(pinyin)) {
            namePinyinMap.put(pinyin, new HashSet<>());
          }
          namePinyinMap.get(pinyin).add(contact);
        }
      }
      // build unigramPinyinMap
      for (Contact contact : contacts) {
        List<Contact.PinyinItem> pinyinItems = contact.getPinyinItems();
        for (Contact.PinyinItem pi: pinyinItems) {
          PinyinSegmenter.PinyinCombination pc = pi.getPinyinResult();
          List<String> plainKeyList = pc.getPlainKeys();
          for(String pinyin : plainKeyList) {
            pinyin = pinyin.toLowerCase();
            if (!unigramPinyinMap.containsKey(pinyin)) {
              unigramPinyinMap.put(pinyin, new HashSet<>());
            }
            unigramPinyinMap.get(pinyin).add(contact);
          }
        }
      }
      // build numberContactMap
      for (Contact contact : contacts) {
        for (PhoneItem phoneItem : contact.getPhoneItems()) {
          numberContactMap.put(phoneItem.getNumber(), contact);
        }
      }
    } catch (Exception e) {
      LOGGER.info("buildIndex Fail!", e);
    }
    LOGGER.info("buildIndex end,index isEmpty:{} cost:{}",this.isEmpty(), System.currentTimeMillis() - beginTime);
  }

  /**
   * Splits text into runs of ASCII letters and digits and single other characters, in order:
   * "ab1-cd" gives ["ab1", "-", "cd"], and a space becomes its own element.
   */
  public static List<String> getUnigrams(String text) {
    List<String> keyList = new ArrayList<>();
    String key = "";
    char ch;
    for (int i = 0; i < text.length(); i++) {
      ch = text.charAt(i);
      if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
        key += String.valueOf(ch);
        continue;
      }
      if (!key.isEmpty()) {
        keyList.add(key);
        key = "";
      }
      keyList.add(String.valueOf(ch));
    }
    if (!key.isEmpty()) {
      keyList.add(key);
    }
    return keyList;
  }

  /**
   * Groups contacts by exact name and appends one per name to contacts, relying on a prior clear.
   * The first contact seen with a name is kept. From each later one it takes only the first
   * nickname (if new) and phone numbers not yet present; other fields are dropped. Name groups and
   * merged phones both pass through HashMap, so output order does not follow input order.
   */
  private void mergeSameNameContact(List<Contact> preContacts) {
    Map<String, Contact> contactsMap =  new HashMap<String, Contact>();
    for (Contact contact : preContacts) {
      if (!contactsMap.containsKey(contact.getName())) {
        // no same name
        contactsMap.put(contact.getName(), contact);
      } else {
        Contact curContact = contactsMap.get(contact.getName());
        // merge nick name
        if (contact.getNickNames().size()>0 && !curContact.getNickNames().contains(contact.getNickNames().get(0))) {
          curContact.addNickName(contact.getNickNames().get(0));
        }
        // merge Phone_list
        Map<String, PhoneItem> phoneMap =  new HashMap<String, PhoneItem>();
        for (PhoneItem pi : curContact.getPhoneItems()) {
          String number = pi.getNumber();
          if (!phoneMap.containsKey(number)) {
            phoneMap.put(number, pi);
          }
        }
        for (PhoneItem pi : contact.getPhoneItems()) {
          String number = pi.getNumber();
          if (!phoneMap.containsKey(number)) {
            phoneMap.put(number, pi);
          }
        }
        // The kept contact's own list is cleared and refilled, so the object inside preContacts is
        // changed directly.
        curContact.getPhoneItems().clear();
        for (Map.Entry<String, PhoneItem> entry : phoneMap.entrySet()) {
          curContact.getPhoneItems().add(entry.getValue());
        }
      }
    }
    for (Map.Entry<String, Contact> entry : contactsMap.entrySet()) {
      contacts.add(entry.getValue());
    }
  }

  public void clear() {
    this.contactsNumber = 0;
    this.contacts.clear();
    this.namePinyinMap.clear();
    this.unigramPinyinMap.clear();
    this.numberContactMap.clear();
  }

  public List<Contact> getContacts() {
    return this.contacts;
  }

  /**
   * Returns the live index set, or null when the key is absent; the key must already be lowercase
   * to match.
   */
  public Set<Contact> getContactsByNamePinyin(String namePinyin) {
    if (this.namePinyinMap.containsKey(namePinyin)) {
      return this.namePinyinMap.get(namePinyin);
    }
    return null;
  }

  public Set<Contact> getContactsByUnigramPinyin(String unigramPinyin) {
    if (this.unigramPinyinMap.containsKey(unigramPinyin)) {
      return this.unigramPinyinMap.get(unigramPinyin);
    }
    return null;
  }

  public int getContactsNumber() {
    return this.contactsNumber;
  }

  public Map<String, Contact> getNumberContactMap() {
    return this.numberContactMap;
  }

  public int initContacts(String payload) throws JSONException {
    JSONObject context = new JSONObject(payload);
    return initContactsFromJson(context);
  }

  /**
   * A null object or a missing contacts array returns 0 before clear, so existing data stays
   * loaded. Otherwise the previous data is discarded, entries are filtered, merged by name and
   * indexed, and the merged contact count is returned.
   */
  public int initContactsFromJson(JSONObject contactDataJS) {
    LOGGER.info("initContactsFromJson start,contactDataJS==null:{}",contactDataJS == null);
    if (contactDataJS == null) {
      return 0;
    }

    JSONArray contactListJS = contactDataJS.optJSONArray("contacts");
    if (contactListJS == null) {
      return 0;
    }

    // contacts_number is the count the payload reports; it defaults to the array length and is
    // stored only after indexing.
    int contactsNumber = contactDataJS.optInt("contacts_number",contactListJS.length());
    LOGGER.info("initContactsFromJson ContactsNumber:{} contactListJS.size:{}",contactsNumber,contactListJS.length());
    this.clear();
    
    long beginTime = System.currentTimeMillis();
    List<Contact> preContacts = new ArrayList<>();
    for (int i = 0; i < contactListJS.length(); i++) {
      JSONObject contactJS = contactListJS.optJSONObject(i);
      if (contactJS == null) {
        continue;
      }

      // optString yields an empty string for a missing key, so a missing user_id becomes "" and a
      // missing name skips the entry.
      String userId = contactJS.optString("user_id");
      String name = contactJS.optString("name");
      String nickName = contactJS.optString("nick_name");
      if (userId == null || name == null || name.isEmpty()) {
        continue;
      }
      Contact contact = new Contact(userId, name);
      if (nickName != null && !nickName.isEmpty()) {
        contact.addNickName(nickName);
      }

      JSONArray phoneListJS = contactJS.optJSONArray("phone_list");
      if (phoneListJS == null) {
        continue;
      }

      for (int j = 0; j < phoneListJS.length(); j++) {
        JSONObject phoneJS = phoneListJS.optJSONObject(j);
        if (phoneJS == null) {
          continue;
        }
        String number = phoneJS.optString("number");
        // A missing type reads as 0 and is mapped to a tag through PhoneType.
        int tagIdx = phoneJS.optInt("type");
        if (number == null || number.isEmpty()) {
          continue;
        }
        contact.addPhone(number, tagIdx);
      }
      // Contacts left with no usable number are dropped, so every indexed contact has at least one
      // phone.
      if (!contact.getPhoneItems().isEmpty()) {
        preContacts.add(contact);
      }
    }

    long checkpoint1 = System.currentTimeMillis();
    LOGGER.info("preContacts size:" + preContacts.size());
    mergeSameNameContact(preContacts);
    long checkpoint2 = System.currentTimeMillis();
    this.buildIndex();
    long checkpoint3 = System.currentTimeMillis();
    LOGGER.info("Contacts size:{},isEmpty:{},cost:{}",contacts.size() ,this.isEmpty(),System.currentTimeMillis() - beginTime);
    this.contactsNumber = contactsNumber;
    return contacts.size();
  }

  /**
   * Defaults to the branch that keeps the whole text before ":" as the name.
   */
  public void initContactsFromLabelPtStr(String labelPtStr) {
    initContactsFromLabelPtStr(labelPtStr, true);
  }

  /**
   * True when the list or any one of the three indexes is empty.
   */
  public boolean isEmpty() {
    return this.contacts.isEmpty() || this.namePinyinMap.isEmpty() || this.unigramPinyinMap.isEmpty()
        || this.numberContactMap.isEmpty();
  }

  public void setContactsNumber(int contactsNumber) {
    this.contactsNumber = contactsNumber;
  }

  @Override
  public String toString() {
    return "ContactData{" + "contacts=" + contacts.size() + ", namePinyinMap=" + namePinyinMap.size() + ", unigramPinyinMap="
        + unigramPinyinMap.size() + ", numberContactMap=" + numberContactMap.size() + '}';
  }

  /**
   * Parses "@@@"-separated entries of the form "name:tag_number;tag_number". It skips entries
   * without ":" and pairs without "_" or with an empty number. The tag is the text before the
   * first "_" and the number is the rest, so "t_1_2" gives number "1_2". Unlike the JSON path,
   * same-name entries are not merged, and contactsNumber stays 0 after clear.
   */
  public void initContactsFromLabelPtStr(String labelPtStr,boolean isOpenFst) {
    this.clear();
    System.out.println("initContactsFromLabelPtStr") ;
    if(isOpenFst){
      String[] labelPtList = labelPtStr.split("@@@");
      for (int i = 0; i < labelPtList.length; i++) {
        String contactStr = labelPtList[i];
        int nameIndex = contactStr.indexOf(":");
        if (nameIndex == -1) {
          continue;
        }
        // The whole text before ":" is the name, including any "|" aliases.
        String name = contactStr.substring(0, nameIndex);
        Contact contact = new Contact("", name);
        String numberTagList = contactStr.substring(nameIndex + 1);
        String[] numberTags = numberTagList.split(";");
        for (String numberTag : numberTags) {
          int tagIndex = numberTag.indexOf("_");
          if (tagIndex == -1) {
            continue;
          }
          String tag = numberTag.substring(0, tagIndex);
          String number = numberTag.substring(tagIndex + 1);
          if (number.isEmpty()) {
            continue;
          }
          // The tag goes to an index here and back to a normalized tag inside addPhone; an unknown
          // tag takes getIdxByTag's fallback index.
          contact.addPhone(number, PhoneType.getIdxByTag(tag));
        }
        if (!contact.getPhoneItems().isEmpty()) {
          contacts.add(contact);
        }
      }
      this.buildIndex();
    } else {
      String[] labelPtList = labelPtStr.split("@@@");
      for (int i = 0; i < labelPtList.length; i++) {
        String contactStr = labelPtList[i];
        int nameIndex = contactStr.indexOf(":");
        if (nameIndex == -1) {
          continue;
        }
        String name = contactStr.substring(0, nameIndex);
        Contact contact = new Contact();
        contact.setUserId("");

        // For a name part "A|B", "A" becomes the display name and both "A" and "B" become norm
        // names, which getPinyinItems segments with weight 1.0.
        String normNames[] = name.split("\\|");
        contact.setName(normNames[0]);
        contact.addNormNames(Arrays.asList(normNames));

        String numberTagList = contactStr.substring(nameIndex + 1);
        String[] numberTags = numberTagList.split(";");
        for (String numberTag : numberTags) {
          int tagIndex = numberTag.indexOf("_");
          if (tagIndex == -1) {
            continue;
          }
          String tag = numberTag.substring(0, tagIndex);
          String number = numberTag.substring(tagIndex + 1);
          if (number.isEmpty()) {
            continue;
          }
          contact.addPhone(number, PhoneType.getIdxByTag(tag));
        }
        if (!contact.getPhoneItems().isEmpty()) {
          contacts.add(contact);
        }
      }
      this.buildIndex();
    }
  }
}
