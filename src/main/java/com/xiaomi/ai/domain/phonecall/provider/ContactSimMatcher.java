/*
 * Resolves the callee named in a phone-call intention to candidate contacts, a yellow-page entry
 * or a bare dialable number, and records the outcome in a MatchRet. match() is the single entry
 * point. It handles app targets, empty slots and yellow-page slots first. It then runs a cascade
 * over local contacts: toned pinyin, plain pinyin, fuzzy pinyin and finally unigram pinyin with a
 * similarity post-filter. After that it tries yellow-page data and last a digit-number
 * interpretation. Every stage reads and overwrites the same MatchRet, and later stages are gated
 * on the MatchType left by earlier ones, so the stage order matters.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.ContactRet;
import com.xiaomi.ai.domain.phonecall.common.MatchRet;
import com.xiaomi.ai.domain.phonecall.common.MatchType;
import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.common.ObjectDeviceType;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.ContactData;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;
import com.xiaomi.ai.domain.phonecall.contact.RelativeMappingData;
import com.xiaomi.ai.domain.phonecall.util.DigitQc;
import com.xiaomi.ai.domain.phonecall.util.PhoneStringUtils;
import com.xiaomi.ai.domain.phonecall.util.Similarity;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSimMatcher {

  private static final Logger LOGGER = LoggerFactory.getLogger(ContactSimMatcher.class);

  /**
   * Shared by calFinalScore for both the pinyin and the raw-text Jaro-Winkler terms.
   */
  /**
   * Initial-consonant normalisation used by getAlphabetic, so pairs such as "zh" and "z" compare
   * equal in similar().
   */
  private static Map<String, String> simContan;
  /**
   * Final (rhyme) normalisation used by getAlphabetic alongside simContan; a final with no entry
   * is kept unchanged.
   */
  private static Map<String, String> simFinals;
  /**
   * Loaded once per matcher; when null, match() skips the yellow-page stage entirely.
   */
  private ContactData yellowPageData;
  // 保留中文、英文
  private static final java.util.regex.Pattern NAME_CH_PAT =
      java.util.regex.Pattern.compile("[\\u4e00-\\u9fffa-zA-Z]+");
  /**
   * Accepts slots of at least three characters made only of Chinese numerals or Arabic digits.
   */
  private static final Pattern DIGIT_NUMBER_PAT =
      java.util.regex.Pattern.compile("^[零一二三四五六七八九0-9]{3,}$");

  static {
    simContan = new HashMap<>();
    simContan.put("ch", "c");
    simContan.put("zh", "z");
    simContan.put("n", "l");
    simContan.put("sh", "s");
    simContan.put("er", "ai");

    simFinals = new HashMap<>();
    simFinals.put("ua", "a");
    simFinals.put("ia", "a");
    simFinals.put("uo", "o");
    simFinals.put("ie", "ue");
    simFinals.put("ui", "ei");
    simFinals.put("uai", "ai");
    simFinals.put("ou", "iu");
    simFinals.put("an", "ian");
    simFinals.put("uan", "an");
    simFinals.put("in", "en");
    simFinals.put("un", "en");
    simFinals.put("vn", "en");
    simFinals.put("uang", "ang");
    simFinals.put("iang", "ang");
    simFinals.put("eng", "en");
    simFinals.put("in", "ing");
    simFinals.put("iong", "ong");
    simFinals.put("iong", "ong");
    simFinals.put("er", "ai");
  }

  /**
   * The yellow-page data is fetched here, once, so every later match() call uses the same
   * snapshot.
   */
  public ContactSimMatcher() {
    yellowPageData = YellowPageDataLoader.getInstantce().getYellowPageData();
  }

  /**
   * 将slot中文名进行拼音转换，与name拼音相比较，计算相似度
   */
  private double calFinalScore(String name, String slot) {
    // Takes the best score over every pair of polyphone readings of the two strings. Each pair
    // scores 0.2 × pinyin Jaro-Winkler, plus 0.3 × raw-text Jaro-Winkler, plus the token cosine
    // similarity. The result can therefore exceed 1, and 0.0 is returned when either side yields
    // no readings.
    double score = 0.0;
    List<PinyinSegmenter.PinyinCombination> pinyinResults =
        PinyinSegmenter.getInstance().segmentsWithPolyphone(name, false);
    List<PinyinSegmenter.PinyinCombination> slotPinyinResults =
        PinyinSegmenter.getInstance().segmentsWithPolyphone(slot, false);
    for (PinyinSegmenter.PinyinCombination pinyinResult : pinyinResults) {
      for (PinyinSegmenter.PinyinCombination slotPinyinResult : slotPinyinResults) {
        double finalScore =
            0.2 * StringUtils.getJaroWinklerDistance(pinyinResult.getPlainKey(),
                slotPinyinResult.getPlainKey()) +
                0.3 * StringUtils.getJaroWinklerDistance(name, slot) +
                Similarity.calTokenCosSim(name, slot);
        if (finalScore > score) {
          score = finalScore;
        }
      }
    }
    return score;
  }

  private double calScore(List<PinyinSegmenter.PinyinCombination> pinyinResults,
      List<Contact.PinyinItem> pinyinItems) {
    // For each slot reading and contact pinyin item, similarity is (0.1 × key cosine + 0.4 × keys
    // cosine + 0.55 × edit similarity) × item score. For example, 0.8, 1.0, 0.9 and an item score
    // of 0.5 give (0.08 + 0.4 + 0.495) × 0.5 = 0.4875. Because the keys cosine is 1, that value is
    // then raised to 1.0.
    double maxCosKey, maxCosKeys, maxEditKey;
    double maxSimilarity = 0.0;
    for (PinyinSegmenter.PinyinCombination pinyinResult : pinyinResults) {
      for (Contact.PinyinItem item : pinyinItems) {
        PinyinSegmenter.PinyinCombination dbPinyinResult = item.getPinyinResult();
        maxCosKey =
            Similarity.calCosSim(pinyinResult.getPlainKey(), dbPinyinResult.getPlainKey());
        maxCosKeys =
            Similarity.calCosSim(pinyinResult.getPlainKeys(), dbPinyinResult.getPlainKeys());
        maxEditKey = Similarity.calLevenshteinSim(pinyinResult.getPlainKey(),
            dbPinyinResult.getPlainKey(), 1);
        double similarity = (0.1 * maxCosKey + 0.4 * maxCosKeys + 0.55 * maxEditKey) *
            item.getScore();
        if (Math.abs(maxCosKeys - 1) < 0.000001) {
          similarity = Math.max(similarity, maxCosKeys);
        }
        if (similarity > maxSimilarity) {
          maxSimilarity = similarity;
        }
      }
    }
    return maxSimilarity;
  }

  private void fillMatchRet(List<ContactRet> contactRets, MatchRet matchRet) {
    fillMatchRet(contactRets, matchRet, false);
  }

  /**
   * Service numbers such as "110", "12306", "95588" and "10086" are valid. Otherwise the final
   * branch returns true unless the number starts with "1" and has at most 10 digits, or starts
   * with another digit and has at most 5. For example, "13800138000" (11 digits) is valid, but
   * "13800" is not, which sends matchDigitContact to its contact search.
   */
  private boolean isNumberValid(String number) {
    if (number.length() == 5 && number.startsWith("123")) {
      return true;
    } else if (number.length() == 3 && (number.startsWith("11") || number.startsWith("12"))) {
      return true;
    } else if (number.length() == 5 && (number.startsWith("955") || number.startsWith("966"))) {
      return true;
    } else if (number.startsWith("100") && (number.length() == 5 || number.length() == 7)) {
      return true;
    } else {
      return !(number.startsWith("1") && number.length() >= 3 && number.length() <= 10 ||
          !number.startsWith("1") && number.length() >= 3 && number.length() <= 5);
    }
  }

  /**
   * 过滤中英文
   */
  private String legalChName(String name) {
    // Concatenates every run of CJK or Latin letters and drops digits, spaces and punctuation in
    // between, so "张三 2号" becomes "张三号".
    StringBuilder sb = new StringBuilder();
    for (Matcher matcher = NAME_CH_PAT.matcher(name); matcher.find(); ) {
      sb.append(matcher.group());
    }
    return sb.toString();
  }

  private void matchContact(List<SlotRet> slotRets, String query, ContactData contactData,
      MatchRet matchRet, RelativeMappingData relativeMappingData) {

    // Relative slots are extra slot variants mapped from kinship terms; when present, each of the
    // first two strategies is retried with them.
    List<SlotRet> relativeSlotRets = null;
    if (relativeMappingData != null) {
      LOGGER.info("find relatives");
      relativeSlotRets = relativeMappingData.mapRelativeSlots(slotRets);
    }
    if (relativeSlotRets != null) {
      LOGGER.info("get relatives");
    }

    // 1 strategy, with tone
    LOGGER.info("strategy 1");
    matchContactNameWithTone(slotRets, query, contactData, matchRet);
    // Each strategy only upgrades the MatchRet when it finds candidates, so the checks after each
    // call see either the new result or the MATCH_MISS set by match().
    if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
      return;
    }
    if (relativeSlotRets != null) {
      matchContactNameWithTone(relativeSlotRets, query, contactData, matchRet);
    }
    if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
      return;
    }
    // 2 strategy, ignore tone
    LOGGER.info("strategy 2");
    matchContactName(slotRets, query, contactData, false, matchRet);
    if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
      return;
    }
    if (relativeSlotRets != null) {
      matchContactName(relativeSlotRets, query, contactData, false, matchRet);
    }
    if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
      return;
    }

    // Slots that name a relative stop here, so relatives are never resolved by fuzzy or unigram
    // pinyin.
    if (RelativeMappingData.hasRelativeSlot(slotRets)) {
      return;
    }
    // 3 strategy, fuzzy pinyin
    LOGGER.info("strategy 3");
    matchContactName(slotRets, query, contactData, true, matchRet);
    // Strategy 3 reports success as MATCH_FUZZY rather than MATCH_CERTAIN, which is why this check
    // differs from the earlier ones.
    if (matchRet.getMatchType() == MatchType.MATCH_FUZZY) {
      return;
    }
    // 4 strategy, unigram pinyin
    LOGGER.info("strategy 4");
    matchContactUnigram(slotRets, query, contactData, matchRet);
    // The post-process only acts when strategy 4 actually set MATCH_UNIGRAM.
    unigramPostProcess(matchRet, slotRets);
  }

  private void matchContactName(List<SlotRet> slotRets, String query, ContactData contactData,
      Boolean fuzzy, MatchRet matchRet) {
    matchContactName(slotRets, query, contactData, fuzzy, matchRet, false);
  }

  private void matchContactNameWithTone(List<SlotRet> slotRets, String query,
      ContactData contactData, MatchRet matchRet) {
    matchContactName(slotRets, query, contactData, false, matchRet, true);
  }

  private void matchContactUnigram(List<SlotRet> slotRets, String query, ContactData contactData,
      MatchRet matchRet) {
    // Gathers every contact that shares at least one single-character pinyin with a slot. Each
    // contact is scored once against the slot's full readings via calScore, and the set prevents
    // the same contact being scored twice across unigrams or slots.
    List<ContactRet> contactRets = new ArrayList<>();
    Set<Contact> unigramContacts = new HashSet<>();

    for (SlotRet slotRet : slotRets) {
      String text = slotRet.getSlot();
      List<PinyinSegmenter.PinyinCombination> max_match_ress =
          PinyinSegmenter.getInstance().segmentsWithPolyphone(text, false);
      for (String unigram : ContactData.getUnigrams(text)) {
        List<PinyinSegmenter.PinyinCombination> pinyinResults =
            PinyinSegmenter.getInstance().segmentsWithPolyphone(unigram, true);
        for (PinyinSegmenter.PinyinCombination pinyinResult : pinyinResults) {
          Set<Contact> set =
              contactData.getContactsByUnigramPinyin(pinyinResult.getPlainKey().toLowerCase());
          if (set == null) {
            continue;
          }
          for (Contact contact : set) {
            if (unigramContacts.contains(contact)) {
              continue;
            }
            unigramContacts.add(contact);
            double score = calScore(max_match_ress, contact.getPinyinItems());
            ContactRet contactRet = new ContactRet(contact, score, "", "");
            contactRet.filterPhoneItems(query);
            contactRets.add(contactRet);
          }
        }
      }
    }
    Collections.sort(contactRets);
    List<ContactRet> results = new ArrayList<>();
    Set<ContactRet> filterRets = new HashSet<>();
    if (!contactRets.isEmpty()) {
      for (ContactRet ret : contactRets) {
        // Only candidates above 0.25 are re-scored, to 0.7 × best calFinalScore against the
        // contact's letters-only name plus 0.8 × the calScore value. Candidates below the cut keep
        // their raw score, so the second sort mixes both scales.
        if (ret.getScore() > 0.25) {
          double best_score = 0.0;
          for (SlotRet slotRet : slotRets) {
            double final_score =
                calFinalScore(slotRet.getSlot(), legalChName(ret.getContact().getName()));
            if (final_score > best_score) {
              best_score = final_score;
            }
          }
          final double score0_7 = 0.7;
          final double score0_8 = 0.8;
          ret.setScore(score0_7 * best_score + score0_8 * ret.getScore());
        }
      }
    }
    Collections.sort(contactRets);
    if (!contactRets.isEmpty()) {
      // The first element after sorting is the reference. A candidate is kept if it scores above
      // 0.5, lies within 0.4 of that reference, and fewer than three are already kept. For
      // example, with a reference of 1.2, a candidate at 0.9 is kept and one at 0.7 is not.
      final double max_score = contactRets.get(0).getScore();
      final int size_limit = 3;
      final double limit = 0.5;
      final double score_diff = 0.4;
      for (ContactRet ret : contactRets) {
        if (ret.getScore() > limit && results.size() < size_limit &&
            max_score - ret.getScore() < score_diff) {
          results.add(ret);
          filterRets.add(ret);
        }
      }
    }

    // 优先保留有电话号码的联系人
    List<ContactRet> tmp = new ArrayList<>();
    for (ContactRet ret : results) {
      if (!ret.getPhoneItems().isEmpty()) {
        tmp.add(ret);
      }
    }
    // Falls back to all kept candidates only when none of them has a phone item.
    if (!tmp.isEmpty()) {
      results = tmp;
    }

    // When nothing survives, the MatchRet keeps whatever type and contacts earlier strategies
    // left.
    if (!results.isEmpty()) {
      matchRet.setContactRets(results);
      matchRet.setMatchType(MatchType.MATCH_UNIGRAM);
    }
    // Event info records up to the top 20 candidates. Each is tagged FILTER_LOW_SCORE if it was
    // not selected, FILTER_MISS_TAG if selected without phone items, or FILTTE_NO otherwise.
    matchRet.getEventInfo().clearOtherInfos();
    for (int i = 0; i < contactRets.size() && i < 20; i++) {
      ContactRet ret = contactRets.get(i);
      FilterType filterType = FilterType.FILTER_LOW_SCORE;
      if (filterRets.contains(ret)) {
        filterType =
            ret.getPhoneItems().isEmpty() ? FilterType.FILTER_MISS_TAG : FilterType.FILTTE_NO;
      }
      matchRet.getEventInfo()
          .addOtherInfo(ret.getContact().getName(), ret.getScore(), filterType);
    }
  }

  private void matchDigitContact(List<SlotRet> slotRets, ContactData contactData,
      MatchRet matchRet) {
    // Every slot is tried in turn, and a later numeric slot overwrites what an earlier one wrote.
    for (SlotRet slotRet : slotRets) {
      String slot = slotRet.getSlot();

      String number = DIGIT_NUMBER_PAT.matcher(slot).matches() ?
          PhoneStringUtils.normZhPhoneNumberToArabic(slot) : "";
      // Digit correction is used only if it actually changes the slot and the corrected text then
      // passes the numeric pattern.
      if (number.isEmpty()) {
        // 尝试数字纠错
        String slot2 = DigitQc.getQc(slot);
        if (!slot2.equals(slot) && DIGIT_NUMBER_PAT.matcher(slot2).matches()) {
          number = PhoneStringUtils.normZhPhoneNumberToArabic(slot2);
        }
      }
      if (number.isEmpty()) {
        continue;
      }
      // 检查合法和
      if (isNumberValid(number)) {
        matchRet.setMatchType(MatchType.MATCH_DIGIT);
        matchRet.setFixName(number);
        matchRet.setFixQuery(slotRet.getPrefix() + number + slotRet.getSuffix());
        matchRet.setAction(ActionType.PLAY);
        matchRet.clearContactRets();
        matchRet.getEventInfo().clearOtherInfos();
      } else {
        // 查找数字匹配的联系人
        Map<String, Contact> numberContactMap = contactData.getNumberContactMap();
        List<ContactRet> cs = new ArrayList<>();
        for (String key : numberContactMap.keySet()) {
          if (key.contains(number)) {
            Contact contact0 = numberContactMap.get(key);
            Contact contact = new Contact(contact0.getUserId(), contact0.getName());
            List<PhoneItem> phoneItems = new ArrayList<>();
            phoneItems.add(new PhoneItem(contact0.getUserId(), contact0.getName(), "", key, false));
            contact.setPhoneItems(phoneItems);
            String query = slotRet.getPrefix() + key + slotRet.getSuffix();
            ContactRet contactRet = new ContactRet(contact, phoneItems, 1.0, contact0.getName(), query);
            cs.add(contactRet);
          }
        }
        matchRet.setContactRets(cs);
        matchRet.setFixName(number);
        matchRet.setAction(ActionType.QUERY);
        matchRet.setMatchType(MatchType.MATCH_DIGIT);
      }
    }
  }

  private void matchYellowPageContact(List<SlotRet> slotRets, String query,
      ContactData contactData, MatchRet matchRet) {
    // Exact pinyin is tried first; fuzzy pinyin runs only when it did not produce a certain match.
    matchContactName(slotRets, query, contactData, false, matchRet);
    if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
      return;
    }
    matchContactName(slotRets, query, contactData, true, matchRet);
  }

  private void unigramPostProcess(MatchRet matchRet, List<SlotRet> slotRets) {
    LOGGER.info("unigramPostProcess");
    if (matchRet.getMatchType() != MatchType.MATCH_UNIGRAM) {
      return;
    }
    // This is the candidate list captured before the loop, so every qualifying slot filters the
    // same original candidates, and the last such slot decides what remains.
    List<ContactRet> contactRets = matchRet.getContactRets();
    for (SlotRet slotRet : slotRets) {
      String slot = slotRet.getSlot();
      // Single-character slots and purely alphanumeric slots are exempt from the similarity
      // filter.
      if (slot.length() == 1 || slot.matches("^[A-Za-z0-9 ]+$")) {
        continue;
      }
      List<ContactRet> rets = new ArrayList<>();
      for (int i = 0; i < contactRets.size(); i++) {
        ContactRet contactRet = contactRets.get(i);
        String contactName = contactRet.getContact().getName();
        if (similar(slot, contactName.toLowerCase())) {
          rets.add(contactRet);
        }
      }
      matchRet.setContactRets(rets);
      if (rets.size() == 0) {
        LOGGER.info("unigram all filtered");
        matchRet.setMatchType(MatchType.MATCH_MISS);
      }
    }
  }

  /**
   * 获取是按照默认音调的字母声母韵母数组..
   */
  public List<String> getAlphabetic(String query) {
    // Uses only the first polyphone reading. Its key is split on "_" into syllables and each
    // syllable on "," into initial and final, with malformed syllables skipped. Both parts are
    // normalised through simContan and simFinals and emitted as "initial,final".
    List<String> result = new ArrayList<>();

    List<PinyinSegmenter.PinyinCombination> pinyinCombinations =
        PinyinSegmenter.getInstance().segmentsWithPolyphone(query, false);
    String pinyin = pinyinCombinations.size() > 0 ? pinyinCombinations.get(0).getKey() : "";
    if (!pinyin.isEmpty()) {
      String[] plainKeyss = pinyin.split("_");
      for (String plainKeys : plainKeyss) {
        String[] plainKey = plainKeys.split(",");
        if (plainKey.length != 2) {
          continue;
        }
        String shengmu = plainKey[0];
        String yunmu = plainKey[1];
        if (simContan.containsKey(shengmu)) {
          shengmu = simContan.get(shengmu);
        }
        if (simFinals.containsKey(yunmu)) {
          yunmu = simFinals.get(yunmu);
        }
        result.add(shengmu + "," + yunmu);
      }
    }
    return result;
  }

  public MatchRet match(PhoneCallIntention intention, ContactData contactData,
      RelativeMappingData relativeMappingData) {
    // The intention's query and name are preset, so early returns still carry them unchanged.
    MatchRet matchRet = new MatchRet();
    matchRet.setFixQuery(intention.getQuery());
    matchRet.setFixName(intention.getName());
    // The name type comes from the first slot; the yellow-page path later overrides it.
    if (intention.getSlotRets() != null && !intention.getSlotRets().isEmpty()) {
      matchRet.setNameType(intention.getSlotRets().get(0).getNameType());
    }
    if (intention.getObjectDeviceType().equals(ObjectDeviceType.APP)) {
      return matchRet;
    }
    List<SlotRet> slotRets = intention.getSlotRets();
    if (slotRets == null) {
      return matchRet;
    }

    if (slotRets.isEmpty()) {
      matchRet.setAction(ActionType.EMPTY);
      matchRet.setMatchType(MatchType.MATCH_EMPTY_NAME);
      return matchRet;
    }

    for (SlotRet slotRet : slotRets) {
      NameType nameType = slotRet.getNameType();
      if (!NameType.YELLOW_PAGE.equals(nameType)) {
        continue;
      }
      List<ContactRet> contactRets = new ArrayList<>();
      // A yellow-page slot is only honoured when the intention already carries a named contact;
      // otherwise the loop moves on to the next slot.
      if (intention.getContact().getName().isEmpty()) {
        continue;
      }
      // A contact without phone items gets one per yellow-page number before the result is built;
      // this mutates the intention's own contact.
      if (intention.getContact().getPhoneItems().size() == 0) {
        String name = intention.getContact().getName();
        for (String number : intention.getContact().getYellowPageNumbers()) {
          intention.getContact().getPhoneItems()
              .add(new PhoneItem().setName(name).setNumber(number));
        }
      }
      ContactRet contactRet = new ContactRet()
          .setContact2(intention.getContact())
          .filterPhoneItems("");
      contactRets.add(contactRet);
      matchRet.setContactRets(contactRets);
      matchRet.setNameType(NameType.YELLOW_PAGE);
      matchRet.setMatchType(MatchType.MATCH_CERTAIN);
      return matchRet;
    }
    // local contact
    matchRet.setMatchType(MatchType.MATCH_MISS);
    matchRet.clearContactRets();
    matchRet.getEventInfo().clearOtherInfos();

    int contactCnt = 0;
    if (contactData.getContacts() != null) {
      contactCnt = contactData.getContactsNumber();
    }
    matchRet.getEventInfo().setContactCnt(contactCnt);

    // The intention's tag, not its query, is what the name matchers pass to filterPhoneItems.
    String tag = intention.getTag();
    LOGGER.info("contactData.isEmpty():{}", contactData.isEmpty());
    if (!contactData.isEmpty()) {
      matchContact(slotRets, tag, contactData, matchRet, relativeMappingData);
      LOGGER.info("MatchType " + matchRet.getMatchType());
      LOGGER.info("finish local contact");
    }

    // yellow page contact
    if (!(yellowPageData == null || matchRet.getMatchType() == MatchType.MATCH_CERTAIN
        || matchRet.getMatchType() == MatchType.MATCH_FUZZY || slotRets.get(0).getNameType()
        .equals(NameType.RELATIVE) && matchRet.getMatchType() == MatchType.MATCH_MISS)) {
      LOGGER.info("yellowPageData contact");
      LOGGER.info("MatchType " + matchRet.getMatchType());
      matchYellowPageContact(slotRets, tag, yellowPageData, matchRet);
    }

    // The digit stage can still replace a unigram result or a miss, but never a certain or fuzzy
    // match.
    if (matchRet.getMatchType() != MatchType.MATCH_CERTAIN &&
        matchRet.getMatchType() != MatchType.MATCH_FUZZY) {
      // digit contact
      LOGGER.info("DigitContact");
      matchDigitContact(slotRets, contactData, matchRet);
    }

    return matchRet;
  }

  public boolean similar(String name, String oPinyin) {
    // Both strings are reduced to normalised syllables. Two or more shared syllables count as
    // similar, and none as dissimilar. With exactly one shared syllable, its first occurrence is
    // removed from both sides and the remainder is compared by initial or final. For example,
    // [z,ang; s,an] against [z,ang; l,i] leaves [s,an] and [l,i], which share neither, so the
    // result is false.
    List<String> spinyin = getAlphabetic(name);
    List<String> opinyin = getAlphabetic(oPinyin);
    List<String> intersection = new ArrayList<>(spinyin);
    intersection.retainAll(opinyin);
    if (intersection.size() == 0) {
      return false;
    }
    if (intersection.size() == 1) {
      spinyin.remove(intersection.get(0));
      opinyin.remove(intersection.get(0));
      return similarAlphabetic(spinyin, opinyin);
    }
    return true;
  }

  public boolean similarAlphabetic(List<String> spinyin, List<String> opinyin) {
    // Returns true as soon as any initial, or any final, of the second list appears in the first;
    // empty lists give false. The first list is split without a length check, which relies on
    // getAlphabetic always emitting two parts.
    List<String> s_shengmu = new ArrayList<>();
    List<String> s_yunmu = new ArrayList<>();
    for (String val : spinyin) {
      String[] plain_key = val.split(",");
      s_shengmu.add(plain_key[0]);
      s_yunmu.add(plain_key[1]);
    }
    for (String val : opinyin) {
      String[] plain_key = val.split(",");
      if (s_shengmu.contains(plain_key[0])) {
        return true;
      }
      if (plain_key.length <= 1) {
        continue;
      }
      if (s_yunmu.contains(plain_key[1])) {
        return true;
      }
    }
    return false;
  }

  private void fillMatchRet(List<ContactRet> contactRets, MatchRet matchRet, boolean fuzzy) {
    // Candidates with phone items are preferred; only if none has one are all candidates kept.
    Collections.sort(contactRets);
    // 优先保留有电话号码的联系人
    List<ContactRet> tmp = new ArrayList<>();
    for (ContactRet ret : contactRets) {
      if (!ret.getPhoneItems().isEmpty()) {
        tmp.add(ret);
      }
    }
    if (tmp.isEmpty()) {
      tmp = contactRets;
    }
    // An empty candidate list leaves the MatchRet's type and contacts untouched, so a failed
    // strategy never overwrites a previous result.
    if (!tmp.isEmpty()) {
      matchRet.setContactRets(tmp);
      if (fuzzy) {
        matchRet.setMatchType(MatchType.MATCH_FUZZY);
      } else {
        matchRet.setMatchType(MatchType.MATCH_CERTAIN);
      }
    }
    // Only an unambiguous single candidate rewrites the fix name and query, to that contact's show
    // name and show query.
    if (tmp.size() == 1) {
      matchRet.setFixName(tmp.get(0).getShowName());
      matchRet.setFixQuery(tmp.get(0).getShowQuery());
    }
    // Event info lists every candidate, including those dropped for lacking a phone number.
    if (!contactRets.isEmpty()) {
      // 填充匹配中所有候选的联系人到otherInfo中
      matchRet.getEventInfo().clearOtherInfos();
      for (ContactRet ret : contactRets) {
        matchRet.getEventInfo().addOtherInfo(ret.getContact().getName(), ret.getScore(),
            ret.getPhoneItems().isEmpty() ? FilterType.FILTER_MISS_TAG : FilterType.FILTTE_NO);
      }
    }
  }

  private void matchContactName(List<SlotRet> slotRets, String query, ContactData contactData,
      Boolean fuzzy, MatchRet matchRet, boolean useTone) {
    // For each slot reading, contacts are looked up by the lower-cased plain pinyin key. Each
    // contact is handled once across all slots and readings, and its pinyin item is chosen with or
    // without tone weights according to useTone. A contact with no matching item is skipped. The
    // item's score and name feed the ContactRet, and the show query is the slot's prefix and
    // suffix wrapped around that name.
    List<ContactRet> contactRets = new ArrayList<>();
    Set<Contact> nameContacts = new HashSet<>();
    for (SlotRet slotRet : slotRets) {
      String nameTr = slotRet.getSlot();
      List<PinyinSegmenter.PinyinCombination> pinyinResults =
          PinyinSegmenter.getInstance().segmentsWithPolyphone(nameTr, fuzzy);
      for (PinyinSegmenter.PinyinCombination pinyinResult : pinyinResults) {
        String key = pinyinResult.getPlainKey();
        String tone = pinyinResult.getWeights();
        Set<Contact> set = contactData.getContactsByNamePinyin(key.toLowerCase());
        if (set == null) {
          continue;
        }
        LOGGER.info("contacts num " + set.size());
        for (Contact contact : set) {
          if (nameContacts.contains(contact)) {
            continue;
          }
          nameContacts.add(contact);
          Contact.PinyinItem pinyinItem =
              useTone ? contact.getPinyinWithToneItem(key, tone) : contact.getPinyinItem(key);
          if (pinyinItem == null) {
            continue;
          }
          String showQuery =
              slotRet.getPrefix() + pinyinItem.getName() + slotRet.getSuffix();
          ContactRet contactRet =
              new ContactRet(contact, pinyinItem.getScore(), pinyinItem.getName(), showQuery);
          contactRet.filterPhoneItems(query);
          contactRets.add(contactRet);
        }
      }
    }
    fillMatchRet(contactRets, matchRet, fuzzy);
  }

}
