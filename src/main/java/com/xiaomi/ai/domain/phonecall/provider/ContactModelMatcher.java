/*
 * Resolves the name slots of a phone-call intention to entries in the user's contacts, in a
 * yellow-page dataset, or to a spoken digit string, all recorded in one MatchRet. match() seeds
 * that result, then runs user-contact matching: tone-sensitive pinyin lookup, plain pinyin lookup
 * (each also on relative-mapped slots), then a scoring model. Yellow-page matching and digit
 * detection follow, each only while the match type is neither certain nor model. Later stages
 * overwrite the shared MatchRet's contacts, type and display text. Exact lookups funnel through
 * fillMatchRet, which sorts, filters and records event info.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import com.xiaomi.ai.domain.phonecall.common.ActionType;
import com.xiaomi.ai.domain.phonecall.common.ContactRet;
import com.xiaomi.ai.domain.phonecall.common.MatchRet;
import com.xiaomi.ai.domain.phonecall.common.MatchType;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.ContactData;
import com.xiaomi.ai.domain.phonecall.contact.RelativeMappingData;
import com.xiaomi.ai.domain.phonecall.util.DigitQc;
import com.xiaomi.ai.domain.phonecall.util.PhoneStringUtils;
import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactModelMatcher {
    /**
     * Loaded once per instance from the shared loader; when null, match() skips the yellow-page
     * stage entirely.
     */
    private ContactData yellowPageData;
    private NameMatcherTool nameMatcherTool;

    public ContactModelMatcher() throws IOException {
        this.yellowPageData = YellowPageDataLoader.getInstantce().getYellowPageData();
        this.nameMatcherTool = new NameMatcherTool();
    }

    /**
     * Gives the model stage one candidate per positive score: the display name wraps the contact's
     * own name in the slot's prefix and suffix, and the tag is passed to filterPhoneItems before
     * the result is added.
     */
    private void extractContactFromPositiveResults(Contact c, SlotRet slotRet, String tag,
            List<ContactRet> contactRets, double score) {
        if (c == null) {
            return;
        }
        String showName = slotRet.getPrefix() + c.getName() + slotRet.getSuffix();
        ContactRet ret = new ContactRet(c, score, c.getName(), showName);
        ret.filterPhoneItems(tag);
        contactRets.add(ret);
    }

    private void fillMatchRet(List<ContactRet> contactRets, MatchRet matchRet) {
        fillMatchRet(contactRets, matchRet, false);
    }

    /**
     * Stages run cheapest and strictest first and stop at the first MATCH_CERTAIN. Each exact
     * stage tries the original slots before the relative-mapped ones, so a literal name beats a
     * relative alias.
     */
    private void matchContact(List<SlotRet> slotRets, String tag, ContactData contactData,
            MatchRet matchRet, RelativeMappingData relativeData) {
        List<SlotRet> extendSlotRet = null;
        if (relativeData != null) {
            extendSlotRet = relativeData.mapRelativeSlots(slotRets);
        }
        // 带声调联系人匹配
        matchContactNameWithTone(slotRets, tag, contactData, matchRet);
        if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
            return;
        }
        if (extendSlotRet != null) {
            matchContactNameWithTone(extendSlotRet, tag, contactData, matchRet);
            if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
                return;
            }
        }
        // 联系人匹配
        matchContactName(slotRets, tag, contactData, false, matchRet);
        if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
            return;
        }
        if (extendSlotRet != null) {
            matchContactName(extendSlotRet, tag, contactData, false, matchRet);
            if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
                return;
            }
        }
        // When any slot is a relative slot, the model stage is never reached, so relative slots
        // only ever match exactly.
        if (RelativeMappingData.hasRelativeSlot(slotRets)) {
            return;
        }
        // 模型匹配
        matchContactByModel(slotRets, tag, contactData, matchRet);
    }

    /**
     * Scores every contact pinyin item against every segmentation of every slot, keeping each
     * non-negative score. One contact can therefore appear several times in the list; reRank
     * decides the final ordering and result.
     */
    private void matchContactByModel(List<SlotRet> slotRets, String tag, ContactData contactData,
            MatchRet matchRet) {
        List<ContactRet> contactRets = new ArrayList<>();
        for (Contact c : contactData.getContacts()) {
            List<Contact.PinyinItem> pinyinItems = c.getPinyinItems();
            for (Contact.PinyinItem pinyinItem : pinyinItems) {
                PinyinSegmenter.PinyinCombination con2 = pinyinItem.getPinyinResult();
                double linkScore = pinyinItem.getScore();
                for (SlotRet slotRet : slotRets) {
                    String slot = slotRet.getSlot();
                    List<PinyinSegmenter.PinyinCombination> confs1 =
                            PinyinSegmenter.getInstance().segmentsAll(slot, false, true);
                    for (PinyinSegmenter.PinyinCombination con1 : confs1) {
                        double score = nameMatcherTool.predict(con1, con2, linkScore);
                        if (score >= 0) {
                            extractContactFromPositiveResults(c, slotRet, tag, contactRets, score);
                        }
                    }
                }
            }
        }
        NameMatcherReRank.getInstance().reRank(contactRets, matchRet);
    }

    private void matchContactName(List<SlotRet> slotRetList, String tag, ContactData contactData,
            Boolean considerPolyphone, MatchRet matchRet) {
        matchContactName(slotRetList, tag, contactData, considerPolyphone, matchRet, false);
    }

    private void matchContactNameWithTone(List<SlotRet> slotRetList, String tag, ContactData contactData,
            MatchRet matchRet) {
        matchContactName(slotRetList, tag, contactData, false, matchRet, true);
    }

    /**
     * Whole string must be at least three Chinese numerals or ASCII digits, e.g. "一三八" passes but
     * "12" does not.
     */
    private static final Pattern DIGIT_NUMBER_PAT = Pattern.compile("^[零一二三四五六七八九0-9]{3,}$");

    /**
     * Tries the raw slot first and falls back to the DigitQc-corrected slot, but only if
     * correction changed it and the result then passes the pattern. The loop does not stop at a
     * hit, so a later digit slot overwrites an earlier one. A hit replaces any fuzzy contacts with
     * a PLAY action.
     */
    private void matchDigitContact(List<SlotRet> slotRets, MatchRet matchRet) {
        for (SlotRet slotRet : slotRets) {
            String slot = slotRet.getSlot();
            String fixName = DIGIT_NUMBER_PAT.matcher(slot).matches() ? PhoneStringUtils.normZhPhoneNumberToArabic(slot) : "";
            if (fixName.isEmpty()) {
                String newSlot = DigitQc.getQc(slot);
                if (!newSlot.equals(slot) && DIGIT_NUMBER_PAT.matcher(newSlot).matches()) {
                    fixName = PhoneStringUtils.normZhPhoneNumberToArabic(newSlot);
                }
            }
            if (!fixName.isEmpty()) {
                matchRet.setMatchType(MatchType.MATCH_DIGIT);
                matchRet.setFixName(fixName);
                matchRet.setFixQuery(slotRet.getPrefix() + fixName + slotRet.getSuffix());
                matchRet.setAction(ActionType.PLAY);
                matchRet.clearContactRets();
                matchRet.getEventInfo().clearOtherInfos();
            }
        }
    }

    /**
     * Exact lookup first; only if it fails is the polyphone-aware lookup tried, which yields
     * MATCH_FUZZY when it finds anything.
     */
    private void matchYellowPageContact(List<SlotRet> slotRetList, String tag, ContactData contactData,
            MatchRet matchRet) {
        // 精确匹配
        matchContactName(slotRetList, tag, contactData, false, matchRet);
        if (matchRet.getMatchType() == MatchType.MATCH_CERTAIN) {
            return;
        }
        // 模糊匹配
        matchContactName(slotRetList, tag, contactData, true, matchRet);
    }

    /**
     * A null slot list returns with only the query and name copied in. An empty list is reported
     * as an empty-name request rather than a miss.
     */
    public MatchRet match(PhoneCallIntention phoneCallIntention, ContactData contactData,
            RelativeMappingData relativeData) {
        MatchRet matchRet = new MatchRet();
        matchRet.setFixQuery(phoneCallIntention.getQuery());
        matchRet.setFixName(phoneCallIntention.getName());

        if (phoneCallIntention.getSlotRets() != null && !phoneCallIntention.getSlotRets().isEmpty()) {
            matchRet.setNameType(phoneCallIntention.getSlotRets().get(0).getNameType());
        }
        List<SlotRet> slotRets = phoneCallIntention.getSlotRets();

        if (slotRets == null) {
            return matchRet;
        }
        if (slotRets.isEmpty()) {
            matchRet.setAction(ActionType.EMPTY);
            matchRet.setMatchType(MatchType.MATCH_EMPTY_NAME);
            return matchRet;
        }

        // 匹配未命中
        matchRet.setMatchType(MatchType.MATCH_MISS);
        matchRet.clearContactRets();
        matchRet.getEventInfo().clearOtherInfos();

        // Guards against a null contact list so the event count is 0 instead of failing.
        int contactNumber = contactData.getContacts() == null ? 0 : contactData.getContactsNumber();
        matchRet.getEventInfo().setContactCnt(contactNumber);

        String tag = phoneCallIntention.getTag();

        // 用户联系人匹配
        matchContact(slotRets, tag, contactData, matchRet, relativeData);
        if (yellowPageData != null) {
            if (matchRet.getMatchType() != MatchType.MATCH_CERTAIN
                    && matchRet.getMatchType() != MatchType.MATCH_MODEL) {
                // 黄页联系人匹配
                matchYellowPageContact(slotRets, tag, yellowPageData, matchRet);
            }
        }
        // 数字联系人匹配
        if (matchRet.getMatchType() != MatchType.MATCH_CERTAIN
                && matchRet.getMatchType() != MatchType.MATCH_MODEL) {
            matchDigitContact(slotRets, matchRet);
        }
        return matchRet;
    }

    /**
     * Sorts by ContactRet's natural order, then prefers contacts with phone numbers. If none have
     * numbers, all candidates are kept so the user still sees the match. An empty input leaves
     * matchRet untouched, so the type set by an earlier stage survives.
     */
    private void fillMatchRet(List<ContactRet> contactRets, MatchRet matchRet, boolean considerPolyphone) {
        Collections.sort(contactRets);

        // 过滤掉没号码的联系人
        List<ContactRet> retsWithPhoneItems = new ArrayList<>();
        for (ContactRet contactRet : contactRets) {
            if (!contactRet.getPhoneItems().isEmpty()) {
                retsWithPhoneItems.add(contactRet);
            }
        }
        // 若所有联系人均没有号码,保留所有联系人.
        if (retsWithPhoneItems.isEmpty()) {
            retsWithPhoneItems = contactRets;
        }

        if (!retsWithPhoneItems.isEmpty()) {
            matchRet.setContactRets(retsWithPhoneItems);
            // Polyphone expansion may hit names the user did not mean, so such hits are only
            // fuzzy.
            if (considerPolyphone) {
                matchRet.setMatchType(MatchType.MATCH_FUZZY);

            } else {
                matchRet.setMatchType(MatchType.MATCH_CERTAIN);
            }
        }

        // 唯一匹配时修改显示内容
        if (retsWithPhoneItems.size() == 1) {
            matchRet.setFixName(retsWithPhoneItems.get(0).getShowName());
            matchRet.setFixQuery(retsWithPhoneItems.get(0).getShowQuery());
        }

        // Every candidate is logged, including ones dropped for lacking numbers; those are tagged
        // FILTER_MISS_TAG.
        if (!contactRets.isEmpty()) {
            matchRet.getEventInfo().clearOtherInfos();
            for (ContactRet contactRet : contactRets) {
                matchRet.getEventInfo().addOtherInfo(contactRet.getContact().getName(), contactRet.getScore(),
                        contactRet.getPhoneItems().isEmpty() ? FilterType.FILTER_MISS_TAG
                                : FilterType.FILTTE_NO);
            }
        }
    }

    /**
     * Each slot is segmented into pinyin combinations, and each lowercase plain key is looked up
     * in the contact index. Results from all slots are gathered before one fillMatchRet call.
     */
    private void matchContactName(List<SlotRet> slotRetList, String tag, ContactData contactData,
            Boolean considerPolyphone, MatchRet matchRet, boolean withTone) {
        List<ContactRet> contactRets = new ArrayList<>();
        Set<Contact> set = new HashSet<>();

        for (SlotRet slotRet : slotRetList) {
            String slot = slotRet.getSlot();
            List<PinyinSegmenter.PinyinCombination> confs =
                    PinyinSegmenter.getInstance().segmentsWithPolyphone(slot, considerPolyphone);

            for (PinyinSegmenter.PinyinCombination con : confs) {
                String pinyin = con.getPlainKey();
                String tone = con.getWeights();

                // 根据人名查找联系人列表
                Set<Contact> contacts = contactData.getContactsByNamePinyin(pinyin.toLowerCase());
                if (contacts == null) {
                    // 精确匹配未命中
                    continue;
                }

                for (Contact c : contacts) {
                    if (set.contains(c)) {
                        // 去除重复结果
                        continue;
                    }
                    // The contact is marked seen before its pinyin item is checked, so it is
                    // examined once per call. A later combination with a matching tone cannot
                    // bring back a contact that an earlier combination failed on.
                    set.add(c);
                    Contact.PinyinItem pinyinItem;
                    // Tone mode needs the combination's tone weights to match as well as the plain
                    // pinyin.
                    if (withTone) {
                        pinyinItem = c.getPinyinWithToneItem(pinyin, tone);
                    } else {
                        pinyinItem = c.getPinyinItem(pinyin);
                    }
                    if (pinyinItem == null) {
                        continue;
                    }
                    double score = pinyinItem.getScore();
                    // Uses the matched pinyin item's name, which may be an alias or variant,
                    // rather than the contact's primary name.
                    String showName = slotRet.getPrefix() + pinyinItem.getName() + slotRet.getSuffix();
                    ContactRet ret = new ContactRet(c, score, pinyinItem.getName(), showName);
                    ret.filterPhoneItems(tag);
                    contactRets.add(ret);
                }
            }
        }
        fillMatchRet(contactRets, matchRet, considerPolyphone);
    }
}
